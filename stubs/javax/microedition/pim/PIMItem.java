/*
 * Stand-in for the phone's PIM API (JSR 75, javax.microedition.pim), which no registry serves.
 * It keeps contacts, events and to-dos in memory, one list per type, and reads and writes vCard 2.1
 * and vCalendar 1.0 for the fields it supports. Only the members this project calls are here.
 */
package javax.microedition.pim;

public interface PIMItem {

    int BINARY = 0;
    int BOOLEAN = 1;
    int DATE = 2;
    int INT = 3;
    int STRING = 4;
    int STRING_ARRAY = 5;

    int ATTR_NONE = 0;

    PIMList getPIMList();

    /** Stores the item in its list; a new item gets its UID here. */
    void commit() throws PIMException;

    /** True after a value was set or added, until the next commit. */
    boolean isModified();

    int countValues(int field);

    String getString(int field, int index);

    void addString(int field, int attributes, String value);

    /** Replaces the value at index; an index not below countValues throws IndexOutOfBoundsException. */
    void setString(int field, int index, int attributes, String value);

    String[] getStringArray(int field, int index);

    void addStringArray(int field, int attributes, String[] value);

    void setStringArray(int field, int index, int attributes, String[] value);

    long getDate(int field, int index);

    void addDate(int field, int attributes, long value);

    void setDate(int field, int index, int attributes, long value);

    boolean getBoolean(int field, int index);

    void addBoolean(int field, int attributes, boolean value);

    void setBoolean(int field, int index, int attributes, boolean value);

    byte[] getBinary(int field, int index);

    void addBinary(int field, int attributes, byte[] value, int offset, int length);

    void setBinary(int field, int index, int attributes, byte[] value, int offset, int length);
}
