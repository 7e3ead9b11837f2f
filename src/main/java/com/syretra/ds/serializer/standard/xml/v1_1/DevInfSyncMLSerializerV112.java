/*
 * Turns a DevInf model into SyncML device-information markup, either as a stand-alone document or
 * nested inside an enclosing SyncML message. serialize renders the document into a byte buffer
 * with a fresh writer from the I/O factory and then hands the bytes to the outer writer, while
 * writeDefInfDocument writes straight to a caller's writer. Both go through writeDefInf, which
 * emits the common header elements and then branches on the concrete model. DevInf_1_1_2 gets data
 * stores, top-level CTCaps and extensions; DefInf_1_2 gets data stores with CTCaps nested in each
 * store, plus extensions. Element order in the output follows the order of the calls, so
 * reordering any write step changes the emitted document.
 */
package com.syretra.ds.serializer.standard.xml.v1_1;

import com.syretra.ds.api.SyncMLException;
import com.syretra.ds.api.io.SyncMLEventFactory;
import com.syretra.ds.api.io.SyncMLEventWriter;
import com.syretra.ds.api.io.SyncMLIOFactory;
import com.syretra.ds.api.io.SyncMLSerializerRegestry;
import com.syretra.ds.protocol.ProtocolException;
import com.syretra.ds.protocol.devinf.DSMem;
import com.syretra.ds.protocol.devinf.DevInf;
import com.syretra.ds.protocol.devinf.Ext;
import com.syretra.ds.protocol.devinf.FilterCap;
import com.syretra.ds.protocol.devinf.FilterRx;
import com.syretra.ds.protocol.devinf.PropParam;
import com.syretra.ds.protocol.devinf.Property;
import com.syretra.ds.protocol.devinf.Rx;
import com.syretra.ds.protocol.devinf.SyncCap;
import com.syretra.ds.protocol.devinf.Tx;
import com.syretra.ds.protocol.devinf.v112.CTCap_1_1_2;
import com.syretra.ds.protocol.devinf.v112.CTTypeGroup;
import com.syretra.ds.protocol.devinf.v112.DataStore_1_1_2;
import com.syretra.ds.protocol.devinf.v112.DevInf_1_1_2;
import com.syretra.ds.protocol.devinf.v112.ParamNameGroup;
import com.syretra.ds.protocol.devinf.v112.PropNameGroup;
import com.syretra.ds.protocol.devinf.v12.CTCap_1_2;
import com.syretra.ds.protocol.devinf.v12.DataStore_1_2;
import com.syretra.ds.protocol.devinf.v12.DefInf_1_2;
import com.syretra.ds.serializer.standard.xml.AbstractSyncMLSerializer;
import com.syretra.ds.serializer.writer.wbxml.SyncMLWBXMLEventWriter;

import java.io.ByteArrayOutputStream;

/**
 *<p>This class is a Serializer class for the
 * {@link DevInf_1_1_2} model.</p>
 * A DevInf inside a SyncML-Message must be a CDATA section.
 * 
 */
public class DevInfSyncMLSerializerV112 extends AbstractSyncMLSerializer {

	
	/**
	 * The registry is passed on to the base class; the class declares no fields of its own, so one
	 * instance can serve many calls.
	 */
	public DevInfSyncMLSerializerV112(SyncMLSerializerRegestry regestry) {
		
		super(regestry);

	}

