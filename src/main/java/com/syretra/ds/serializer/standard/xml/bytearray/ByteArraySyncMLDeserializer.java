/*
 * Reads the text content of one element from a SyncML event reader through the inherited
 * readCharactes helper, and rethrows any ProtocolException as SyncMLException so callers only
 * handle the API exception type.
 */
package com.syretra.ds.serializer.standard.xml.bytearray;

import com.syretra.ds.api.SyncMLException;
import com.syretra.ds.api.io.SyncMLDeserializer;
import com.syretra.ds.api.io.SyncMLDeserializerRegestry;
import com.syretra.ds.api.io.SyncMLEventReader;
import com.syretra.ds.protocol.ProtocolException;
import com.syretra.ds.serializer.standard.xml.AbstractSyncMLDeserializer;

public class ByteArraySyncMLDeserializer extends AbstractSyncMLDeserializer implements SyncMLDeserializer {


    public ByteArraySyncMLDeserializer(SyncMLDeserializerRegestry regestry) {
        super(regestry);
    }

    public Object deserialize(SyncMLEventReader reader) throws SyncMLException {
        try {
            return super.readCharactes(reader);
        } catch (ProtocolException e) {
            // The ProtocolException is kept as the cause.
            throw new SyncMLException(e);
        }
    }


}
