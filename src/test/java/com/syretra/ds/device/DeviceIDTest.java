/*
 * Checks that DeviceID creates a 15-digit ID on a fresh record store, that a second instance
 * returns the same ID, and that the ID is the only record in the DEVICEID store.
 */
package com.syretra.ds.device;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.mep.client.api.MidpHost;

import javax.microedition.rms.RecordStore;

import org.junit.jupiter.api.Test;

class DeviceIDTest {

    @Test
    void deviceIdIsCreatedOnceAndKeptInTheRecordStore() throws Exception {
        MidpHost.reset();
        String id = new DeviceID().getDeviceID();
        assertTrue(id.matches("[0-9]{15}"), id);
        assertEquals(id, new DeviceID().getDeviceID());

        RecordStore store = RecordStore.openRecordStore("DEVICEID", false);
        assertEquals(1, store.getNumRecords());
        assertEquals(id, new String(store.getRecord(1)));
        store.closeRecordStore();
    }
}
