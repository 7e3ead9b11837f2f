/*
 * Gives concrete serializers helpers that emit SyncML as a sequence of events. Each element is
 * written as a start event, an optional character-data event and an end event, all made by the
 * supplied event factory with an empty first argument. The value helpers differ only in how they
 * treat absent input. findSerializer lets a subclass hand nested content to the serializer
 * registered for its MIME type.
 */
package com.syretra.ds.serializer.standard.xml;

import com.syretra.ds.api.SyncMLException;
import com.syretra.ds.api.io.SyncMLEventFactory;
import com.syretra.ds.api.io.SyncMLEventWriter;
import com.syretra.ds.api.io.SyncMLIOFactory;
import com.syretra.ds.api.io.SyncMLSerializer;
import com.syretra.ds.api.io.SyncMLSerializerRegestry;
import com.syretra.ds.protocol.ProtocolException;

public abstract class AbstractSyncMLSerializer implements SyncMLSerializer {

    private SyncMLSerializerRegestry regestry;

    public AbstractSyncMLSerializer (SyncMLSerializerRegestry regestry) {
        this.regestry = regestry;
    }

    public abstract void serialize(Object data, SyncMLEventWriter eventWriter, SyncMLEventFactory eventFactory, SyncMLIOFactory ioFactory) throws SyncMLException;

    /**
     * Rejects null, empty and whitespace-only values before anything is written, so a failed call
     * leaves no partial element. A value such as " x " passes and is written untrimmed.
     */
    protected void writeNeededValue(String tagName, String value, SyncMLEventWriter writer, SyncMLEventFactory eventFactory) throws ProtocolException {

        if (value == null || value.trim().length() == 0) {
            throw new ProtocolException("Element \"" + tagName + "\" needs a not empty value");
        }

        writer.add(eventFactory.createStartElement("", tagName));
        pcData(value, writer, eventFactory);
        writer.add(eventFactory.createEndElement("", tagName));
    }

    /**
     * Only null is skipped. An empty string still produces an element with empty character data.
     */
    protected void writeValueIfNotNull(String tagName, String value, SyncMLEventWriter writer, SyncMLEventFactory eventFactory) {

        if (value == null) {
            return;
        }

        writer.add(eventFactory.createStartElement("", tagName));
        pcData(value, writer, eventFactory);
        writer.add(eventFactory.createEndElement("", tagName));
    }

    /**
     * Writes an element with no content when the flag is set, and nothing at all otherwise.
     */
    protected void writeElementIfTrue(String tagName, boolean value, SyncMLEventWriter writer, SyncMLEventFactory eventFactory) {

        if (! value) {
            return;
        }

        startElement(tagName, writer, eventFactory);
        endElement(tagName, writer, eventFactory);
    }

    protected void startElement(String name, SyncMLEventWriter writer, SyncMLEventFactory eventFactory) {

        writer.add(eventFactory.createStartElement("", name));
    }

    protected void endElement(String name, SyncMLEventWriter writer, SyncMLEventFactory eventFactory) {

        writer.add(eventFactory.createEndElement("", name));
    }
    
    protected void pcData(String value, SyncMLEventWriter writer, SyncMLEventFactory eventFactory) {
        writer.add(eventFactory.createCDATAElement(value));
    }

    protected SyncMLSerializer findSerializer(String mimeType) {

        return regestry.findSyncMLSerializer(mimeType);
    }

}
