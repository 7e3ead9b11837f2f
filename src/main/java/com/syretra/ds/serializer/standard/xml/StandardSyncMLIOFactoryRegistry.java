/*
 * Finds the reader/writer factory for an encoding name such as "xml", "wbxml" or "devInf.wbxml".
 * Classes are registered up front, and each is instantiated on its first lookup, after which the
 * same cached instance is returned. Both tables are keyed by the name with PREFIX prepended.
 */
package com.syretra.ds.serializer.standard.xml;

import com.syretra.ds.api.io.SyncMLIOFactory;
import com.syretra.ds.api.io.SyncMLIOFactoryRegistry;
import com.syretra.ds.serializer.writer.wbxml.SyncMLDevInfWBXMLIOFactory;
import com.syretra.ds.serializer.writer.wbxml.SyncMLWBXMLIOFactory;
import com.syretra.ds.serializer.writer.xml.SyncMLXMLIOFactory;

import java.util.Hashtable;

public class StandardSyncMLIOFactoryRegistry implements SyncMLIOFactoryRegistry {

    private static final String PREFIX = "mysyncml.writer.";
    
    private Hashtable ioFactoryMapClasses = null;
    private Hashtable ioFactoryMap = null;
    
    public StandardSyncMLIOFactoryRegistry() {
        ioFactoryMapClasses = new Hashtable();
        // Instances are created here only to obtain their classes. The instance cache stays empty
        // until a lookup.
        ioFactoryMapClasses.put(PREFIX + "xml", new SyncMLXMLIOFactory().getClass());
        ioFactoryMapClasses.put(PREFIX + "wbxml", new SyncMLWBXMLIOFactory().getClass());
        ioFactoryMapClasses.put(PREFIX + "devInf.wbxml", new SyncMLDevInfWBXMLIOFactory().getClass());
        ioFactoryMap = new Hashtable();
    }

    public SyncMLIOFactory findSyncMLIOFactory(String type) {

        String ioType = PREFIX + type;

        SyncMLIOFactory factory = (SyncMLIOFactory) ioFactoryMap.get(ioType);
        if (factory == null) {
            // For a type with no registered class, the lookup fails inside the try, the error is
            // printed and null is returned. Nothing is cached, so the next call tries again.
            Class factoryClass = (Class) ioFactoryMapClasses.get(ioType);
            try {
                factory = (SyncMLIOFactory)factoryClass.newInstance();
                ioFactoryMap.put(ioType, factory);
            } catch (Exception e) {
                System.out.println("Error while loading factory class for IO type: " + PREFIX + type);
                e.printStackTrace();
            }
            
        }
        
        return factory;

    }

    /**
     * Puts the given instance straight into the cache, so lookups return it rather than a new
     * instance, and also records its class.
     */
    public void registerSyncMLIOFactory(String type, SyncMLIOFactory ioFactory) {

        String ioType = PREFIX + type;
    
        ioFactoryMapClasses.put(ioType, ioFactory.getClass());
        ioFactoryMap.put(ioType, ioFactory);

    }

}
