/*
 * Stand-in for the phone's PIM API (JSR 75, javax.microedition.pim), which no registry serves.
 * It keeps contacts, events and to-dos in memory, one list per type, and reads and writes vCard 2.1
 * and vCalendar 1.0 for the fields it supports. Only the members this project calls are here.
 */
package javax.microedition.pim;

import java.util.Enumeration;

public interface PIMList {

    /** The committed items of this list. */
    Enumeration items() throws PIMException;

    int[] getSupportedFields();

    int getFieldDataType(int field);

    void close() throws PIMException;
}
