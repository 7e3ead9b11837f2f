/*
 * Turns a SyncML message object tree into a stream of writer events, walking from the SyncML root
 * through the header and body down to commands, items and data. serialize is the only public entry
 * point: it checks the argument, then each private write method opens an element, emits its
 * children in a fixed order through inherited helpers, recurses into nested parts and closes the
 * element, so the call order inside each method is the child order in the output. Meta blocks and
 * typed item data are handed to other serializers looked up in the registry by type string, using
 * the IO factory remembered in a field from the first call. A ProtocolException raised during the
 * walk reaches callers as a SyncMLException.
 */
package com.syretra.ds.serializer.standard.xml.v1_1;

import com.syretra.commons.util.List;
import com.syretra.ds.api.SyncMLException;
import com.syretra.ds.api.io.SyncMLEventFactory;
import com.syretra.ds.api.io.SyncMLEventWriter;
import com.syretra.ds.api.io.SyncMLIOFactory;
import com.syretra.ds.api.io.SyncMLSerializerRegestry;
import com.syretra.ds.protocol.ProtocolException;
import com.syretra.ds.protocol.metainfo.Anchor;
import com.syretra.ds.protocol.metainfo.DataType;
import com.syretra.ds.protocol.metainfo.MetInf;
import com.syretra.ds.protocol.reppro.Add;
import com.syretra.ds.protocol.reppro.Alert;
import com.syretra.ds.protocol.reppro.Atomic;
import com.syretra.ds.protocol.reppro.Chal;
import com.syretra.ds.protocol.reppro.Copy;
import com.syretra.ds.protocol.reppro.Cred;
import com.syretra.ds.protocol.reppro.Delete;
import com.syretra.ds.protocol.reppro.Exec;
import com.syretra.ds.protocol.reppro.Get;
import com.syretra.ds.protocol.reppro.IItemCommand;
import com.syretra.ds.protocol.reppro.ISyncBodyCommand;
import com.syretra.ds.protocol.reppro.ISyncCommand;
import com.syretra.ds.protocol.reppro.Item;
import com.syretra.ds.protocol.reppro.Map;
import com.syretra.ds.protocol.reppro.MapItem;
import com.syretra.ds.protocol.reppro.Put;
import com.syretra.ds.protocol.reppro.Replace;
import com.syretra.ds.protocol.reppro.Results;
import com.syretra.ds.protocol.reppro.Search;
import com.syretra.ds.protocol.reppro.Sequence;
import com.syretra.ds.protocol.reppro.Source;
import com.syretra.ds.protocol.reppro.Status;
import com.syretra.ds.protocol.reppro.StatusCode;
import com.syretra.ds.protocol.reppro.Sync;
import com.syretra.ds.protocol.reppro.SyncBody;
import com.syretra.ds.protocol.reppro.SyncHdr;
import com.syretra.ds.protocol.reppro.SyncML;
import com.syretra.ds.protocol.reppro.Target;
import com.syretra.ds.serializer.standard.xml.AbstractSyncMLSerializer;
import com.syretra.ds.serializer.writer.wbxml.SyncMLDevInfWBXMLIOFactory;

/**
 * Version 1.1.2 of SyncML Protocol Serializer. It can be used to serialize
 * {@link SyncML} Object.
 */
public class SyncMLSyncMLSerializerV112 extends AbstractSyncMLSerializer {

	/**
	 * Set by the first serialize call that finds it null and kept for every later call on this
	 * instance, so a different factory passed later is not used; every delegated Meta and Data
	 * serialization reads it, except the DevInf WBXML case in writeData.
	 */
	private SyncMLIOFactory ioFactory = null;

	/**
	 * The registry is passed to the superclass, whose findSerializer lookups supply the Meta and
	 * typed Data serializers used below.
	 */
	public SyncMLSyncMLSerializerV112(SyncMLSerializerRegestry registry) {
		super(registry);
	}

