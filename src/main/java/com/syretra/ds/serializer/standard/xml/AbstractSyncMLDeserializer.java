/*
 * Gives concrete deserializers shared helpers for walking a SyncML event stream. Each helper
 * consumes events from the reader it is given, so every call advances the shared position. A
 * subclass can locate an element's start with checkForStartElement or findStartElement, then read
 * its text with readCharactes. It can also look up a nested deserializer by MIME type through the
 * registry passed to the constructor.
 */
package com.syretra.ds.serializer.standard.xml;

import com.syretra.ds.api.SyncMLException;
import com.syretra.ds.api.io.SyncMLDeserializer;
import com.syretra.ds.api.io.SyncMLDeserializerRegestry;
import com.syretra.ds.api.io.SyncMLEvent;
import com.syretra.ds.api.io.SyncMLEventReader;
import com.syretra.ds.api.io.SyncMLStartElement;
import com.syretra.ds.protocol.ProtocolException;

public abstract class AbstractSyncMLDeserializer implements SyncMLDeserializer {

    private SyncMLDeserializerRegestry regestry;

    public AbstractSyncMLDeserializer (SyncMLDeserializerRegestry regestry) {
        this.regestry = regestry;
    }

    public abstract Object deserialize (SyncMLEventReader eventReader) throws SyncMLException;

    /**
     * Concatenates every character-data event up to the next end element and returns the result,
     * consuming that end element. Other events, including nested start elements, are skipped, and
     * running out of events throws ProtocolException. Call it right after a start element so that
     * the end tag it reaches is the one that closes that element.
     */
    protected String readCharactes (SyncMLEventReader eventReader) throws ProtocolException {

        StringBuffer result = new StringBuffer();

        while (eventReader.hasNext()) {
            SyncMLEvent event = eventReader.nextEvent();
            if (event.isCDATAElement()) {
                result.append(event.toString());
            } else if (event.isEndElement()) {
                return result.toString();
            }
        }

        throw new ProtocolException("Unexpected end of Document");

    }

    protected SyncMLStartElement checkForStartElement(String elementName, SyncMLEventReader eventReader) throws ProtocolException {

        // Turns a null from findStartElement into a ProtocolException, for elements that must be
        // present.
        SyncMLStartElement result = findStartElement(elementName, eventReader);

        if (result == null) {
            throw new ProtocolException("Can't find \"" + elementName + "\" Element");
        }

        return result;
    }

    /**
     * Skips events other than start and end elements, then decides on the first start or end
     * element it meets. A start element with the given name is returned; a different start
     * element, an end element or the end of the stream gives null. The deciding event is consumed
     * either way, so after a null the caller cannot read that mismatched start element again.
     */
    protected SyncMLStartElement findStartElement(String elementName, SyncMLEventReader eventReader) throws ProtocolException {

        while (eventReader.hasNext()) {
            SyncMLEvent event = eventReader.nextEvent();
            switch (event.getEventType()) {
                // start element
                case SyncMLEvent.START_ELEMENT:
                    if (elementName.equals(event.getName())) {
                        return (SyncMLStartElement) event;
                    }
                    return null;

                // end element
                case SyncMLEvent.END_ELEMENT:
                    return null;
                default:
                    break;
            }
        }

        return null;

    }

    /**
     * Returns the next start element whatever its name. It returns null when an end element comes
     * first, which happens when the enclosing element has no more children, or when the stream is
     * exhausted.
     */
    protected SyncMLStartElement nextStartElement(SyncMLEventReader eventReader) throws ProtocolException {

        while (eventReader.hasNext()) {
            SyncMLEvent event = eventReader.nextEvent();
            switch (event.getEventType()) {
                // start element
                case SyncMLEvent.START_ELEMENT:
                    return (SyncMLStartElement) event;

                // end element
                case SyncMLEvent.END_ELEMENT:
                    return null;
                default:
                    break;
            }
        }

        return null;

    }

    /**
     * Accepts null, so a null from the find methods can be passed in directly.
     */
    protected boolean isLocalName(String localName, SyncMLEvent event) {

        if (event == null) {
            return false;
        }
        return localName.equals(event.getName());
    }

    protected SyncMLDeserializer findDeserializer(String mimeType) {

        return regestry.findSyncMLDeserializer(mimeType);
    }

}
