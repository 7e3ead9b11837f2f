/*
 * Builds the reader and writer for device-information documents in WBXML. The reader is a kxml
 * WbxmlParser given the DevInfoTagTable as code page 0, and the writer emits the bytes itself
 * through SyncMLDevInfWBXMLEventWriter. Both creators return null instead of throwing when setup
 * fails.
 */
package com.syretra.ds.serializer.writer.wbxml;

import com.syretra.commons.util.object.DevInfoTagTable;
import com.syretra.ds.api.io.SyncMLEventFactory;
import com.syretra.ds.api.io.SyncMLEventReader;
import com.syretra.ds.api.io.SyncMLEventWriter;
import com.syretra.ds.api.io.SyncMLIOFactory;
import com.syretra.ds.serializer.writer.wbxml.devInf.SyncMLDevInfWBXMLEventWriter;

import java.io.InputStream;
import java.io.OutputStream;

import org.kxml2.wap.WbxmlParser;

/**
 * This class implements the {@link SyncMLIOFactory}. This is the most simple implementation over
 * kxml.
 * 
 */
public class SyncMLDevInfWBXMLIOFactory implements SyncMLIOFactory {

    /**
     * One SyncMLWBXMLEventFactory is shared by every caller of createEventFactory.
     */
    private SyncMLEventFactory eventFactory = new SyncMLWBXMLEventFactory();

    public SyncMLEventFactory createEventFactory() {
        return eventFactory;
    }

    public SyncMLEventReader createSyncMLEventReader(InputStream inputStream) {
        try {
            WbxmlParser xmlReader = new WbxmlParser();
            // hardcoded to the DevInf tag table
            xmlReader.setTagTable(0, DevInfoTagTable.DEV_INFO_TAG_TABLE);
            // No encoding is given, so none is forced on the parser.
            xmlReader.setInput(inputStream, null);
            return new SyncMLWBXMLEventReader(xmlReader);
        } catch (Exception e) {
            return null;
        }
    }

    public SyncMLEventWriter createSyncMLEventWriter(OutputStream outputStream, String version) {
        try {
            // hardcoded to the DevInf writer
            return new SyncMLDevInfWBXMLEventWriter(outputStream, version);
        } catch (Exception e) {
            // The constructor only stores its arguments, so an unsupported version is not caught
            // here; it surfaces later as a RuntimeException from startDocument.
            return null;
        }
    }

    public String getMimeTypeExtension() {
        return "wbxml";
    }
}
