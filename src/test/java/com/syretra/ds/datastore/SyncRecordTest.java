/*
 * Sets every field of a SyncRecord, gives the output of persist to resurrect on a new record, and
 * checks that each field comes back.
 */
package com.syretra.ds.datastore;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SyncRecordTest {

    @Test
    void persistedRecordResurrectsWithSameFields() throws Exception {
        SyncRecord rec = new SyncRecord();
        // The name holds '&', '<' and '>', so persisting must keep characters that are special in
        // markup.
        rec.setName("Acme & Sons <West>");
        rec.setPrimarySpcEmployeeSpcLogin("jdoe");
        rec.setLocation("Berlin");
        // A description made only of spaces is used to check how whitespace-only values come back.
        rec.setDescription("   ");
        rec.setCurrentSpcVolume("10");
        rec.setTotalSpcPotentialSpcVolume("20");
        rec.setCurrencySpcCode("EUR");
        rec.setCustomerSpcAccountSpcGroup("A");
        rec.setGroupSpcTypeSpcCode("G");
        rec.setInternalSpcOrgSpcFlag("N");
        rec.setPartySpcTypeSpcCode("Org");
        rec.setPartySpcUId("uid-1");
        rec.setMainSpcFaxSpcNumber("+49 1");
        rec.setMainSpcPhoneSpcNumber("+49 2");

        SyncRecord back = new SyncRecord();
        back.resurrect(rec.persist());

        assertEquals("Acme & Sons <West>", back.getName());
        assertEquals("jdoe", back.getPrimarySpcEmployeeSpcLogin());
        assertEquals("Berlin", back.getLocation());
        // The three spaces come back as the empty string, so a whitespace-only value is not kept
        // as written.
        assertEquals("", back.getDescription());
        assertEquals("10", back.getCurrentSpcVolume());
        assertEquals("20", back.getTotalSpcPotentialSpcVolume());
        assertEquals("EUR", back.getCurrencySpcCode());
        assertEquals("A", back.getCustomerSpcAccountSpcGroup());
        assertEquals("G", back.getGroupSpcTypeSpcCode());
        assertEquals("N", back.getInternalSpcOrgSpcFlag());
        assertEquals("Org", back.getPartySpcTypeSpcCode());
        assertEquals("uid-1", back.getPartySpcUId());
        assertEquals("+49 1", back.getMainSpcFaxSpcNumber());
        assertEquals("+49 2", back.getMainSpcPhoneSpcNumber());
    }
}
