/*
 * Stand-in for the phone's PIM API (JSR 75, javax.microedition.pim), which no registry serves.
 * It keeps contacts, events and to-dos in memory, one list per type, and reads and writes vCard 2.1
 * and vCalendar 1.0 for the fields it supports. Only the members this project calls are here.
 */
package javax.microedition.pim;

public interface Event extends PIMItem {

    int SUMMARY = 200;
    int NOTE = 201;
    /** The same field number as ToDo.UID, as on phones. */
    int UID = 202;
    int LOCATION = 203;
    /** Dates, in milliseconds since 1970 (UTC). */
    int START = 204;
    int END = 205;
}
