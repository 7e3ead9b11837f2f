/*
 * Builds a version 1.1.2 device-info object. Each addAppInf call creates a data store from the
 * common application data. It appends that application's content-type capabilities to the device
 * info itself rather than to the data store, then adds the store. reset swaps in a fresh object,
 * so values set earlier through the setters are dropped.
 */
package com.syretra.ds.device.util;

import com.syretra.commons.util.List;
import com.syretra.ds.api.application.meta.AppInf;
import com.syretra.ds.api.application.meta.PropParam;
import com.syretra.ds.api.application.meta.Property;
import com.syretra.ds.api.application.meta.TransportCapability;
import com.syretra.ds.protocol.devinf.DevInf;
import com.syretra.ds.protocol.devinf.v112.CTCap_1_1_2;
import com.syretra.ds.protocol.devinf.v112.CTTypeGroup;
import com.syretra.ds.protocol.devinf.v112.DataStore_1_1_2;
import com.syretra.ds.protocol.devinf.v112.DevInf_1_1_2;
import com.syretra.ds.protocol.devinf.v112.ParamNameGroup;
import com.syretra.ds.protocol.devinf.v112.PropNameGroup;

import java.util.Enumeration;

public class DevInfBuilder1_0 extends AbstractDevInfBuilder implements
		IDevInfBuilder {

	/**
	 * Replaced by reset; objects already returned by toDevInf keep their contents.
	 */
	private DevInf_1_1_2 devInf = new DevInf_1_1_2();

	/**
	 * @see com.syretra.ds.device.util.IDevInfBuilder#addAppInf(com.syretra.ds.api.application.meta.AppInf)
	 */
	public void addAppInf(AppInf appInf) {
		DataStore_1_1_2 dataStore = new DataStore_1_1_2();
		fillCommonData(appInf, dataStore);

		// Capabilities are added to the device-level list before the data store is added, and a
		// null list adds none.
		addAllCTCapsFrom(appInf.getCtCap());

		devInf.addDataStore(dataStore);
	}

	private void addAllCTCapsFrom(List list) {
		if (list == null)
			return;
		// Each capability becomes one CTCap holding one CTTypeGroup. Properties map to
		// PropNameGroups, and their parameters map to nested ParamNameGroups. For example, a
		// capability with two properties, each having one parameter, gives one CTCap with one
		// group, two PropNameGroups and one ParamNameGroup in each.
		for (int i = 0; i < list.size(); i++) {
			TransportCapability transportCapability = (TransportCapability) list
					.get(i);
			CTCap_1_1_2 ctCap = new CTCap_1_1_2();
			CTTypeGroup ctTypeGroup = new CTTypeGroup();
			ctTypeGroup.setCtType(transportCapability.getType());
			Enumeration properties = transportCapability.getProperties()
					.elements();
			while (properties.hasMoreElements()) {
				Property property = (Property) properties.nextElement();
				PropNameGroup propNameGroup = new PropNameGroup();
				propNameGroup.setPropName(property.getPropName());
				Enumeration valEnums = property.getValEnums().elements();
				while (valEnums.hasMoreElements()) {
					String valEnumString = (String) valEnums.nextElement();
					// Value enumerations keep their source order; parameter values below are
					// copied the same way.
					propNameGroup.addValEnum(valEnumString);
				}
				propNameGroup.setDataType(property.getDataType());
				propNameGroup.setDisplayName(property.getDisplayName());
				Enumeration propParams = property.getPropParams().elements();
				while (propParams.hasMoreElements()) {
					PropParam propParam = (PropParam) propParams.nextElement();
					ParamNameGroup paramNameGroup = new ParamNameGroup();
					paramNameGroup.setParamName(propParam.getParamName());
					Enumeration paramValEnums = propParam.getValEnums().elements();
					while (paramValEnums.hasMoreElements()) {
						String valEnumString = (String) paramValEnums
								.nextElement();
						paramNameGroup.addValEnum(valEnumString);
					}
					paramNameGroup.setDataType(propParam.getDataType());
					paramNameGroup
							.setDisplayName(propParam.getDisplayName());
					propNameGroup.addParamNameGroup(paramNameGroup);
				}

				ctTypeGroup.addPropNameGroup(propNameGroup);
			}

			// The group is attached only after all properties are filled, then the CTCap is
			// appended to the device info in list order.
			ctCap.addCTTypeGroup(ctTypeGroup);
			devInf.addCTCaps(ctCap);
		}
	}

	/**
	 * @see com.syretra.ds.device.util.IDevInfBuilder#reset()
	 */
	public void reset() {
		// Drops everything set so far, including the device fields set through the inherited
		// setters.
		devInf = new DevInf_1_1_2();
	}

	protected DevInf getDevInf() {
		return devInf;
	}

}
