/*
 * Builds a version 1.2 device-info object. Each addAppInf call creates a data store from the
 * common application data. It then places every content-type capability inside that store, sets
 * the hierarchical-sync flag and adds the store. Capabilities, properties and parameters are
 * translated from the application meta types into protocol types by three private helpers, and
 * reset replaces the whole object.
 */
package com.syretra.ds.device.util;

import com.syretra.ds.api.application.meta.AppInf;
import com.syretra.ds.api.application.meta.PropParam;
import com.syretra.ds.api.application.meta.Property;
import com.syretra.ds.api.application.meta.TransportCapability;
import com.syretra.ds.protocol.devinf.DevInf;
import com.syretra.ds.protocol.devinf.v12.CTCap_1_2;
import com.syretra.ds.protocol.devinf.v12.DataStore_1_2;
import com.syretra.ds.protocol.devinf.v12.DefInf_1_2;

import java.util.Enumeration;

public class DevInfBuilder1_2 extends AbstractDevInfBuilder implements
		IDevInfBuilder {

	private DefInf_1_2 devInf = new DefInf_1_2();

	/**
	 * @see com.syretra.ds.device.util.IDevInfBuilder#addAppInf(com.syretra.ds.api.application.meta.AppInf)
	 */
	public void addAppInf(AppInf appInf) {
		DataStore_1_2 dataStore = new DataStore_1_2();
		fillCommonData(appInf, dataStore);

		// Unlike the 1.1.2 builder, capabilities go into this application's data store, one
		// CTCap_1_2 each, in enumeration order.
		Enumeration ctCaps = appInf.getCtCap().elements();
		while (ctCaps.hasMoreElements()) {
			TransportCapability transportCapability = (TransportCapability) ctCaps.nextElement();
			dataStore.addCTCap(buildCTCap(transportCapability));
		}
		dataStore.setSupportHierarchicalSync(appInf.isSupportHierarchicalSync());

		devInf.addDataStore(dataStore);
	}

	/**
	 * Copies type, version and field-level flag, then converts each property in order.
	 */
	private CTCap_1_2 buildCTCap(TransportCapability transportCapability) {
		CTCap_1_2 result = new CTCap_1_2();
		result.setCTType(transportCapability.getType());
		result.setVerCT(transportCapability.getVersion());
		result.setFieldLevel(transportCapability.isFieldLevel());

		Enumeration properties = transportCapability.getProperties().elements();
		while (properties.hasMoreElements()) {
			Property property = (Property) properties.nextElement();
			result.addProperty(buildProperty(property));
		}
		return result;
	}

	/**
	 * Uses the fully qualified protocol Property name because the imported Property is the
	 * application meta type. Copies name, data type, max occurrence, max size, no-truncate flag,
	 * value enumerations, display name and all parameters.
	 */
	private com.syretra.ds.protocol.devinf.Property buildProperty(
			Property source) {
		com.syretra.ds.protocol.devinf.Property result = new com.syretra.ds.protocol.devinf.Property();
		result.setPropName(source.getPropName());
		result.setDataType(source.getDataType());
		result.setMaxOccur(source.getMaxOccur());
		result.setMaxSize(source.getMaxSize());
		result.setNoTruncate(source.isNoTruncate());

		Enumeration valEnums = source.getValEnums().elements();
		while (valEnums.hasMoreElements()) {
			String valEnumString = (String) valEnums.nextElement();
			result.addValEnum(valEnumString);
		}

		result.setDisplayName(source.getDisplayName());
		Enumeration propParams = source.getPropParams().elements();
		while (propParams.hasMoreElements()) {
			PropParam propParam = (PropParam) propParams.nextElement();
			result.addPropParam(buildPropParam(propParam));
		}
		return result;
	}

	/**
	 * Copies parameter name, data type, value enumerations in source order and display name into a
	 * protocol PropParam.
	 */
	private com.syretra.ds.protocol.devinf.PropParam buildPropParam(
			PropParam source) {
		com.syretra.ds.protocol.devinf.PropParam result = new com.syretra.ds.protocol.devinf.PropParam();


		result.setParamName(source.getParamName());
		result.setDataType(source.getDataType());

		Enumeration valEnums = source.getValEnums().elements();
		while (valEnums.hasMoreElements()) {
			String valEnumString = (String) valEnums.nextElement();
			result.addValEnum(valEnumString);
		}
		result.setDisplayName(source.getDisplayName());
		return result;
	}

	/**
	 * @see com.syretra.ds.device.util.IDevInfBuilder#reset()
	 */
	public void reset() {
		// Starts a new object, so earlier setter values and data stores are dropped from later
		// toDevInf results.
		devInf = new DefInf_1_2();
	}

	protected DevInf getDevInf() {
		return devInf;
	}

}