	/**
	 * Embeds a DevInf in the outer writer as a complete nested document; null or any object that
	 * is not a DevInf is rejected before anything is written.
	 */
	public void serialize(
		Object object,
		SyncMLEventWriter writer,
		SyncMLEventFactory factory,
		SyncMLIOFactory ioFactory)
		throws SyncMLException {
			
			if(object == null 
					|| !(object instanceof DevInf ) ){
				
				throw new SyncMLException(
					"object mustn't be null and instance of DevInf_1_1_2");
				
			}else{
				
				DevInf defInf = (DevInf)object;
				
				// VerDTD is required before any output because the nested writer below is created
				// for that DTD version.
				if(defInf.getVerDTD() == null){
					throw new SyncMLException("DevInf needs VerDTD");
				}
				
				// The nested document is buffered in memory so it can be embedded whole, either as
				// opaque bytes or as one CDATA section.
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				
				// The nested document gets its own factory and writer, so its start and finish
				// events go to the buffer and not to the outer writer.
				SyncMLEventFactory localFactory = ioFactory.createEventFactory();
				SyncMLEventWriter localWriter = ioFactory.createSyncMLEventWriter(out, defInf.getVerDTD());
	
				try {
					
					// The buffer is read only after finishDocument, so the embedded bytes hold the
					// complete nested document.
					localWriter.startDocument();

					writeDefInf(defInf, localWriter, localFactory);

					localWriter.finishDocument();
					
					// Flushing and closing a ByteArrayOutputStream leaves its contents intact, so
					// toByteArray still returns everything written.
					out.flush();
					out.close();
					
					// A WBXML message takes the nested WBXML document as its bytes; XML text is turned
					// into a String with the UTF-8 the XML writer encodes.
					if (writer instanceof SyncMLWBXMLEventWriter) {
						((SyncMLWBXMLEventWriter) writer).addOpaque(out.toByteArray());
					} else {
						writer.add(factory.createCDATAElement(new String(out.toByteArray(), "UTF-8")));
					}

				} catch (Exception e) {
					
					// Failures from the nested writing, the UTF-8 decoding or the outer writer all
					// leave as SyncMLException; because embedding is the last step, a failure
					// during the nested writing leaves the outer writer untouched.
					throw new SyncMLException(e);
					
				} 

			}

	}


	/**
	 * Writes a DevInf document directly to the given writer, with no buffering or embedding;
	 * unlike serialize it does not check the argument type or VerDTD first, and it lets
	 * ProtocolException through unwrapped.
	 */
	public void writeDefInfDocument(
		DevInf devInf,
		SyncMLEventWriter writer,
		SyncMLEventFactory eventFactory)	
		throws ProtocolException {
		
		writer.startDocument();

		writeDefInf(devInf, writer, eventFactory);

		writer.finishDocument();
		
	}	
	
