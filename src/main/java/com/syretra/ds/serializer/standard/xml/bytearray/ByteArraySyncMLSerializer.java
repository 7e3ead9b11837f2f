/*
 * Writes a value as a single CDATA element, turning byte arrays into text and using toString for
 * any other object.
 */
package com.syretra.ds.serializer.standard.xml.bytearray;

import com.syretra.ds.api.io.SyncMLCDATAElement;
import com.syretra.ds.api.io.SyncMLEventFactory;
import com.syretra.ds.api.io.SyncMLEventWriter;
import com.syretra.ds.api.io.SyncMLIOFactory;
import com.syretra.ds.api.io.SyncMLSerializerRegestry;
import com.syretra.ds.serializer.standard.xml.AbstractSyncMLSerializer;

public class ByteArraySyncMLSerializer extends AbstractSyncMLSerializer {


    public ByteArraySyncMLSerializer(SyncMLSerializerRegestry regestry) {
        super(regestry);
    }

    public void serialize(Object syncMLObject, SyncMLEventWriter writer, SyncMLEventFactory eventFactory, SyncMLIOFactory ioFactory) {
        SyncMLCDATAElement element = null;
        if( syncMLObject instanceof byte[]) {
            // new String(byte[]) decodes with the platform default charset, so the written text
            // depends on the JVM encoding setting.
            element = eventFactory.createCDATAElement(new String((byte[])syncMLObject));
        } else {
            // A null value lands in this branch and throws NullPointerException at toString.
            element = eventFactory.createCDATAElement(syncMLObject.toString());
        }
        // Nothing is written when the factory returns no element.
        if (element != null) {
            writer.add(element);
        }
    }


}