	/**
	 * Accepts any Object but serializes only SyncML instances; null or another type ends in
	 * SyncMLException before anything is written.
	 */
	public void serialize(
			Object syncMLObject, 
			SyncMLEventWriter writer,
			SyncMLEventFactory factory, 
			SyncMLIOFactory ioFactory
	) throws SyncMLException {

		// This runs before the argument checks, so even a rejected call fixes the factory for this
		// instance.
		if (this.ioFactory == null) {
			this.ioFactory = ioFactory;
		}
		
		if (syncMLObject == null) {
			throw new SyncMLException("syncML musn't be null");
		}
		
		if (!(syncMLObject instanceof SyncML)) {
			throw new SyncMLException("syncMLObject must be instance of SyncML");
		}

		try {
			
			writeSyncML((SyncML) syncMLObject, writer, factory);
			
		} catch (ProtocolException e) {
			// ProtocolException is wrapped so callers see one exception type; elements opened
			// before the failure are not closed here.
			throw new SyncMLException(e);
		}
	}

	private void writeSyncML(
			SyncML syncML, 
			SyncMLEventWriter writer,
			SyncMLEventFactory factory
	) throws SyncMLException, ProtocolException {

		// The header must come before the body and both are required: a null header raises
		// ProtocolException and a null body raises SyncMLException.
		startElement("SyncML", writer, factory);
		
		writeSyncHdr(syncML.getSyncHdr(), writer, factory);
		writeSyncBody(syncML.getSyncBody(), writer, factory);

		endElement("SyncML", writer, factory);		
	}

	private void writeSyncHdr(
			SyncHdr syncHdr, 
			SyncMLEventWriter writer,
			SyncMLEventFactory factory
	) throws ProtocolException, SyncMLException {
		
		if (syncHdr == null) {
			throw new ProtocolException("SyncHdr musn't be null");
		}
		
		startElement("SyncHdr", writer, factory);
		
		// VerDTD and VerProto come from toString of the header's version objects; these four
		// values plus Target and Source are the required parts of the header.
		writeNeededValue("VerDTD", syncHdr.getVerDTD().toString(), writer, factory);
		writeNeededValue("VerProto", syncHdr.getVerProto().toString(), writer, factory);
		writeNeededValue("SessionID", syncHdr.getSessionID(), writer, factory);
		writeNeededValue("MsgID", syncHdr.getMsgID(), writer, factory);
		writeTarget(syncHdr.getTarget(), writer, factory);
		writeSource(syncHdr.getSource(), writer, factory);
		
		// The remaining header parts are optional and appear only when present or, for NoResp,
		// when the flag is set.
		writeValueIfNotNull("RespURI", syncHdr.getRespURI(), writer, factory);
		writeElementIfTrue("NoResp", syncHdr.isNoResp(), writer, factory);
		writeCredIfNotNull(syncHdr.getCred(), writer, factory);
		writeMetaIfNotNull(syncHdr.getMeta(), writer, factory);
		
		endElement("SyncHdr", writer, factory);
	}
	
	/**
	 * Delegates the whole Meta element to the meta-inf serializer from the registry instead of
	 * writing its children here.
	 */
	private void writeMetaIfNotNull(
			MetInf meta, 
			SyncMLEventWriter writer,
			SyncMLEventFactory factory
	) throws SyncMLException {
		
		if (meta == null) {
			return;
		}
		
		//Name is needed for correct serializing!
		meta.setName("Meta");
		
		// The name set just above changes the caller's own MetInf object, so the same object still
		// carries the name Meta afterwards; the delegate gets the stored ioFactory.
		super.findSerializer(DataType.SYNC_ML_META_INF.getTypeString()).serialize(meta, writer, factory, ioFactory);
	}

	/**
	 * Cred always needs Data: the untyped writeData raises SyncMLException when the credential has
	 * none, and only String, StatusCode or Anchor data can be written this way.
	 */
	private void writeCredIfNotNull(
			Cred cred, 
			SyncMLEventWriter writer,
			SyncMLEventFactory factory
	) throws SyncMLException, ProtocolException {

		if (cred == null) {
			return;
		}

		startElement("Cred", writer, factory);
		
		writeMetaIfNotNull(cred.getMeta(), writer, factory);
		writeData(cred.getData(), writer, factory);
		
		endElement("Cred", writer, factory);		
	}

