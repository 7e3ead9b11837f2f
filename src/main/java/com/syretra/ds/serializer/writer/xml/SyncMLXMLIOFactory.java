/*
 * Builds XML readers and writers for SyncML over XmlPull. The reader gets a new namespace-aware
 * pull parser on each call; if setup fails, a stack trace is printed and null is returned. The
 * writer writes straight to the stream and ignores the version.
 */
package com.syretra.ds.serializer.writer.xml;

import com.syretra.ds.api.io.SyncMLEventFactory;
import com.syretra.ds.api.io.SyncMLEventReader;
import com.syretra.ds.api.io.SyncMLEventWriter;
import com.syretra.ds.api.io.SyncMLIOFactory;

import java.io.InputStream;
import java.io.OutputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * This class implements the {@link SyncMLIOFactory}. This is the most simple implementation over
 * XmlPull.
 * 
 */
public class SyncMLXMLIOFactory implements SyncMLIOFactory {

    private SyncMLEventFactory eventFactory = new SyncMLXMLEventFactory();

    public SyncMLEventFactory createEventFactory() {
        return eventFactory;
    }

    public SyncMLEventReader createSyncMLEventReader(InputStream inputStream) {
        try {
            // A new factory and parser are made on each call, so readers share no parser state.
            XmlPullParser xmlReader = XmlPullParserFactory.newInstance().newPullParser();
            
            xmlReader.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES,true);
            // A null encoding lets the parser work out the charset from the input.
            xmlReader.setInput(inputStream, null);
            return new SyncMLXMLEventReader(xmlReader);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public SyncMLEventWriter createSyncMLEventWriter(OutputStream outputStream, String version) {
        return new SyncMLXMLEventWriter(outputStream);
    }

    public String getMimeTypeExtension() {
        return "xml";
    }
}
