/*
 * Creates the element events for the XML path as the standard start, end and character-data
 * implementations; the namespace given to a start element is the one SyncMLXMLEventWriter emits as
 * a default xmlns attribute.
 */
package com.syretra.ds.serializer.writer.xml;

import com.syretra.ds.api.io.SyncMLCDATAElement;
import com.syretra.ds.api.io.SyncMLEndElement;
import com.syretra.ds.api.io.SyncMLEventFactory;
import com.syretra.ds.api.io.SyncMLStartElement;
import com.syretra.ds.api.io.standard.StandardCDATAElement;
import com.syretra.ds.api.io.standard.StandardEndElement;
import com.syretra.ds.api.io.standard.StandardStartElement;

public class SyncMLXMLEventFactory implements SyncMLEventFactory {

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
