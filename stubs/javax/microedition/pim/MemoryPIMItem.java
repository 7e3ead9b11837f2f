/*
 * Stand-in for the phone's PIM API (JSR 75, javax.microedition.pim), which no registry serves.
 * It keeps contacts, events and to-dos in memory, one list per type, and reads and writes vCard 2.1
 * and vCalendar 1.0 for the fields it supports. Only the members this project calls are here.
 */
package javax.microedition.pim;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** One contact, event or to-do: each field's values in a Vector. */
final class MemoryPIMItem implements Contact, Event, ToDo {

    final int type;

    /** Null for an item read by fromSerialFormat, until a list imports it. */
    private final MemoryPIMList list;

    private final Hashtable values = new Hashtable();

    private boolean modified;

    MemoryPIMItem(int type, MemoryPIMList list) {
        this.type = type;
        this.list = list;
    }

    public PIMList getPIMList() {
        return list;
    }

    public void commit() throws PIMException {
        if (list == null) {
            throw new PIMException("the item belongs to no list");
        }
        list.store(this);
        modified = false;
    }

    public boolean isModified() {
        return modified;
    }

    void copyValues(MemoryPIMItem other, int skippedField) {
        for (Enumeration fields = other.values.keys(); fields.hasMoreElements();) {
            Integer field = (Integer) fields.nextElement();
            if (field.intValue() != skippedField) {
                values.put(field, ((Vector) other.values.get(field)).clone());
            }
        }
        modified = true;
    }

    private Vector valuesOf(int field) {
        MemoryPIMList.indexOf(type, field);
        Vector result = (Vector) values.get(new Integer(field));
        if (result == null) {
            result = new Vector();
            values.put(new Integer(field), result);
        }
        return result;
    }

    public int countValues(int field) {
        return valuesOf(field).size();
    }

    private Object get(int field, int index) {
        return valuesOf(field).elementAt(index);
    }

    private void add(int field, Object value) {
        valuesOf(field).addElement(value);
        modified = true;
    }

    private void set(int field, int index, Object value) {
        valuesOf(field).setElementAt(value, index);
        modified = true;
    }

    public String getString(int field, int index) {
        return (String) get(field, index);
    }

    /**
     * The attributes argument is dropped here, as in every add and set method of this stub; JSR 75
     * keeps attributes for each value and returns them from getAttributes.
     */
    public void addString(int field, int attributes, String value) {
        add(field, value);
    }

    public void setString(int field, int index, int attributes, String value) {
        set(field, index, value);
    }

    public String[] getStringArray(int field, int index) {
        return (String[]) get(field, index);
    }

    public void addStringArray(int field, int attributes, String[] value) {
        add(field, value);
    }

    public void setStringArray(int field, int index, int attributes, String[] value) {
        set(field, index, value);
    }

    public long getDate(int field, int index) {
        return ((Long) get(field, index)).longValue();
    }

    public void addDate(int field, int attributes, long value) {
        add(field, new Long(value));
    }

    public void setDate(int field, int index, int attributes, long value) {
        set(field, index, new Long(value));
    }

    public boolean getBoolean(int field, int index) {
        return ((Boolean) get(field, index)).booleanValue();
    }

    public void addBoolean(int field, int attributes, boolean value) {
        add(field, new Boolean(value));
    }

    public void setBoolean(int field, int index, int attributes, boolean value) {
        set(field, index, new Boolean(value));
    }

    public byte[] getBinary(int field, int index) {
        return (byte[]) get(field, index);
    }

    public void addBinary(int field, int attributes, byte[] value, int offset, int length) {
        byte[] copy = new byte[length];
        System.arraycopy(value, offset, copy, 0, length);
        add(field, copy);
    }

    public void setBinary(int field, int index, int attributes, byte[] value, int offset, int length) {
        byte[] copy = new byte[length];
        System.arraycopy(value, offset, copy, 0, length);
        set(field, index, copy);
    }
}