	/**
	 * 
	 * Writes the DevInf element with its data stores,
	 * content capabilities and extensions.
	 * 
	 * @param defInf
	 * @param writer
	 * @param eventFactory
	 * @throws ProtocolException
	 */	
	void writeDefInf(
		DevInf defInf,
		SyncMLEventWriter writer,
		SyncMLEventFactory eventFactory) 
		throws ProtocolException{

		// The header elements are emitted in the fixed order of these calls, VerDTD first and the
		// three support flags last, and only then do the version-specific children follow.
		writer.add(
			eventFactory.createStartElement("", "DevInf"));

		writeNeededValue("VerDTD", defInf.getVerDTD(), writer, eventFactory);
		writeValueIfNotNull("Man", defInf.getMan(), writer, eventFactory);
		writeValueIfNotNull("Mod", defInf.getMod(), writer, eventFactory);
		writeValueIfNotNull("OEM", defInf.getOEM(), writer, eventFactory);
		writeValueIfNotNull("FwV", defInf.getFwV(), writer, eventFactory);
		writeValueIfNotNull("SwV", defInf.getSwV(), writer, eventFactory);
		writeValueIfNotNull("HwV", defInf.getHwV(), writer, eventFactory);
		writeNeededValue("DevID", defInf.getDevID(), writer, eventFactory);
		writeNeededValue("DevTyp", defInf.getDevTyp(), writer, eventFactory);
		writeElementIfTrue("UTC", defInf.isUTC(), writer, eventFactory);
		writeElementIfTrue("SupportLargeObjs", defInf.isSupportLargeObjects(), writer, eventFactory);
		writeElementIfTrue("SupportNumberOfChanges", defInf.isSupportNumberOfChanges(), writer, eventFactory);

		// The concrete model type decides the layout; a DevInf that is neither DevInf_1_1_2 nor
		// DefInf_1_2 gets only the header elements and the closing tag.
		if(defInf instanceof DevInf_1_1_2){
			
			DataStore_1_1_2 store =null;
			for(int i = 0;i<((DevInf_1_1_2)defInf).getDataStores().size();i++){
				
				// The lists are untyped, so each entry is cast; an entry of another type raises
				// ClassCastException and stops the document partway through.
				store = (DataStore_1_1_2)((DevInf_1_1_2)defInf).getDataStores().get(i);
				
				this.writeDataStore(store,writer,eventFactory);
				
			}	
	
			// In this layout the CTCaps sit directly under DevInf, after all data stores, and the
			// declared type makes writeCTCap resolve to the CTCap_1_1_2 overload.
			CTCap_1_1_2 ctCap =null;
			for(int i = 0;i<((DevInf_1_1_2)defInf).getCTCaps().size();i++){
				
				ctCap = 
					(CTCap_1_1_2)((DevInf_1_1_2)defInf).getCTCaps().get(i);	
					
				this.writeCTCap(ctCap,writer,eventFactory);
					
			}			
			
			Ext ext = null;
			for(int i=0;i< ((DevInf_1_1_2)defInf).getExts().size();i++){
				
				ext = (Ext)((DevInf_1_1_2)defInf).getExts().get(i);
				
				this.writeExt(ext,writer,eventFactory);

			}
		
		}else if(defInf instanceof DefInf_1_2){
			
			// Data stores in this layout carry their own CTCaps, so no top-level CTCap loop comes
			// before the extensions.
			DataStore_1_2 store =null;
			for(int i = 0;i<((DefInf_1_2)defInf).getDataStores().size();i++){
				
				store = (DataStore_1_2)((DefInf_1_2)defInf).getDataStores().get(i);
				// The DataStore_1_2 overload of writeDataStore is chosen at compile time from the
				// declared type of store.
				this.writeDataStore(store,writer,eventFactory);
				
			}	
			
			Ext ext = null;
			for(int i=0;i< ((DefInf_1_2)defInf).getExts().size();i++){
				
				ext = (Ext)((DefInf_1_2)defInf).getExts().get(i);
				
				this.writeExt(ext,writer,eventFactory);

			}
			
		}
		
		
		
		writer.add(
			eventFactory.createEndElement("", "DevInf"));
		
	}

