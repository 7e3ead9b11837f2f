/*
 * Turns an XmlPull parser's events into SyncML events one at a time, with a one-event step back.
 * nextEvent advances the parser until a start tag, end tag or text arrives, and keeps that event
 * in actualEvent so stepBack can replay it. hasNext reads the parser's current event type and
 * keeps no state of its own.
 */
package com.syretra.ds.serializer.writer.xml;

import com.syretra.ds.api.io.SyncMLEvent;
import com.syretra.ds.api.io.SyncMLEventReader;
import com.syretra.ds.api.io.standard.StandardCDATAElement;
import com.syretra.ds.api.io.standard.StandardEndElement;
import com.syretra.ds.api.io.standard.StandardStartElement;
import com.syretra.ds.protocol.ProtocolException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SyncMLXMLEventReader implements SyncMLEventReader {

    private XmlPullParser reader;

    private SyncMLEvent actualEvent;

    /**
     * Set by stepBack. Only one replay is possible, since the flag is a boolean and nextEvent
     * clears it; before any nextEvent the replayed event is null.
     */
    private boolean stepBackStore = false;

    SyncMLXMLEventReader(XmlPullParser reader) {
        this.reader = reader;
    }

    public boolean hasNext() {
        try {
            return reader.getEventType() != XmlPullParser.END_DOCUMENT;
        } catch (XmlPullParserException e) {
            // A parser error is printed and reported as no further events.
            e.printStackTrace();
            return false;
        }
    }

    public SyncMLEvent nextEvent() throws ProtocolException {
        if (stepBackStore) {
            stepBackStore = false;
            return actualEvent;
        }
        try {
            boolean readNext = true;
            while (readNext) {
                // Only tags and text end the loop, the end of the document throws, and other
                // events are skipped. Whitespace between tags also arrives as text events.
                switch (reader.next()) {
                case XmlPullParser.START_TAG:
                    // The namespace is the parsed URI because the factory turns namespace
                    // processing on.
                    actualEvent = new StandardStartElement(reader.getNamespace(), reader.getName());
                    readNext = false;
                    continue;
                case XmlPullParser.END_TAG:
                    actualEvent = new StandardEndElement(reader.getNamespace(), reader.getName());
                    readNext = false;
                    continue;
                case XmlPullParser.TEXT:
                    actualEvent = new StandardCDATAElement(reader.getText());
                    readNext = false;
                    continue;
                case XmlPullParser.END_DOCUMENT:
                    throw new ProtocolException("Unexpected end of Document");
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
