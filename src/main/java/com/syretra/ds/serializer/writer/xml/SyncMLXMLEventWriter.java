/*
 * Writes SyncML events as XML text, encoding each piece as UTF-8 straight to the OutputStream.
 * Start tags carry a default xmlns attribute when a namespace is set, and end tags never do. Text
 * is wrapped in CDATA sections only when needsMask finds markup characters. startDocument writes
 * nothing, and finishDocument flushes and closes the stream.
 */
package com.syretra.ds.serializer.writer.xml;

import com.syretra.ds.api.io.SyncMLCDATAElement;
import com.syretra.ds.api.io.SyncMLEndElement;
import com.syretra.ds.api.io.SyncMLEventWriter;
import com.syretra.ds.api.io.SyncMLStartElement;

import java.io.IOException;
import java.io.OutputStream;

public class SyncMLXMLEventWriter implements SyncMLEventWriter {

    private OutputStream writer;

    public SyncMLXMLEventWriter(OutputStream writer) {
        this.writer = writer;
    }

    public void add(SyncMLStartElement element) {
        try {
            StringBuffer builder = new StringBuffer();
            builder.append('<');
            builder.append(element.getName());
            if (element.getNamespace() != null && !"".equals(element.getNamespace())) {
                builder.append(" xmlns=\"").append(element.getNamespace()).append('"');
            }
            builder.append('>');
            writer.write(builder.toString().getBytes("UTF-8"));
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }

    public void add(SyncMLEndElement element) {
        try {
            StringBuffer builder = new StringBuffer();
            builder.append("</");
            builder.append(element.getName());
            builder.append('>');
            writer.write(builder.toString().getBytes("UTF-8"));
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }

    public void add(SyncMLCDATAElement element) {
        String cdata = element.getCDATAValue();
        boolean needsMask = needsMask(cdata);
        StringBuffer builder=new StringBuffer();
        if (needsMask) {
            builder.append("<![CDATA[");
            // A "]]>" in the text would end the section early, so the section is closed after
            // its "]]" and a new one is opened for the ">".
            int start = 0;
            for (int end; (end = cdata.indexOf("]]>", start)) >= 0; start = end + 2) {
                // Example: "x]]>y" gives <![CDATA[x]]]]><![CDATA[>y]]>; the first section ends
                // after "x]]" and the ">" starts the next one.
                builder.append(cdata.substring(start, end + 2)).append("]]><![CDATA[");
            }
            // Only the text after the last split is left to append.
            cdata = cdata.substring(start);
        }
        builder.append(cdata);
        if (needsMask) {
            builder.append("]]>");
        }
        
        try {
            writer.write(builder.toString().getBytes("UTF-8"));
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }

    }
    
    private boolean needsMask(String cdata) {
        // Text that already begins with a CDATA opener, after trimming, is written unchanged with
        // no further checks.
        if (cdata.trim().startsWith("<![CDATA[")){
            return false;
        }
        else {
            // Only <, > and & in the trimmed text call for a CDATA section: "a<b" becomes
            // <![CDATA[a<b]]>, while "a b" is written as is.
            for (int i = 0; i < cdata.trim().toCharArray().length; i++) {
                switch (cdata.trim().toCharArray()[i]) {
                case '<':
                case '>':
                case '&':
                    return true;
                }
                
            }
        }
        return false;
    }
    

    public void finishDocument() {
        try {
            writer.flush();
            // Closes the caller's stream, so nothing more can be written to it afterwards.
            writer.close();
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }

    /**
     * No XML declaration is written; the output begins with the first start tag.
     */
    public void startDocument() {}
}
