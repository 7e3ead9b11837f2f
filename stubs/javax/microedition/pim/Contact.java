/*
 * Stand-in for the phone's PIM API (JSR 75, javax.microedition.pim), which no registry serves.
 * It keeps contacts, events and to-dos in memory, one list per type, and reads and writes vCard 2.1
 * and vCalendar 1.0 for the fields it supports. Only the members this project calls are here.
 */
package javax.microedition.pim;

public interface Contact extends PIMItem {

    /** vCard FN, a string. */
    int FORMATTED_NAME = 100;
    /** vCard N, a string array: family, given, other, prefix, suffix. */
    int NAME = 101;
    int TEL = 102;
    int EMAIL = 103;
    int NOTE = 104;
    int UID = 105;

    int NAME_FAMILY = 0;
    int NAME_GIVEN = 1;
}