	/**
	 * Writes Data if it is not null. If parentMeta is given, its Type
	 * selects the serializer, otherwise the standard serialize process is used.
	 * 
	 * @param data
	 * @param parentMeta
	 * @param writer
	 * @param factory
	 * @throws SyncMLException
	 * @throws ProtocolException
	 */
	private void writeDataIfNotNull(
			Object data, 
			MetInf parentMeta,
			SyncMLEventWriter writer,
			SyncMLEventFactory factory
	) throws SyncMLException, ProtocolException {
		
		if (data == null) {
			return;
		}
		
		// Without parent meta, or a parent meta without Type, there is no Type to pick a
		// serializer, so only the String, StatusCode and Anchor forms can be written.
		if (parentMeta == null || parentMeta.getType() == null) {
			writeData(data, writer, factory);
			return;
		}
		
		// Example: a parentMeta with a Type goes to the typed writer, which can write any object
		// that the serializer registered for that Type accepts.
		writeData(data, parentMeta, writer, factory);
	}
	
	/**
	 * Writes Data with the serializer found for the Type of parentMeta.
	 * It is important if the binary content of the data has to be
	 * written.
	 * 
	 * @param data
	 * @param parentMeta
	 * @param writer
	 * @param factory
	 */
	private void writeData(
			Object data, 
			MetInf parentMeta,
			SyncMLEventWriter writer,
			SyncMLEventFactory factory
	) throws SyncMLException {
		
		// The Data element is opened and closed here, so the delegate writes only the content
		// inside it; the untyped writeData instead leaves the Data element to the helper or to the
		// meta-inf serializer.
		startElement("Data", writer, factory);

		// Reached only from writeDataIfNotNull after it has checked that parentMeta and its Type
		// are non-null.
		String mimeType = parentMeta.getType().getTypeString();

		// Special handling for DevInf of Version 1.1 in WBXML
		if (mimeType.equals(DataType.DEVICE_INVO_V1_1_WBXML.getTypeString())) {

			// A new DevInf WBXML IO factory is built on each such call and used for this one Data
			// block in place of the stored ioFactory.
			SyncMLIOFactory iofactory = new SyncMLDevInfWBXMLIOFactory();
			
			findSerializer(mimeType).serialize(data, writer, factory, iofactory);
		
		} else {

			// Every other type uses the serializer registered under the same type string, together
			// with the stored ioFactory.
			findSerializer(parentMeta.getType().getTypeString()).serialize(data, writer, factory, ioFactory);
		}
		
		endElement("Data", writer, factory);		
	}

	/**
	 * Writes Data with the standard serialize process.
	 * 
	 * @param data
	 * @param writer
	 * @param factory
	 * @throws SyncMLException
	 * @throws ProtocolException
	 */
	private void writeData(
			Object data, 
			SyncMLEventWriter writer,
			SyncMLEventFactory factory
	) throws SyncMLException, ProtocolException {
		
		// Unlike writeDataIfNotNull, null is an error here, which makes Data mandatory for Cred
		// and Status.
		if (data == null) {
			throw new SyncMLException("Data musn't be null");
		}

		// String and StatusCode values become the text of a Data element through toString.
		if (data instanceof String ||
			data instanceof StatusCode) {
			
			// Single data
			writeNeededValue("Data", data.toString(), writer, factory);
			
		} else if (data instanceof Anchor) {

			// Data is an Anchor
			MetInf metInf = new MetInf();
			// An Anchor has no serializer of its own here, so it is placed in a fresh MetInf and
			// written by the meta-inf serializer.
			metInf.setAnchor((Anchor) data);
			
			// The name is Data, whereas writeMetaIfNotNull uses Meta, so the same serializer is
			// driven with the name of this element.
			metInf.setName("Data");
			
			findSerializer(DataType.SYNC_ML_META_INF.getTypeString()).serialize(metInf, writer, factory, ioFactory);
			
		} else {

			// Unknown data type
			throw new SyncMLException(
					"Unknown data typ := " + data.getClass().getName());
		}
	}

