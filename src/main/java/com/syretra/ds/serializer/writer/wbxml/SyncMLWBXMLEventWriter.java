/*
 * Writes SyncML events through a kxml WbxmlSerializer that the factory has already given its tag
 * table and output stream. Start and end tags go straight to the serializer without a namespace,
 * and every piece of character data becomes an opaque block. startDocument and finishDocument must
 * bracket the other calls. Each IOException is rethrown as a RuntimeException carrying only its
 * text.
 */
package com.syretra.ds.serializer.writer.wbxml;

import com.syretra.ds.api.io.SyncMLCDATAElement;
import com.syretra.ds.api.io.SyncMLEndElement;
import com.syretra.ds.api.io.SyncMLEventWriter;
import com.syretra.ds.api.io.SyncMLStartElement;

import java.io.IOException;

import org.kxml2.wap.Wbxml;
import org.kxml2.wap.WbxmlSerializer;

public class SyncMLWBXMLEventWriter implements SyncMLEventWriter {

    private WbxmlSerializer writer;

    public SyncMLWBXMLEventWriter(WbxmlSerializer writer) {
        this.writer = writer;
    }

    public void add(SyncMLStartElement element) {
        try {
            writer.startTag(null, element.getName());
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }

    public void add(SyncMLEndElement element) {
        try {
            writer.endTag(null, element.getName());
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }

    public void add(SyncMLCDATAElement element) {
        // A null value makes getBytes throw NullPointerException, which the IOException handler
        // does not catch.
        String cdata = element.getCDATAValue();
        try {
            // write the character data as opaque data, in the UTF-8 the document declares
            addOpaque(cdata.getBytes("UTF-8"));
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }

    /**
     * Writes the bytes unchanged as opaque data, as a nested WBXML document needs.
     */
    public void addOpaque(byte[] data) {
        try {
            writer.writeWapExtension(Wbxml.OPAQUE, data);
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }

    public void finishDocument() {
        try {
            writer.endDocument();
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }

    public void startDocument() {
        try {
            // Must come before any add, since the serializer starts its output here; the encoding
            // is left null and standalone is set to false.
            writer.startDocument(null, new Boolean(false));
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }
}
