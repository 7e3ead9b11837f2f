/*
 * Turns kxml WBXML parser tokens into SyncML events one at a time, with a one-event step back.
 * nextEvent pulls tokens until a start tag, end tag, text or opaque extension arrives, and keeps
 * the built event in actualEvent so stepBack can replay it. It also records the last token so
 * hasNext can see the end of the document.
 */
package com.syretra.ds.serializer.writer.wbxml;

import com.syretra.ds.api.io.SyncMLEvent;
import com.syretra.ds.api.io.SyncMLEventReader;
import com.syretra.ds.api.io.standard.StandardCDATAElement;
import com.syretra.ds.api.io.standard.StandardEndElement;
import com.syretra.ds.api.io.standard.StandardStartElement;
import com.syretra.ds.protocol.ProtocolException;

import org.kxml2.wap.WbxmlParser;

public class SyncMLWBXMLEventReader implements SyncMLEventReader {

    private WbxmlParser reader;

    private SyncMLEvent actualEvent;

    /**
     * Set by stepBack; the next nextEvent returns actualEvent again instead of reading, then
     * clears it. Before the first nextEvent the replayed event is null.
     */
    private boolean stepBackStore = false;

    /**
     * Last token read; it starts at 0, not END_DOCUMENT, so hasNext stays true until nextEvent has
     * read the end, and that same call throws.
     */
    private int token;

    SyncMLWBXMLEventReader(WbxmlParser reader) {
        this.reader = reader;
    }

    public boolean hasNext() {
        return token != WbxmlParser.END_DOCUMENT;
    };

    public SyncMLEvent nextEvent() throws ProtocolException {
        if (stepBackStore) {
            stepBackStore = false;
            return actualEvent;
        }
        try {
            boolean readNext = true;
            while (readNext) {
                readNext = false;
                // Tags, text and opaque data end the loop, and the end of the document throws.
                // Every other token is skipped by reading again.
                token = reader.nextToken();
                switch (token) {
                case WbxmlParser.START_TAG:
                    // Names come from the tag table set by the factory; no namespace is given to
                    // the event.
                    actualEvent = new StandardStartElement(null, reader.getName());
                    readNext = false;
                    continue;
                case WbxmlParser.END_TAG:
                    actualEvent = new StandardEndElement(null, reader.getName());
                    readNext = false;
                    continue;
                case WbxmlParser.TEXT:
                    actualEvent = new StandardCDATAElement(reader.getText());
                    continue;
                case WbxmlParser.WAP_EXTENSION:
                    Object data = reader.getWapExtensionData();
                    if (data instanceof byte[]) {
                        byte[] tmp = (byte[]) data;
                        // Opaque bytes are decoded as UTF-8, as the writer encodes them.
                        actualEvent = new StandardCDATAElement(new String(tmp, "UTF-8"));
                    } else {
                        // Any other extension payload is kept as its string form.
                        actualEvent = new StandardCDATAElement(data.toString());
                    }
                    readNext = false;
                    continue;
                case WbxmlParser.END_DOCUMENT:
                    throw new ProtocolException("Unexpected end of Document");
                default:
                    readNext = true;
                    continue;
                }
            }
        } catch (Throwable e) {
            // A read or parse error, or the end of the document, reaches the caller.
            throw new ProtocolException(e);
        }
        return actualEvent;
    }

    public void stepBack() {
        stepBackStore = true;
    }
}