	/**
	 * Optional variant: a null Source produces no element, while writeSource itself treats null as
	 * a ProtocolException.
	 */
	private void writeSourceIfNotNull(
			Source source, 
			SyncMLEventWriter writer,
			SyncMLEventFactory factory
	) throws ProtocolException {

		if (source == null) {
			return;
		}
		
		writeSource(source, writer, factory);
	}

	private void writeSource(
			Source source, 
			SyncMLEventWriter writer,
			SyncMLEventFactory factory
	) throws ProtocolException {

		if (source == null) {
			throw new ProtocolException("Source musn't be null");
		}

		startElement("Source", writer, factory);
		
		// LocURI is always emitted; LocName only when it is set.
		writeNeededValue("LocURI", source.getLocURI(), writer, factory);
		writeValueIfNotNull("LocName", source.getLocName(), writer, factory);
		
		endElement("Source", writer, factory);
	}

	/**
	 * Optional variant: a null Target produces no element, while writeTarget itself treats null as
	 * a ProtocolException.
	 */
	private void writeTargetIfNotNull(
			Target target, 
			SyncMLEventWriter writer,
			SyncMLEventFactory factory
	) throws ProtocolException {

		if (target == null) {
			return;
		}

		writeTarget(target, writer, factory);
	}
	
	private void writeTarget(
			Target target, 
			SyncMLEventWriter writer,
			SyncMLEventFactory factory
	) throws ProtocolException {

		if (target == null) {
			throw new ProtocolException("Target musn't be null");
		}
		
		startElement("Target", writer, factory);
		
		writeNeededValue("LocURI", target.getLocURI(), writer, factory);
		writeValueIfNotNull("LocName", target.getLocName(), writer, factory);
		
		endElement("Target", writer, factory);		
	}

	private void writeSyncBody(
			SyncBody syncBody, 
			SyncMLEventWriter writer,
			SyncMLEventFactory factory
	) throws SyncMLException, ProtocolException {
		
		if (syncBody == null) {
			throw new SyncMLException("SyncBody musn't be null");
		}
		
		startElement("SyncBody", writer, factory);

		// All Status entries are written first, ahead of every other command, whatever their
		// position in the model.
		for (int i = 0; i < syncBody.getStatuses().size(); i++) {

			Status status = (Status) syncBody.getStatuses().get(i);
			
			writeStatus(status, writer, factory);
		}

		for (int i = 0; i < syncBody.getCommands().size(); i++) {
			
			ISyncBodyCommand command = (ISyncBodyCommand) syncBody.getCommands().get(i);
			
			// Dispatch is by runtime type in this order; a command matching none of the branches
			// is passed over with no output and no error. A Status kept in the command list is
			// written here in addition to those from getStatuses.
			if (command instanceof Alert) {
				writeAlert((Alert) command, writer, factory);
			} else if  (command instanceof Atomic) {
				writeAtomic((Atomic) command, writer, factory);
			} else if (command instanceof Copy) {
				writeCopy((Copy) command, writer, factory);
			} else if (command instanceof Exec) {
				writeExec((Exec) command, writer, factory);
			} else if (command instanceof Get) {
				writeGet((Get) command, writer, factory);
			} else if (command instanceof Map) {
				writeMap((Map) command, writer, factory);
			} else if (command instanceof Put) {
				writePut((Put) command, writer, factory);
			} else if (command instanceof Results) {
				writeResults((Results) command, writer, factory);
			} else if (command instanceof Search) {
				writeSearch((Search) command, writer, factory);
			} else if (command instanceof Sequence) {
				writeSequence((Sequence) command, writer, factory);
			} else if (command instanceof Status) {
				writeStatus((Status) command, writer, factory);
			} else if (command instanceof Sync) {
				writeSync((Sync) command, writer, factory);
			} else if (command instanceof Add) {
				writeAdd((Add) command, writer, factory);
			} else if (command instanceof Replace) {
				writeReplace((Replace) command, writer, factory);
			} else if (command instanceof Delete) {
				writeDelete((Delete) command, writer, factory);
			}
		}
		
		// Final comes last, after all commands, and only when the body's flag is set.
		writeElementIfTrue("Final", syncBody.isFinal(), writer, factory);

		endElement("SyncBody", writer, factory);
	}