	/**
	 * Writes one 1.2 data store in the order of these calls. The identifiers and receive/transmit
	 * capabilities come first, then CTCaps, memory, the hierarchical-sync flag, SyncCap and
	 * filters.
	 */
	private void writeDataStore(DataStore_1_2 dataStore, SyncMLEventWriter writer,
            SyncMLEventFactory eventFactory) throws ProtocolException
	{
	    writer.add(eventFactory.createStartElement("", "DataStore"));
	    
	    writeNeededValue("SourceRef", dataStore.getSourceRef(),
		    writer, eventFactory);
	    
	    writeValueIfNotNull("DisplayName",
		    dataStore.getDisplayName(), writer, eventFactory);
	    
	    writeValueIfNotNull("MaxGUIDSize",
		    dataStore.getMaxGUIDSize(), writer, eventFactory);

	    // Rx-Pref, Tx-Pref and SyncCap are mandatory, and each check runs just before its element.
	    // A missing one therefore throws after the DataStore start tag and the earlier children
	    // have already been written.
	    if (dataStore.getRxPref() == null)
            throw new ProtocolException(
                    "Element \"Rx-Pref\" needs a not empty value");
	    
	    writeRx("Rx-Pref", dataStore.getRxPref(), writer, eventFactory);
	    
	    // Zero or more plain Rx entries follow the preferred one, each with the same CTType and
	    // VerCT layout.
	    for (int i = 0; i < dataStore.getRxs().size(); i++) {
	        
	        Rx rx = (Rx) dataStore.getRxs().get(i);
	        
	        writeRx("Rx", rx, writer, eventFactory);
        }
	    
	    
	    if (dataStore.getTxPref() == null)
            throw new ProtocolException(
                    "Element \"Tx-Pref\" needs a not empty value");
	    
	    writeTx("Tx-Pref", dataStore.getTxPref(), writer, eventFactory);
	    
	    for (int i = 0; i < dataStore.getTxs().size(); i++) {
	        
	        Tx tx = (Tx) dataStore.getTxs().get(i);
	        
	        writeTx("Tx", tx, writer, eventFactory);
        }
	    
	    // In this layout the CTCaps are nested inside the store, between the Tx entries and DSMem.
	    for(int i = 0; i<dataStore.getCTCaps().size();i++){
	        
	        CTCap_1_2 ctCap = (CTCap_1_2)dataStore.getCTCaps().get(i);
	        
	        this.writeCTCap(ctCap, writer, eventFactory);
	        
        }
	    
	    // DSMem is optional; a null memory description writes no element.
	    if (dataStore.getDSMem() != null){
	        
	        this.writeDSMem(dataStore.getDSMem(), writer, eventFactory);

	    }
	    
	    // SupportHierarchicalSync is emitted only in the 1.2 layout, between DSMem and SyncCap.
	    this.writeElementIfTrue("SupportHierarchicalSync", dataStore.isSupportHierarchicalSync(), writer, eventFactory);
	    
	    if (dataStore.getSyncCap() == null)
            throw new ProtocolException(
                    "Element \"SyncCap\" needs a not empty value");
	    
	    this.writeSyncCap(dataStore.getSyncCap(), writer, eventFactory);
	    
	    for(int i = 0; i<dataStore.getFilterRxs().size();i++){
	        
	    	FilterRx filterRx = (FilterRx)dataStore.getFilterRxs().get(i);
	        
	        this.writeFilterRx(filterRx, writer, eventFactory);
	        
        }
	    
	    for(int i = 0; i<dataStore.getFilterCaps().size();i++){
	        
	    	FilterCap filterCap = (FilterCap)dataStore.getFilterCaps().get(i);
	        
	        this.writeFilterCap(filterCap, writer, eventFactory);
	        
        }
	    
	    writer.add(eventFactory.createEndElement("", "DataStore"));   
	    
    }
	
	

	private void writeFilterCap(FilterCap filterCap, SyncMLEventWriter writer,
            SyncMLEventFactory eventFactory)
	{
		//TODO writeFilterCap()
		
    }

	private void writeFilterRx(FilterRx filterRx, SyncMLEventWriter writer,
            SyncMLEventFactory eventFactory)
	{
		//TODO writeFilterRx
		
    }

	/**
	 * Writes a 1.2 content capability: CTType, VerCT, the FieldLevel flag, then every Property in
	 * list order.
	 */
	private void writeCTCap(CTCap_1_2 ctCap, SyncMLEventWriter writer,
            SyncMLEventFactory eventFactory) throws ProtocolException
	{	  
	
	    writer.add(eventFactory.createStartElement("", "CTCap"));
	    
    		this.writeNeededValue("CTType", ctCap.getCTType(), writer, eventFactory);
    		
    		this.writeValueIfNotNull("VerCT", ctCap.getVerCT(), writer, eventFactory);	

    		this.writeElementIfTrue("FieldLevel", ctCap.isFieldLevel(), writer, eventFactory);
    		
    		
    		for (int i = 0; i < ctCap.getProperties().size(); i++) {
    		    
    		    Property property = (Property)ctCap.getProperties().get(i);
    		    
    		    this.writeProperty(property, writer, eventFactory);
            }
    		
	    writer.add(eventFactory.createEndElement("", "CTCap"));	
	    
    }
	
