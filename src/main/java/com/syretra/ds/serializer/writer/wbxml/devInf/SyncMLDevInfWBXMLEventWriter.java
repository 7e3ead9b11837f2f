/*
 * Writes a device-information document as WBXML bytes straight to an OutputStream, without a
 * serializer. startDocument writes one of three fixed headers, chosen by the version string. Each
 * start tag is held in pending until the next event shows whether the element has content, and
 * only then is its token written. Text goes out as inline strings, and finishDocument only
 * flushes.
 */
package com.syretra.ds.serializer.writer.wbxml.devInf;

import com.syretra.commons.util.object.DevInfoTagTable;
import com.syretra.ds.api.io.SyncMLCDATAElement;
import com.syretra.ds.api.io.SyncMLEndElement;
import com.syretra.ds.api.io.SyncMLEventWriter;
import com.syretra.ds.api.io.SyncMLStartElement;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;

import org.kxml2.wap.Wbxml;

public class SyncMLDevInfWBXMLEventWriter implements SyncMLEventWriter {

    private OutputStream out;

    /**
     * Maps each tag name to its token; getTagTable builds it on first use.
     */
    private Hashtable tagTable;

    // the current pending element. If set, write start tag
    private String pending;

    private String version;

    // writes the WBXML bytes of the DevInf document directly to the stream
    public SyncMLDevInfWBXMLEventWriter(OutputStream outputStream, String version) {
        this.out = outputStream;
        this.version = version;
    }

    public void add(SyncMLStartElement element) {
        try {
            if (pending != null) {
                // Another start tag means the held element has a child, so it is written with the
                // content bit.
                writePending(true);
            }
            pending = element.getName();
        } catch (Exception e) {
            throw new RuntimeException(e.toString());
        }
    }

    public void add(SyncMLEndElement element) {
        try {
            if (pending != null) {
                // A start followed directly by its end is an empty element, so only its bare token
                // is written and no END byte follows. Example: token 0x05 with no content yields
                // the single byte 0x05.
                writePending(false);
            } else {
                // Nothing is held, so the element had content and its token was written with the
                // content bit; it needs the closing END byte. Example: start, text, end for token
                // 0x05 writes 0x45, the inline string, then END.
                out.write(Wbxml.END);
            }
        } catch (Exception e) {
            throw new RuntimeException(e.toString());
        }
    }

    public void add(SyncMLCDATAElement element) {
        try {
            if (pending != null) {
                writePending(true);
            }
            // Inline string: the byte 0x03, then the text in the UTF-8 the header declares, then a
            // 0x00 terminator.
            out.write(Wbxml.STR_I);
            out.write(element.getCDATAValue().getBytes("UTF-8"));
            out.write(0x00);

        } catch (Exception e) {
            throw new RuntimeException(e.toString());
        }

    }

    public void finishDocument() {
        try {
            out.flush();
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }

    public void startDocument() {
        try {
            if ("1.2".equals(version)) {
                out.write(HEADER_1_2);
            } else if ("1.1".equals(version)) {
                out.write(HEADER_1_1);
            } else if ("1.0".equals(version)) {
                out.write(HEADER_1_0);
            } else {
                // Any other version, null included, is rejected; this RuntimeException is not an
                // IOException, so it leaves the method unwrapped.
                throw new RuntimeException("version " + version + " not supported");
            }

        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }

    private void writePending(boolean hasContent) throws IOException {
        // A name that is missing from the table makes this throw. The add methods pass the
        // failure on as a RuntimeException.
        int value = ((Integer) getTagTable().get(pending)).intValue();
        // Cleared before writing, so a failed write does not leave the name held.
        pending = null;
        if (hasContent) {
            // 0x40 is the WBXML flag for an element with content.
            out.write(0x40 | value);
        } else {
            out.write(value);
        }
    }

    /*
     * Remap the tag string to a token.
     */
    private Hashtable getTagTable() {
        if (tagTable == null) {
            int length = DevInfoTagTable.DEV_INFO_TAG_TABLE.length;
            tagTable = new Hashtable(length);
            for (int i = 0; i < length; i++) {
                // Index i maps to token i + 5 because WBXML tag tokens below 0x05 are global
                // codes; the first table entry becomes 0x05.
                tagTable.put(DevInfoTagTable.DEV_INFO_TAG_TABLE[i], new Integer(i + 5));
            }
        }
        return tagTable;
    }

    /**
     * Written as is by startDocument ahead of any tag token, one array for each accepted version
     * string.
     */
    private static final byte[] HEADER_1_0 = { 0x02, 0x00, 0x00, 0x6A, 0x1D, 0x2D, 0x2F, 0x2F,
            0x53, 0x59, 0x4E, 0x43, 0x4D, 0x4C, 0x2F, 0x2F, 0x44, 0x54, 0x44, 0x20, 0x44, 0x65,
            0x76, 0x49, 0x6E, 0x66, 0x20, 0x31, 0x2E, 0x30, 0x2F, 0x2F, 0x45, 0x4E };

    private static final byte[] HEADER_1_1 = { 0x02, 0x00, 0x00, 0x6A, 0x1D, 0x2D, 0x2F, 0x2F,
            0x53, 0x59, 0x4E, 0x43, 0x4D, 0x4C, 0x2F, 0x2F, 0x44, 0x54, 0x44, 0x20, 0x44, 0x65,
            0x76, 0x49, 0x6E, 0x66, 0x20, 0x31, 0x2E, 0x31, 0x2F, 0x2F, 0x45, 0x4E };

    private static final byte[] HEADER_1_2 = { 0x02, (byte) 0xA4, 0x03, 0x6A, 0x21, 0x2D, 0x2F,
            0x2F, 0x4F, 0x4D, 0x41, 0x2F, 0x2F, 0x44, 0x54, 0x44, 0x20, 0x53, 0x59, 0x4E, 0x43,
            0x4D, 0x4C, 0x2D, 0x44, 0x45, 0x56, 0x49, 0x4E, 0x46, 0x20, 0x31, 0x2E, 0x32, 0x2F,
            0x2F, 0x45, 0x4E };

}