	private void writeDelete(
			Delete delete, 
			SyncMLEventWriter writer,
			SyncMLEventFactory factory
	) throws SyncMLException, ProtocolException {
		
		startElement("Delete", writer, factory);
		
		// CmdID is required; the three flags produce empty elements only when true, followed by
		// optional Cred and Meta and then at least one Item.
		writeNeededValue("CmdID", delete.getCmdID(), writer, factory);
		
		writeElementIfTrue("NoResp", delete.isNoResp(), writer, factory);
		writeElementIfTrue("Archive", delete.isArchive(), writer, factory);
		writeElementIfTrue("SftDel", delete.isSftDel(), writer, factory);
		
		writeCredIfNotNull(delete.getCred(), writer, factory);
		
		writeMetaIfNotNull(delete.getMeta(), writer, factory);
		
		// The command's Meta is handed down, so items without their own typed Meta use its Type to
		// choose a data serializer.
		writeItems(delete.getItems(), delete.getMeta(), writer, factory);

		endElement("Delete", writer, factory);
	}

	private void writeItems(
			List items, 
			MetInf parentMetInf,
			SyncMLEventWriter writer,
			SyncMLEventFactory factory
	) throws ProtocolException, SyncMLException {
		
		// Example: a command with an empty item list fails with ProtocolException after its start
		// element and earlier children have already been written.
		if (items == null || items.size() < 1) {
			throw new ProtocolException("Neets at least one item");
		}

		for (int i = 0; i < items.size(); i++) {
			
			Item item = (Item) items.get(i);
			
			writeItem(item, parentMetInf, writer, factory);
		}
	}

	private void writeItem(
			Item item, 
			MetInf parentMetInf,
			SyncMLEventWriter writer,
			SyncMLEventFactory factory
	) throws ProtocolException, SyncMLException {
		
		if (item == null) {
			throw new ProtocolException("item mustn't be null");
		}
		
		startElement("Item", writer, factory);
		
		writeTargetIfNotNull(item.getTarget(), writer, factory);
		writeSourceIfNotNull(item.getSource(), writer, factory);
		
		// The item's Meta is written as its own element before Data, and writeMetaIfNotNull
		// renames it Meta.
		writeMetaIfNotNull(item.getMeta(), writer, factory);
		
		// The item's own Meta wins if it carries a Type
		MetInf dataMeta = item.getMeta() != null && item.getMeta().getType() != null 
				? item.getMeta() 
				: parentMetInf;
		
		// Example: an item Meta without a Type under a command Meta with a Type gives the
		// command's Type; with neither, the untyped path writes String, StatusCode or Anchor data.
		writeDataIfNotNull(item.getData(), dataMeta, writer, factory);
		// MoreData closes the item as an empty element and only when the flag is set.
		writeElementIfTrue("MoreData", item.isMoreData(), writer, factory);
	
		endElement("Item", writer, factory);
	}
	