	/**
	 * A property is written as PropName, DataType, MaxOccur and NoTruncate, then its enumerated
	 * values and DisplayName, and finally each of its parameters as a nested PropParam element.
	 */
	private void writeProperty(Property property, SyncMLEventWriter writer,
            SyncMLEventFactory eventFactory) throws ProtocolException
	{
	    writer.add(eventFactory.createStartElement(null, "Property"));
	    
	    this.writeNeededValue("PropName", property.getPropName(), writer, eventFactory);
	    
	    this.writeValueIfNotNull("DataType", property.getDataType(), writer, eventFactory);

	    this.writeValueIfNotNull("MaxOccur", property.getMaxOccur(), writer, eventFactory);
	    
	    this.writeElementIfTrue("NoTruncate", property.isNoTruncate(), writer, eventFactory);
	    
	    // Each enumerated value becomes its own ValEnum element, in list order.
	    for (int i = 0; i < property.getValEnums().size(); i++) {
	        
	        String valEnum = (String)property.getValEnums().get(i);
	        
	        this.writeValueIfNotNull("ValEnum", valEnum, writer, eventFactory);
        }
	    
	    
	    this.writeValueIfNotNull("DisplayName", property.getDisplayName(), writer, eventFactory);

	    for (int i = 0; i < property.getPropParams().size(); i++) {
	        
	        PropParam propParam = (PropParam)property.getPropParams().get(i);
	        
	        this.writePropParam(propParam, writer, eventFactory);
        }
	    
	    writer.add(eventFactory.createEndElement(null, "Property"));	    
    }
	
	/**
	 * Same shape as a property, but without MaxOccur and NoTruncate and with nothing nested below
	 * it.
	 */
	private void writePropParam(PropParam propParam, SyncMLEventWriter writer,
            SyncMLEventFactory eventFactory) throws ProtocolException
	{
		
		writer.add(eventFactory.createStartElement(null, "PropParam"));
		
		this.writeNeededValue("ParamName", propParam.getParamName(), writer, eventFactory);
		
		this.writeValueIfNotNull("DataType", propParam.getDataType(), writer, eventFactory);

		for (int i = 0; i < propParam.getValEnums().size(); i++) {
	        
	        String valEnum = (String)propParam.getValEnums().get(i);
	        
	        this.writeValueIfNotNull("ValEnum", valEnum, writer, eventFactory);
        }
		
		this.writeValueIfNotNull("DisplayName", propParam.getDisplayName(), writer, eventFactory);
		
		
		writer.add(eventFactory.createEndElement(null, "PropParam"));	
		
	}
		
	/**
	 * An extension is written as an XNam followed by one XVal per list entry; an empty value list
	 * leaves only the XNam.
	 */
	private void writeExt(Ext ext,
            SyncMLEventWriter writer,
            SyncMLEventFactory eventFactory) throws ProtocolException
	{
	    writer.add(eventFactory.createStartElement("", "Ext"));
	    
	    writeNeededValue("XNam",
	        ext.getXnam(), writer, eventFactory);

	    for (int i = 0; i < ext.getXVals().size(); i++) {
	        
	        String xVal = (String)ext.getXVals().get(i);
	        
	        writeValueIfNotNull("XVal",
		        xVal, writer, eventFactory);
        }
	    writer.add(eventFactory.createEndElement("", "Ext"));	    
	}
	
