/*
 * Serializes a MetInf object into a nested XML element through an event writer and event factory.
 * serialize is the entry point: it passes the object's own name to writeMetaInf as the root tag
 * and turns any ProtocolException into a SyncMLException. writeMetaInf writes the start tag, then
 * the child fields in a fixed order, then the matching end tag. Private helpers write the Anchor
 * and Mem sub-elements and the DataType field, and skip them when they are null.
 */
package com.syretra.ds.serializer.standard.xml.v1_1;

import com.syretra.ds.api.SyncMLException;
import com.syretra.ds.api.io.SyncMLEventFactory;
import com.syretra.ds.api.io.SyncMLEventWriter;
import com.syretra.ds.api.io.SyncMLIOFactory;
import com.syretra.ds.api.io.SyncMLSerializerRegestry;
import com.syretra.ds.protocol.ProtocolException;
import com.syretra.ds.protocol.metainfo.Anchor;
import com.syretra.ds.protocol.metainfo.DataType;
import com.syretra.ds.protocol.metainfo.Mem;
import com.syretra.ds.protocol.metainfo.MetInf;
import com.syretra.ds.serializer.standard.xml.AbstractSyncMLSerializer;

public class MetaInfSyncMLSerializerV112 extends AbstractSyncMLSerializer {
	public MetaInfSyncMLSerializerV112(SyncMLSerializerRegestry regestry) {
		super(regestry);
	}

	public void serialize(Object syncMLObject, SyncMLEventWriter writer,
			SyncMLEventFactory eventFactory, SyncMLIOFactory ioFactory)
			throws SyncMLException {
		try {
			// An object that is not a MetInf is ignored, so nothing is written and no error is
			// raised.
			if (syncMLObject instanceof MetInf) {
				MetInf metInf = (MetInf) syncMLObject;
				// The element name comes from the data itself, so two MetInf objects with
				// different names produce different root tags.
				this.writeMetaInf(metInf.getName(), metInf, writer,
						eventFactory);
			}
		} catch (ProtocolException e) {
			throw new SyncMLException(e);
		}
	}

	public void writeMetaInf(String rootTag, MetInf metInf,
			SyncMLEventWriter writer, SyncMLEventFactory eventFactory)
			throws ProtocolException {
		writer.add(eventFactory.createStartElement("", rootTag));

		// These calls run in sequence, so their order sets the order of the child elements in the
		// output; moving a call moves its element.
		writeValueIfNotNull("Format", metInf.getFormat(), writer, eventFactory);
		writeDataTypeIfNotNull("Type", metInf.getType(), writer, eventFactory);
		writeValueIfNotNull("Mark", metInf.getMark(), writer, eventFactory);
		writeValueIfNotNull("Size", metInf.getSize(), writer, eventFactory);

		writeAnchorIfNotNull(metInf.getAnchor(), writer, eventFactory);

		writeValueIfNotNull("Version", metInf.getVersion(), writer, eventFactory);
		writeValueIfNotNull("NextNonce", metInf.getNextNonce(), writer, eventFactory);
		writeValueIfNotNull("MaxMsgSize", metInf.getMaxMsgSize(), writer, eventFactory);
		writeValueIfNotNull("MaxObjSize", metInf.getMaxObjSize(), writer, eventFactory);

		// Each list entry becomes its own EMI element, in list order. The cast means an entry that
		// is not a String throws ClassCastException.
		for (int i = 0; i < metInf.getEMIs().size(); i++) {
			String emi = (String) metInf.getEMIs().get(i);
			writeValueIfNotNull("EMI", emi, writer, eventFactory);
		}

		writeMemIfNotNull(metInf.getMem(), writer, eventFactory);

		writer.add(eventFactory.createEndElement("", rootTag));
	}

	private void writeMemIfNotNull(Mem mem, SyncMLEventWriter writer,
			SyncMLEventFactory eventFactory) throws ProtocolException {
		if (mem == null)
			return;

		writer.add(eventFactory.createStartElement("", "Mem"));
		// SharedMem is written as an empty element, only when the flag is set, and always before
		// FreeMem and FreeID.
		if (mem.isSharedMem()) {
			writer.add(eventFactory.createStartElement("", "SharedMem"));
			writer.add(eventFactory.createEndElement("", "SharedMem"));
		}

		// FreeMem and FreeID use writeNeededValue instead of the if-not-null helper that most
		// other fields in this class use.
		writeNeededValue("FreeMem", mem.getFreeMem(), writer, eventFactory);
		writeNeededValue("FreeID", mem.getFreeID(), writer, eventFactory);

		writer.add(eventFactory.createEndElement("", "Mem"));
	}

	private void writeAnchorIfNotNull(Anchor anchor,
			SyncMLEventWriter writer, SyncMLEventFactory eventFactory) throws ProtocolException {
		if (anchor == null)
			return;

		writer.add(eventFactory.createStartElement("", "Anchor"));
		writeValueIfNotNull("Last", anchor.getLast(), writer, eventFactory);
		// Last is optional, but Next goes through writeNeededValue, as the Mem fields do.
		writeNeededValue("Next", anchor.getNext(), writer, eventFactory);
		writer.add(eventFactory.createEndElement("", "Anchor"));
	}

	private void writeDataTypeIfNotNull(String tagName, DataType value,
			SyncMLEventWriter writer, SyncMLEventFactory eventFactory) {
		// The null check comes before toString, so a missing type leaves the Type element out
		// instead of throwing NullPointerException.
		if (value != null)
			writeValueIfNotNull(tagName, value.toString(), writer, eventFactory);
	}

}