	/**
	 * Shared body for Add and Replace: tag names the element, and the item list must hold at least
	 * one Item.
	 */
	private void writeItemCommand(
			String tag, 
			IItemCommand itemCommand, 
			SyncMLEventWriter writer,
			SyncMLEventFactory factory
	) throws ProtocolException, SyncMLException {
		
		if (tag == null || itemCommand == null) {
			throw new ProtocolException("Needs tag and itemCommand");
		}

		startElement(tag, writer, factory);
		
		writeNeededValue("CmdID", itemCommand.getCmdID(), writer, factory);
		writeElementIfTrue("NoResp", itemCommand.isNoResp(), writer, factory);
		
		writeCredIfNotNull(itemCommand.getCred(), writer, factory);
		writeMetaIfNotNull(itemCommand.getMeta(), writer, factory);
			
		// The command's Meta is both written above and passed down as the fallback Type for item
		// data.
		writeItems(itemCommand.getItems(), itemCommand.getMeta(), writer, factory);
		
		endElement(tag, writer, factory);
	}

	private void writeReplace(
			Replace replace, 
			SyncMLEventWriter writer,
			SyncMLEventFactory factory
	) throws ProtocolException, SyncMLException {

		// Replace and Add differ only in the tag passed to writeItemCommand.
		writeItemCommand("Replace", replace, writer, factory);
	}
	
	private void writeAdd(
			Add add, 
			SyncMLEventWriter writer,
			SyncMLEventFactory factory
	) throws ProtocolException, SyncMLException {

		writeItemCommand("Add", add, writer, factory);
	}

	private void writeSync(
			Sync sync, 
			SyncMLEventWriter writer,
			SyncMLEventFactory factory
	) throws SyncMLException, ProtocolException {
		 
		startElement("Sync", writer, factory);
		
		// Sync writes CmdID, NoResp, then the optional Cred, Target, Source, Meta and
		// NumberOfChanges before its nested commands.
		writeNeededValue("CmdID", sync.getCmdID(), writer, factory);
		writeElementIfTrue("NoResp", sync.isNoResp(), writer, factory);

		writeCredIfNotNull(sync.getCred(), writer, factory);
		
		writeTargetIfNotNull(sync.getTarget(), writer, factory);
		writeSourceIfNotNull(sync.getSource(), writer, factory);
		
		writeMetaIfNotNull(sync.getMeta(), writer, factory);
		writeNumberOfChangesIfNotNull(sync.getNumberOfChanges(), writer, factory);
		
		// Only Add, Atomic, Copy, Delete, Replace and Sequence are handled inside Sync; any other
		// command in the list produces no output.
		for (int i = 0; i < sync.getCommands().size(); i++) {
			
			ISyncCommand command = (ISyncCommand) sync.getCommands().get(i);
			
			if (command instanceof Add) {
				writeAdd((Add) command, writer, factory);				
			} else if (command instanceof Atomic) {
				writeAtomic((Atomic) command, writer, factory);				
			} else if (command instanceof Copy) {
				writeCopy((Copy) command, writer, factory);				
			} else if (command instanceof Delete) {
				writeDelete((Delete) command, writer, factory);
			} else if (command instanceof Replace) {
				writeReplace((Replace) command, writer, factory);				
			} else if (command instanceof Sequence) {
				writeSequence((Sequence) command, writer, factory);				
			}
			
		}
		
		endElement("Sync", writer, factory);				
	}

	private void writeNumberOfChangesIfNotNull(
			Integer numberOfChanges,
			SyncMLEventWriter writer,
			SyncMLEventFactory factory
	) {
		if (numberOfChanges == null) {
			return;
		}
		
		// Example: a count of 12 is written as the text 12.
		writeValueIfNotNull("NumberOfChanges", numberOfChanges.toString(), writer, factory);
	}

	private void writeSequence(
			Sequence sequence, 
			SyncMLEventWriter writer,
			SyncMLEventFactory factory
	) {
		// FIXME Implement Sequence
	}

	private void writeSearch(
			Search search, 
			SyncMLEventWriter writer,
			SyncMLEventFactory factory
	) {
		// FIXME Implement Search
	}

