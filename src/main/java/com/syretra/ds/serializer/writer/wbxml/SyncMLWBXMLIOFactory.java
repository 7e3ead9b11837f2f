/*
 * Builds WBXML readers and writers for SyncML messages over kxml's SyncML support, with code page
 * 0 swapped for a private copy of kxml's table that has one renamed entry. The reader and the
 * writer get the same table, so names written by one are read back by the other. Both creators
 * return null instead of throwing when setup fails.
 */
package com.syretra.ds.serializer.writer.wbxml;

import com.syretra.ds.api.io.SyncMLEventFactory;
import com.syretra.ds.api.io.SyncMLEventReader;
import com.syretra.ds.api.io.SyncMLEventWriter;
import com.syretra.ds.api.io.SyncMLIOFactory;

import java.io.InputStream;
import java.io.OutputStream;

import org.kxml2.wap.WbxmlParser;
import org.kxml2.wap.WbxmlSerializer;
import org.kxml2.wap.syncml.SyncML;

/**
 * This class implements the {@link SyncMLIOFactory}. This is the most simple implementation over
 * kxml.
 * 
 */
public class SyncMLWBXMLIOFactory implements SyncMLIOFactory {

    private SyncMLEventFactory eventFactory = new SyncMLWBXMLEventFactory();

    /**
     * kxml's SyncML code page 0 names token 0x33 "NumberOfChanged"; SyncML (and the serializer and
     * deserializer here) call it "NumberOfChanges".
     */
    private static final String[] TAG_TABLE_0 = new String[SyncML.TAG_TABLE_0.length];
    static {
        // Copied so that the entry change below leaves kxml's own table unchanged.
        System.arraycopy(SyncML.TAG_TABLE_0, 0, TAG_TABLE_0, 0, TAG_TABLE_0.length);
        // Tag tokens start at 0x05, so the table index is the token minus 5: token 0x33 lands at
        // index 46.
        TAG_TABLE_0[0x33 - 5] = "NumberOfChanges";
    }

    public SyncMLEventFactory createEventFactory() {
        return eventFactory;
    }

    public SyncMLEventReader createSyncMLEventReader(InputStream inputStream) {
        try {
            WbxmlParser xmlReader = SyncML.createParser();
            // Set after createParser, so this table is the one used for page 0.
            xmlReader.setTagTable(0, TAG_TABLE_0);
            xmlReader.setInput(inputStream, null);
            return new SyncMLWBXMLEventReader(xmlReader);
        } catch (Exception e) {
            return null;
        }
    }

    public SyncMLEventWriter createSyncMLEventWriter(OutputStream outputStream, String version) {
        try {
            WbxmlSerializer writer = SyncML.createSerializer();
            writer.setTagTable(0, TAG_TABLE_0);
            writer.setOutput(outputStream, null);
            return new SyncMLWBXMLEventWriter(writer);
        } catch (Exception e) {
            return null;
        }
    }

    public String getMimeTypeExtension() {
        return "wbxml";
    }
}
