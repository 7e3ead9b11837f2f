/*
 * Stand-in for the phone's PIM API (JSR 75, javax.microedition.pim), which no registry serves.
 * It keeps contacts, events and to-dos in memory, one list per type, and reads and writes vCard 2.1
 * and vCalendar 1.0 for the fields it supports. Only the members this project calls are here.
 */
package javax.microedition.pim;

public interface ToDo extends PIMItem {

    /** SUMMARY, NOTE and UID have the numbers of the Event fields of the same name. */
    int SUMMARY = 200;
    int NOTE = 201;
    int UID = 202;
    /** A date, in milliseconds since 1970 (UTC). */
    int DUE = 210;
    int COMPLETED = 211;
}
