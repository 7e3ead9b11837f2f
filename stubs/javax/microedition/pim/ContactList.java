/*
 * Stand-in for the phone's PIM API (JSR 75, javax.microedition.pim), which no registry serves.
 * It keeps contacts, events and to-dos in memory, one list per type, and reads and writes vCard 2.1
 * and vCalendar 1.0 for the fields it supports. Only the members this project calls are here.
 */
package javax.microedition.pim;

public interface ContactList extends PIMList {

    Contact createContact();

    /** A new, uncommitted item of this list with the given item's values. */
    Contact importContact(Contact item);

    void removeContact(Contact item) throws PIMException;
}
