/*
 * Maps MIME types to deserializer instances, filling the table with fixed defaults at
 * construction. It passes itself to each deserializer so they can look up deserializers for nested
 * content. A lookup for an unknown type falls back to the entry under the key "standard" and
 * remembers that choice. The XML and WBXML variants of a type are served by the same deserializer
 * classes.
 */
package com.syretra.ds.serializer.standard.xml;

import com.syretra.ds.api.io.SyncMLDeserializer;
import com.syretra.ds.api.io.SyncMLDeserializerRegestry;
import com.syretra.ds.serializer.standard.xml.bytearray.ByteArraySyncMLDeserializer;
import com.syretra.ds.serializer.standard.xml.v1_1.DevInfSyncMLDeserializerV112;
import com.syretra.ds.serializer.standard.xml.v1_1.MetaInfSyncMLDeserializerV112;
import com.syretra.ds.serializer.standard.xml.v1_1.SyncMLSyncMLDeserializerV112;

import java.util.Hashtable;

public class StandardSyncMLDeserializerRegestry implements
        SyncMLDeserializerRegestry {

    private Hashtable deserializers = new Hashtable();

    public StandardSyncMLDeserializerRegestry () {

        // A failure while building one default stops the remaining registrations but is only
        // printed. The registry is still constructed with whatever was registered before the
        // failure.
        try {
            registerSyncMLDeserializer ("standard" ,
                    new ByteArraySyncMLDeserializer (this));

            registerSyncMLDeserializer ("application/vnd.syncml+xml" ,
                new SyncMLSyncMLDeserializerV112 (this));

            registerSyncMLDeserializer ("application/vnd.syncml+wbxml" ,
                new SyncMLSyncMLDeserializerV112 (this));

            registerSyncMLDeserializer ("syncml:metinf" ,
                new MetaInfSyncMLDeserializerV112 (this));

            registerSyncMLDeserializer ("application/vnd.syncml-devinf+xml" ,
                new DevInfSyncMLDeserializerV112 (this));

            registerSyncMLDeserializer ("application/vnd.syncml-devinf+wbxml" ,
                new DevInfSyncMLDeserializerV112 (this));

            registerSyncMLDeserializer ("application/vnd.omads-file+xml" ,
                    new ByteArraySyncMLDeserializer (this));
                
        }
        catch (Exception e) {
            System.out.println ("Error while registering standard deserializer!");
            e.printStackTrace();
        }
    }

    /**
     * For example, "text/plain" is not registered, so the "standard" entry is returned and stored
     * under "text/plain", and later lookups for that type hit the first branch. If there is no
     * "standard" entry, null is returned and nothing is stored.
     */
    public SyncMLDeserializer findSyncMLDeserializer (String mimeType) {

        SyncMLDeserializer result = (SyncMLDeserializer) getDeserializers().get(mimeType);
        if (result != null) {
            return result;
        }
        result = (SyncMLDeserializer) getDeserializers().get("standard");
        if (result != null) {
            registerSyncMLDeserializer(mimeType, result);
        }
        return result;
    }

    public void registerSyncMLDeserializer (String mimetype,
            SyncMLDeserializer deserializer) {

        // Hashtable replaces any earlier entry for the same key, so registering a type again
        // overrides a default or a remembered fallback.
        getDeserializers().put (mimetype , deserializer);
    }

    /**
     * Returns the table created at field initialisation, and recreates an empty one only if the
     * field has been set to null.
     */
    private Hashtable getDeserializers () {

        if (deserializers == null) {
            deserializers = new Hashtable ();
        }

        return deserializers;
    }

}
