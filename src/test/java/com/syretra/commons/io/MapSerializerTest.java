/*
 * Saves typed SerializableMaps through MapSerializer and loads them back into fresh maps that have
 * the same name and element types. MidpHost is reset before each test, so no map stored by another
 * test can be found.
 */
package com.syretra.commons.io;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.mep.client.api.MidpHost;
import java.io.IOException;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MapSerializerTest {

    @BeforeEach
    void freshRms() {
        MidpHost.reset();
    }

    @Test
    void typedMapsSaveAndLoadThroughRecordStore() throws Exception {
        SerializableMap ints = new SerializableMap("ints", SerializableMap.MAP_ELEMENT_TYPE_INTEGER, SerializableMap.MAP_ELEMENT_TYPE_LONG);
        // 1L << 40 needs more than 32 bits, so the long values must survive in full. The negative
        // key and value check that the sign is kept.
        ints.put(Integer.valueOf(1), Long.valueOf(1L << 40));
        ints.put(Integer.valueOf(-2), Long.valueOf(-5));
        SerializableMap strs = new SerializableMap("strs", SerializableMap.MAP_ELEMENT_TYPE_STRING, SerializableMap.MAP_ELEMENT_TYPE_BOOLEAN);
        strs.put("yes", Boolean.TRUE);
        // A key with a letter past ASCII checks that string keys keep their characters.
        strs.put("n\u00e4", Boolean.FALSE);
        MapSerializer serializer = MapSerializer.getSerializer();
        serializer.serializeMap(ints);
        serializer.serializeMap(strs);
        strs.put("later", Boolean.TRUE);
        serializer.serializeMap(strs); // saving again replaces the stored map

        SerializableMap intsBack = serializer.deserializeMap(new SerializableMap("ints", SerializableMap.MAP_ELEMENT_TYPE_INTEGER, SerializableMap.MAP_ELEMENT_TYPE_LONG));
        assertEquals(ints, intsBack);
        assertEquals(strs, serializer.deserializeMap(new SerializableMap("strs", SerializableMap.MAP_ELEMENT_TYPE_STRING, SerializableMap.MAP_ELEMENT_TYPE_BOOLEAN)));
    }

    @Test
    void wrongTypesAndMissingStoresAreRejected() {
        SerializableMap map = new SerializableMap("none", SerializableMap.MAP_ELEMENT_TYPE_STRING, SerializableMap.MAP_ELEMENT_TYPE_INTEGER);
        // put returns null and stores nothing when the key or value does not match the declared
        // element types, so the map stays empty.
        assertNull(map.put("a", "not an int"));
        assertNull(map.put(Integer.valueOf(1), Integer.valueOf(1)));
        assertTrue(map.isEmpty());
        // No map named "none" was saved after the reset, so loading it throws IOException, as does
        // saving null.
        assertThrows(IOException.class, () -> MapSerializer.getSerializer().deserializeMap(map));
        assertThrows(IOException.class, () -> MapSerializer.getSerializer().serializeMap(null));
    }
}
