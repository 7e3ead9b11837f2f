/*
 * Stand-in for the phone's PIM API (JSR 75, javax.microedition.pim), which no registry serves.
 * It keeps contacts, events and to-dos in memory, one list per type, and reads and writes vCard 2.1
 * and vCalendar 1.0 for the fields it supports. Only the members this project calls are here.
 */
package javax.microedition.pim;

import java.util.Enumeration;
import java.util.Vector;

/** One in-memory list; it serves as contact, event or to-do list by its type. */
final class MemoryPIMList implements ContactList, EventList, ToDoList {

    /** Per list type (index 1 to 3): the vData object, its properties, fields and data types. */
    static final String[] OBJECTS = { null, "VCARD", "VEVENT", "VTODO" };

    static final String[][] PROPERTIES = { {},
            { "UID", "FN", "N", "TEL", "EMAIL", "NOTE" },
            { "UID", "SUMMARY", "LOCATION", "DESCRIPTION", "DTSTART", "DTEND" },
            { "UID", "SUMMARY", "DESCRIPTION", "DUE", "STATUS" } };

    static final int[][] FIELDS = { {},
            { Contact.UID, Contact.FORMATTED_NAME, Contact.NAME, Contact.TEL, Contact.EMAIL, Contact.NOTE },
            { Event.UID, Event.SUMMARY, Event.LOCATION, Event.NOTE, Event.START, Event.END },
            { ToDo.UID, ToDo.SUMMARY, ToDo.NOTE, ToDo.DUE, ToDo.COMPLETED } };

    static final int[][] TYPES = { {},
            { PIMItem.STRING, PIMItem.STRING, PIMItem.STRING_ARRAY, PIMItem.STRING, PIMItem.STRING, PIMItem.STRING },
            { PIMItem.STRING, PIMItem.STRING, PIMItem.STRING, PIMItem.STRING, PIMItem.DATE, PIMItem.DATE },
            { PIMItem.STRING, PIMItem.STRING, PIMItem.STRING, PIMItem.DATE, PIMItem.BOOLEAN } };

    private static int uidCounter;

    final int type;

    private final Vector items = new Vector();

    MemoryPIMList(int type) {
        this.type = type;
    }

    static int indexOf(int type, int field) {
        for (int i = 0; i < FIELDS[type].length; i++) {
            if (FIELDS[type][i] == field) {
                return i;
            }
        }
        throw new IllegalArgumentException("field " + field + " is not supported");
    }

    synchronized void store(MemoryPIMItem item) {
        int uidField = FIELDS[type][0];
        if (item.countValues(uidField) == 0) {
            item.addString(uidField, PIMItem.ATTR_NONE, OBJECTS[type] + "-" + System.currentTimeMillis() + "-" + (++uidCounter));
        }
        if (!items.contains(item)) {
            items.addElement(item);
        }
    }

    public synchronized Enumeration items() {
        return ((Vector) items.clone()).elements();
    }

    public int[] getSupportedFields() {
        return (int[]) FIELDS[type].clone();
    }

    public int getFieldDataType(int field) {
        return TYPES[type][indexOf(type, field)];
    }

    public void close() {
    }

    private MemoryPIMItem create() {
        return new MemoryPIMItem(type, this);
    }

    /** The copy leaves the UID out: the list gives the new item its own on commit. */
    private MemoryPIMItem copy(PIMItem item) {
        MemoryPIMItem result = create();
        result.copyValues((MemoryPIMItem) item, FIELDS[type][0]);
        return result;
    }

    private synchronized void remove(PIMItem item) throws PIMException {
        if (!items.removeElement(item)) {
            throw new PIMException("item is not in the list");
        }
    }

    public Contact createContact() {
        return create();
    }

    public Contact importContact(Contact item) {
        return copy(item);
    }

    public void removeContact(Contact item) throws PIMException {
        remove(item);
    }

    public Event createEvent() {
        return create();
    }

    public Event importEvent(Event item) {
        return copy(item);
    }

    public void removeEvent(Event item) throws PIMException {
        remove(item);
    }

    public ToDo createToDo() {
        return create();
    }

    public ToDo importToDo(ToDo item) {
        return copy(item);
    }

    public void removeToDo(ToDo item) throws PIMException {
        remove(item);
    }
}