	private void writeResults(
			Results results, 
			SyncMLEventWriter writer,
			SyncMLEventFactory factory
	) throws ProtocolException, SyncMLException {

		if (results == null) {
			throw new ProtocolException("results mustn't be null");
		}

		startElement("Results", writer, factory);

		// MsgRef is optional here but CmdRef is required; TargetRef and SourceRef are single
		// optional values, unlike the lists in Status.
		writeNeededValue("CmdID", results.getCmdID(), writer, factory);
		writeValueIfNotNull("MsgRef", results.getMsgRef(), writer, factory);
		writeNeededValue("CmdRef", results.getCmdRef(), writer, factory);

		writeMetaIfNotNull(results.getMeta(), writer, factory);
		
		writeValueIfNotNull("TargetRef", results.getTargetRef(), writer, factory);
		writeValueIfNotNull("SourceRef", results.getSourceRef(), writer, factory);

		// At least one Item is required, and the Results Meta supplies the fallback Type for item
		// data.
		writeItems(results.getItems(), results.getMeta(), writer, factory);

		endElement("Results", writer, factory);
	}

	private void writePut(
			Put put, 
			SyncMLEventWriter writer,
			SyncMLEventFactory factory
	) throws ProtocolException, SyncMLException {

		startElement("Put", writer, factory);

		// Lang comes after NoResp and before Cred, and like them is written only when present or
		// set.
		writeNeededValue("CmdID", put.getCmdID(), writer, factory);
		writeElementIfTrue("NoResp", put.isNoResp(), writer, factory);
		
		writeValueIfNotNull("Lang", put.getLang(), writer, factory);

		writeCredIfNotNull(put.getCred(), writer, factory);
		
		writeMetaIfNotNull(put.getMeta(), writer, factory);

		// At least one Item is required; the Put Meta supplies the fallback Type for item data.
		writeItems(put.getItems(), put.getMeta(), writer, factory);
		
		endElement("Put", writer, factory);
	}

	private void writeMap(
			Map map, 
			SyncMLEventWriter writer,
			SyncMLEventFactory factory
	) throws ProtocolException, SyncMLException {

		startElement("Map", writer, factory);

		writeNeededValue("CmdID", map.getCmdID(), writer, factory);
		
		// Map needs both Target and Source, because writeTarget and writeSource raise
		// ProtocolException on null.
		writeTarget(map.getTarget(), writer, factory);
		writeSource(map.getSource(), writer, factory);
		
		writeCredIfNotNull(map.getCred(), writer, factory);
		writeMetaIfNotNull(map.getMeta(), writer, factory);
		
		// No minimum count is checked, so a Map without MapItem entries is written with only its
		// leading parts.
		for (int i = 0; i < map.getMapItems().size(); i++) {
			
			MapItem mapItem = (MapItem) map.getMapItems().get(i);
			
			writeMapItem(mapItem, writer, factory);
		}

		endElement("Map", writer, factory);
	}

	private void writeMapItem(
			MapItem mapItem, 
			SyncMLEventWriter writer,
			SyncMLEventFactory factory
	) throws ProtocolException {
		
		startElement("MapItem", writer, factory);

		// Each MapItem needs both a Target and a Source; either one null raises ProtocolException.
		writeTarget(mapItem.getTarget(), writer, factory);
		writeSource(mapItem.getSource(), writer, factory);
		
		endElement("MapItem", writer, factory);
	}

	private void writeGet(
			Get get, 
			SyncMLEventWriter writer,
			SyncMLEventFactory factory
	) throws ProtocolException, SyncMLException {

		if (get == null) {
			throw new ProtocolException("get mustn't be null");
		}
		
		startElement("Get", writer, factory);

		writeNeededValue("CmdID", get.getCmdID(), writer, factory);
		writeElementIfTrue("NoResp", get.isNoResp(), writer, factory);

		writeValueIfNotNull("Lang", get.getLang(), writer, factory);
		
		writeCredIfNotNull(get.getCred(), writer, factory);
		writeMetaIfNotNull(get.getMeta(), writer, factory);

		// At least one Item is required; the Get Meta supplies the fallback Type for items that
		// have none of their own.
		writeItems(get.getItems(), get.getMeta(), writer, factory);
	
		endElement("Get", writer, factory);
	}

