/*
 * Maps MIME types to serializer instances, mirroring the deserializer registry. Defaults are
 * registered at construction, with the registry passed to each so they can find serializers for
 * nested content. An unregistered type falls back to the "standard" entry, which is then stored
 * under that type so later lookups find it directly.
 */
package com.syretra.ds.serializer.standard.xml;

import com.syretra.ds.api.io.SyncMLSerializer;
import com.syretra.ds.api.io.SyncMLSerializerRegestry;
import com.syretra.ds.serializer.standard.xml.bytearray.ByteArraySyncMLSerializer;
import com.syretra.ds.serializer.standard.xml.v1_1.DevInfSyncMLSerializerV112;
import com.syretra.ds.serializer.standard.xml.v1_1.MetaInfSyncMLSerializerV112;
import com.syretra.ds.serializer.standard.xml.v1_1.SyncMLSyncMLSerializerV112;

import java.util.Hashtable;

public class StandardSyncMLSerializerRegestry implements
        SyncMLSerializerRegestry {

    private Hashtable serializers = new Hashtable ();

    public StandardSyncMLSerializerRegestry () {

        // Any exception from a constructor stops the later registrations and is only printed. The
        // registry is still usable with the entries made so far.
        try {
            registerSyncMLSerializer ("standard" ,
                    new ByteArraySyncMLSerializer (this));

            registerSyncMLSerializer ("application/vnd.syncml+xml" ,
                new SyncMLSyncMLSerializerV112 (this));

            registerSyncMLSerializer ("application/vnd.syncml+wbxml" ,
                new SyncMLSyncMLSerializerV112 (this));

            registerSyncMLSerializer ("syncml:metinf" ,
                new MetaInfSyncMLSerializerV112 (this));

            registerSyncMLSerializer ("application/vnd.syncml-devinf+xml" ,
                new DevInfSyncMLSerializerV112 (this));

            registerSyncMLSerializer ("application/vnd.syncml-devinf+wbxml" ,
                new DevInfSyncMLSerializerV112 (this));

            registerSyncMLSerializer ("application/vnd.omads-file+xml" ,
                new ByteArraySyncMLSerializer (this));

        }
        catch (Exception e) {
            System.out.println ("Error while registering standard deserializer!");
            e.printStackTrace();
        }
    }

    /**
     * For example, after the first lookup of "image/png", that key maps to the same serializer
     * instance as "standard". A later registerSyncMLSerializer call for "image/png" replaces that
     * fallback.
     */
    public SyncMLSerializer findSyncMLSerializer (String mimeType) {

        SyncMLSerializer result = (SyncMLSerializer) getSerializers().get(mimeType);
        if (result != null) {
            return result;
        }
        result = (SyncMLSerializer) getSerializers().get("standard");
        if (result != null) {
            registerSyncMLSerializer(mimeType, result);
        }
        return result;
    }

    public void registerSyncMLSerializer (String mimetype,
            SyncMLSerializer serializer) {

        getSerializers().put (mimetype , serializer);
    }

    /**
     * Returns the table created at field initialisation, and creates a new empty one only if the
     * field is null.
     */
    private Hashtable getSerializers () {

        if (serializers == null) {
            serializers = new Hashtable();
        }

        return serializers;
    }

}