	/**
	 * The 1.1.2 CTCap is flat rather than nested. All type groups share one CTCap element, and
	 * each group contributes a CTType followed by its PropName runs, each followed in turn by its
	 * ParamName runs, with no wrapping elements between them.
	 */
	private void writeCTCap(CTCap_1_1_2 ctCap,
            SyncMLEventWriter writer,
            SyncMLEventFactory eventFactory) throws ProtocolException
	{
	    writer.add(eventFactory.createStartElement("", "CTCap"));
	    
        for (int i = 0; i < ctCap.getCTTypeGroups().size(); i++) {
            
            CTTypeGroup typeGroup = (CTTypeGroup) ctCap.getCTTypeGroups()
                    .get(i);
            
            this.writeNeededValue("CTType", typeGroup.getCtType(), writer,
                    eventFactory);          
            
            // Each PropName run, including its parameters, is written in full before the next
            // property of the same type group begins.
            for (int e = 0; e < typeGroup.getPropNameGroups().size(); e++) {
                
                PropNameGroup propNameGroup = (PropNameGroup) typeGroup
                        .getPropNameGroups().get(e);
                
                this.writeNeededValue("PropName",
                    propNameGroup.getPropName(), writer, eventFactory);
                
	                // A property's values are described one way only: enumerated values win over a
	                // data type, and a data type wins over a bare size. For example, ValEnums A
	                // and B plus DataType chr write ValEnum A and ValEnum B but no DataType; with
	                // no ValEnums the same group writes DataType chr and then Size if one is set.
	                if (propNameGroup.getValEnums().size() > 0) {
	                    
	                    for (int f = 0; f < propNameGroup
	                            .getValEnums().size(); f++) {
	                        
	                        String valEnum = (String) propNameGroup
	                                .getValEnums().get(f);
	                        
	                        this.writeValueIfNotNull("ValEnum", valEnum, writer,
	                                eventFactory);
	                        
	                        
                        }                                                     
                    }
	                else if(propNameGroup.getDataType() != null){
	                
                        writeNeededValue("DataType",
                            propNameGroup.getDataType(),
                            writer,
                            eventFactory);
                
                        this.writeValueIfNotNull("Size",
                            propNameGroup.getSize(), writer,
                            eventFactory);
	                    
	                }
                else if (propNameGroup.getSize() != null) {
	                    
	                	 // Size alone is written only when the group has neither ValEnums nor a
	                	 // data type.
	                	 this.writeNeededValue("Size", propNameGroup.getSize(), writer,
		                            eventFactory);
	                	 
	                }
                
	            this.writeValueIfNotNull("DisplayName", propNameGroup
		                    .getDisplayName(), writer, eventFactory);
                
                for (int t = 0; t < propNameGroup.getParamNameGroups()
                        .size(); t++) {
                    
	                ParamNameGroup paramGroup = (ParamNameGroup) propNameGroup
	                        .getParamNameGroups().get(t);
	                
	                this.writeNeededValue("ParamName", paramGroup
		                    .getParamName(), writer, eventFactory);
	                
		                // Parameters follow the same precedence, except that a Size without a data
		                // type is not written at all.
		                if (paramGroup.getValEnums().size() > 0) {
		                    
                        for (int z = 0; z < paramGroup.getValEnums().size(); z++) {
		                    
		                	String valEnum = (String) paramGroup.getValEnums()
		                            .get(z);
		                	
		                	this.writeValueIfNotNull("ValEnum", valEnum, writer,
		                            eventFactory);
                       
                        }
                        
                    }
		                
	                else if (paramGroup.getDataType() != null) {
                        writeNeededValue("DataType", 
                                paramGroup.getDataType(),
                                writer,
                                eventFactory);
                
                        this.writeValueIfNotNull("Size",
                            paramGroup.getSize(), writer, eventFactory);
                    
                    }
                
	                // DisplayName closes each parameter run, so the next ParamName or PropName in
	                // the output starts the next entry.
	                this.writeValueIfNotNull("DisplayName", paramGroup
		                    .getDisplayName(), writer, eventFactory);
                
                }            
                
            }           
 
        }
	    	    
	    writer.add(eventFactory.createEndElement("", "CTCap"));	    
	}

