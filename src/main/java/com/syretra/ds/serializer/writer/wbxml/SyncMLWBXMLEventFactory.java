/*
 * Creates the element events for the WBXML path as the standard start, end and character-data
 * implementations; namespace and name are stored as given, though the WBXML reader passes null and
 * the WBXML writer does not use the namespace.
 */
package com.syretra.ds.serializer.writer.wbxml;

import com.syretra.ds.api.io.SyncMLCDATAElement;
import com.syretra.ds.api.io.SyncMLEndElement;
import com.syretra.ds.api.io.SyncMLEventFactory;
import com.syretra.ds.api.io.SyncMLStartElement;
import com.syretra.ds.api.io.standard.StandardCDATAElement;
import com.syretra.ds.api.io.standard.StandardEndElement;
import com.syretra.ds.api.io.standard.StandardStartElement;

public class SyncMLWBXMLEventFactory implements SyncMLEventFactory {

    public SyncMLEndElement createEndElement(String namespace, String name) {
        return new StandardEndElement(namespace, name);
    }

    public SyncMLStartElement createStartElement(String namespace, String name) {
        return new StandardStartElement(namespace, name);
    }

    public SyncMLCDATAElement createCDATAElement(String value) {

        return new StandardCDATAElement(value);
    }

}