	private void writeExec(
			Exec exec, 
			SyncMLEventWriter writer,
			SyncMLEventFactory factory
	) {
		// FIXME Implement Exec
	}

	private void writeCopy(
			Copy copy, 
			SyncMLEventWriter writer,
			SyncMLEventFactory factory
	) {
		// FIXME Implement Copy
	}

	private void writeAtomic(
			Atomic atomic, 
			SyncMLEventWriter writer,
			SyncMLEventFactory factory
	) {
		// FIXME Implement Atomic
	}

	private void writeAlert(
			Alert alert, 
			SyncMLEventWriter writer,
			SyncMLEventFactory factory
	) throws ProtocolException, SyncMLException {
		
		startElement("Alert", writer, factory);
		
		writeNeededValue("CmdID", alert.getCmdID(), writer, factory);
		writeElementIfTrue("NoResp", alert.isNoResp(), writer, factory);
		
		writeCredIfNotNull(alert.getCred(), writer, factory);
		
		// Alert Data is optional and written as plain text through toString rather than through
		// writeData.
		if (alert.getData() != null) {
			writeNeededValue(
					"Data",
					alert.getData().toString(),
					writer, factory);
		}		
		
		// Alert items may be zero; they get no parent Meta, so each item's data needs its own
		// typed Meta or one of the untyped forms.
		for (int i = 0; i < alert.getItems().size(); i++) {
			
			Item item = (Item) alert.getItems().get(i);

			writeItem(item, null, writer, factory);
		}
		
		endElement("Alert", writer, factory);
	}

	private void writeStatus(
			Status status, 
			SyncMLEventWriter writer,
			SyncMLEventFactory factory
	) throws ProtocolException, SyncMLException {
		
		if (status == null) {
			throw new ProtocolException("status mustn't be null");
		}

		startElement("Status", writer, factory);
		
		// All four references are required, followed by one TargetRef and one SourceRef element
		// per list entry, possibly none.
		writeNeededValue("CmdID", status.getCmdID(), writer, factory);
		writeNeededValue("MsgRef", status.getMsgRef(), writer, factory);
		writeNeededValue("CmdRef", status.getCmdRef(), writer, factory);
		writeNeededValue("Cmd", status.getCmd(), writer, factory);
		
		for (int i = 0; i < status.getTargetRefs().size(); i++) {

			String targetRef = (String) status.getTargetRefs().get(i);
			writeNeededValue("TargetRef", targetRef, writer, factory);
		}
		
		for (int i = 0; i < status.getSourceRefs().size(); i++) {

			String sourceRef = (String) status.getSourceRefs().get(i);
			writeNeededValue("SourceRef", sourceRef, writer, factory);
		}

		writeCredIfNotNull(status.getCred(), writer, factory);
		
		writeChalIfNotNull(status.getChal(), writer, factory);
		
		// Status Data is mandatory: null raises SyncMLException from writeData, and StatusCode
		// values are written through toString.
		writeData(status.getData(), writer, factory);
		
		// Items are optional here and get no parent Meta, so only their own Meta Type can choose a
		// typed data serializer.
		for (int i = 0; i < status.getItems().size(); i++) {

			Item item = (Item) status.getItems().get(i);			
			
			writeItem(item, null, writer, factory);
		}
		
		endElement("Status", writer, factory);
	}

	private void writeChalIfNotNull(
			Chal chal, 
			SyncMLEventWriter writer,
			SyncMLEventFactory factory
	) throws SyncMLException {
	
		if (chal == null) {
			return;
		}

		// The Chal element is written even when the challenge has no Meta, leaving it empty.
		startElement("Chal", writer, factory);
	
		// The challenge meta is written inside Chal as a Meta element by the meta-inf serializer,
		// using the stored ioFactory.
		writeMetaIfNotNull(chal.getMeta(), writer, factory);
		
		endElement("Chal", writer, factory);
	}

}