	/**
	 * A 1.1.2 data store ends with DSMem and SyncCap. Unlike the 1.2 layout it has no CTCaps, no
	 * hierarchical-sync flag and no filters, because its CTCaps are written at DevInf level.
	 */
	private void writeDataStore(DataStore_1_1_2 store, SyncMLEventWriter writer, SyncMLEventFactory eventFactory) throws ProtocolException
	{	    
	    writer.add(eventFactory.createStartElement("", "DataStore"));
	    
	    writeNeededValue("SourceRef",
		    store.getSourceRef(), writer, eventFactory);
	    
	    writeValueIfNotNull("DisplayName",
		    store.getDisplayName(), writer, eventFactory);
	    
	    writeValueIfNotNull("MaxGUIDSize",
		    store.getMaxGUIDSize(), writer, eventFactory);
	    
	    if (store.getRxPref() == null)
            throw new ProtocolException(
                    "Element \"Rx-Pref\" needs a not empty value");
	    
	    writeRx("Rx-Pref", store.getRxPref(), writer, eventFactory);
	    
	    for (int i = 0; i < store.getRxs().size(); i++) {
	        
	        Rx rx = (Rx) store.getRxs().get(i);
	        
	        writeRx("Rx", rx, writer, eventFactory);
        }
	    
	    if (store.getTxPref() == null)
            throw new ProtocolException(
                    "Element \"Tx-Pref\" needs a not empty value");
	    
	    writeTx("Tx-Pref", store.getTxPref(), writer, eventFactory);
	    
	    for (int i = 0; i < store.getTxs().size(); i++) {
	        
	        Tx tx = (Tx) store.getTxs().get(i);
	        
	        writeTx("Tx", tx, writer, eventFactory);
        }
	    
	    if (store.getDSMem() != null)
	    	writeDSMem(store.getDSMem(), writer, eventFactory);

	    
	    if (store.getSyncCap() == null)
            throw new ProtocolException(
                    "Element \"SyncCap\" needs a not empty value");
	        
	    writeSyncCap(store.getSyncCap(), writer, eventFactory);

	    writer.add(eventFactory.createEndElement("", "DataStore"));
	}

	/**
	 * At least one SyncType is required, but the check runs after the SyncCap start tag is
	 * written, so an empty list throws with that tag already in the output.
	 */
	private void writeSyncCap(SyncCap syncCap,
	        SyncMLEventWriter writer,
		    SyncMLEventFactory eventFactory) throws ProtocolException
	{
	    writer.add(eventFactory.createStartElement("", "SyncCap"));
	    
	    
	    if (syncCap.getSyncTypes().size() == 0)
            throw new ProtocolException(
                    "SyncCap needs at least on SyncType");
	    
	    String syncType = null;
	    for (int i = 0; i < syncCap.getSyncTypes().size(); i++) {
	        
	        syncType = (String) syncCap.getSyncTypes().get(i);
	        
	        writeNeededValue("SyncType",
		        syncType, writer, eventFactory);
        }
	    writer.add(eventFactory.createEndElement("", "SyncCap"));
	    
	}
	
	/**
	 * SharedMem is a flag element, followed by the MaxMem and MaxID limits.
	 */
	private void writeDSMem(DSMem mem, SyncMLEventWriter writer, SyncMLEventFactory eventFactory) throws ProtocolException
	{	
	    writer.add(eventFactory.createStartElement("", "DSMem"));
	    
	    this.writeElementIfTrue("SharedMem", mem.isSharedMem() , writer, eventFactory);
	    
	    writeValueIfNotNull("MaxMem",
		    mem.getMaxMem(), writer, eventFactory);

	    writeValueIfNotNull("MaxID",
			    mem.getMaxID(), writer, eventFactory);
	    
	    writer.add(eventFactory.createEndElement("", "DSMem"));
	}

	/**
	 * The tag name is a parameter so the same code writes both Tx-Pref and the plain Tx entries;
	 * every entry gets both CTType and VerCT.
	 */
	private void writeTx(String tagName, Tx tx,
            SyncMLEventWriter writer, SyncMLEventFactory eventFactory) throws ProtocolException
	{
	    writer.add(eventFactory.createStartElement("", tagName));
	    
	    
	    this.writeNeededValue("CTType", tx.getCTType(), writer, eventFactory);

	    this.writeNeededValue("VerCT", tx.getVerCT(), writer, eventFactory);
	    
	    writer.add(eventFactory.createEndElement("", tagName));	    
	}

	/**
	 * Mirror of writeTx, serving Rx-Pref and the plain Rx entries.
	 */
	private void writeRx(String tagName, Rx rx,
            SyncMLEventWriter writer, SyncMLEventFactory eventFactory) throws ProtocolException
	{
	    writer.add(eventFactory.createStartElement("", tagName));
	    
	    this.writeNeededValue("CTType", rx.getCTType(), writer, eventFactory);

	    this.writeNeededValue("VerCT", rx.getVerCT(), writer, eventFactory);

	    writer.add(eventFactory.createEndElement("", tagName));
	}


}
