package com.syretra.ds.device.util;

import com.syretra.ds.api.application.meta.AppInf;
import com.syretra.ds.protocol.devinf.DevInf;

/**
 * Builds one DevInf: setter values and added application infos accumulate until reset, and
 * toDevInf returns the result.
 */
public interface IDevInfBuilder {

	void setMod(String model);

	void setOEM(String oem);

	void setFwV(String firmwareVersion);

	void setSwV(String softwareVersion);

	void setHwV(String hardwareVersion);

	void setDevID(String deviceID);

	void setDevTyp(String deviceTyp);

	void setUTC(boolean utc);

	void setSupportLargeObjects(boolean supportsLargeObjects);

	void setSupportNumberOfChanges(boolean supportsNumberOfChanges);

	void setMan(String manufacturer);

	DevInf toDevInf();

	/**
	 * Adds the given application info to the device info.
	 *
	 * @param appInf
	 *            The {@link AppInf} to add to the device info.
	 */
	void addAppInf(AppInf appInf);

	/**
	 * Empties the content of this builder.
	 */
	void reset();
}
