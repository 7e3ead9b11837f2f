/*
 * Stand-in for the phone's PIM API (JSR 75, javax.microedition.pim), which no registry serves.
 * It keeps contacts, events and to-dos in memory, one list per type, and reads and writes vCard 2.1
 * and vCalendar 1.0 for the fields it supports. Only the members this project calls are here.
 */
package javax.microedition.pim;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.Vector;

public class PIM {

    public static final int CONTACT_LIST = 1;
    public static final int EVENT_LIST = 2;
    public static final int TODO_LIST = 3;

    public static final int READ_ONLY = 1;
    public static final int WRITE_ONLY = 2;
    public static final int READ_WRITE = 3;

    private static PIM instance;

    private final MemoryPIMList[] lists = { null, new MemoryPIMList(CONTACT_LIST),
            new MemoryPIMList(EVENT_LIST), new MemoryPIMList(TODO_LIST) };

    protected PIM() {
    }

    public static synchronized PIM getInstance() {
        if (instance == null) {
            instance = new PIM();
        }
        return instance;
    }

    /** Every open of a type gives the same list, so its items outlive the handle. */
    public PIMList openPIMList(int pimListType, int mode) throws PIMException {
        // An unknown type gives PIMException, and the mode is neither checked nor applied, so
        // every list can be both read and written. In JSR 75 an invalid type or mode throws
        // IllegalArgumentException, and a READ_ONLY or WRITE_ONLY list refuses the other kind of
        // access.
        if (pimListType < CONTACT_LIST || pimListType > TODO_LIST) {
            throw new PIMException("no list of type " + pimListType);
        }
        return lists[pimListType];
    }

    public String[] supportedSerialFormats(int pimListType) {
        if (pimListType == CONTACT_LIST) {
            return new String[] { "VCARD/3.0", "VCARD/2.1" };
        }
        return new String[] { "VCALENDAR/1.0" };
    }

    /**
     * A null enc makes getBytes throw NullPointerException here, and dataFormat is not checked:
     * any value not ending in 3.0 gives VERSION 2.1, and 3.0 changes only that line. In JSR 75 a
     * null enc means UTF-8 and an unsupported format throws IllegalArgumentException.
     */
    public void toSerialFormat(PIMItem item, OutputStream os, String enc, String dataFormat)
            throws PIMException, UnsupportedEncodingException {
        MemoryPIMItem source = (MemoryPIMItem) item;
        int type = source.type;
        StringBuffer text = new StringBuffer();
        if (type == CONTACT_LIST) {
            text.append("BEGIN:VCARD\r\nVERSION:").append(dataFormat.endsWith("3.0") ? "3.0" : "2.1").append("\r\n");
        } else {
            text.append("BEGIN:VCALENDAR\r\nVERSION:1.0\r\nBEGIN:").append(MemoryPIMList.OBJECTS[type]).append("\r\n");
        }
        for (int i = 0; i < MemoryPIMList.FIELDS[type].length; i++) {
            int field = MemoryPIMList.FIELDS[type][i];
            for (int j = 0; j < source.countValues(field); j++) {
                text.append(MemoryPIMList.PROPERTIES[type][i]).append(':');
                switch (MemoryPIMList.TYPES[type][i]) {
                    case PIMItem.STRING_ARRAY:
                        String[] parts = source.getStringArray(field, j);
                        for (int k = 0; k < parts.length; k++) {
                            text.append(k > 0 ? ";" : "").append(parts[k] == null ? "" : parts[k]);
                        }
                        break;
                    case PIMItem.DATE:
                        text.append(formatDate(source.getDate(field, j)));
                        break;
                    case PIMItem.BOOLEAN:
                        text.append(source.getBoolean(field, j) ? "COMPLETED" : "NEEDS-ACTION");
                        break;
                    default:
                        text.append(source.getString(field, j));
                }
                text.append("\r\n");
            }
        }
        text.append("END:").append(MemoryPIMList.OBJECTS[type]).append("\r\n");
        if (type != CONTACT_LIST) {
            text.append("END:VCALENDAR\r\n");
        }
        try {
            os.write(text.toString().getBytes(enc));
        } catch (UnsupportedEncodingException e) {
            throw e;
        } catch (IOException e) {
            throw new PIMException(e.getMessage());
        }
    }

    /** Reads every VCARD, VEVENT and VTODO in the stream; the items belong to no list. */
    public PIMItem[] fromSerialFormat(InputStream is, String enc) throws PIMException, UnsupportedEncodingException {
        String text;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int b;
            while ((b = is.read()) != -1) {
                bytes.write(b);
            }
            text = new String(bytes.toByteArray(), enc == null ? "UTF-8" : enc);
        } catch (UnsupportedEncodingException e) {
            throw e;
        } catch (IOException e) {
            throw new PIMException(e.getMessage());
        }
        Vector items = new Vector();
        MemoryPIMItem item = null;
        String[] lines = text.replace("\r\n ", "").replace("\n ", "").split("\r?\n");
        for (int i = 0; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            if (colon < 0) {
                continue;
            }
            String name = lines[i].substring(0, colon).toUpperCase();
            if (name.indexOf(';') >= 0) {
                name = name.substring(0, name.indexOf(';'));
            }
            String value = lines[i].substring(colon + 1).trim();
            if (name.equals("BEGIN")) {
                for (int type = CONTACT_LIST; type <= TODO_LIST; type++) {
                    if (MemoryPIMList.OBJECTS[type].equalsIgnoreCase(value)) {
                        item = new MemoryPIMItem(type, null);
                    }
                }
            } else if (name.equals("END") && item != null && MemoryPIMList.OBJECTS[item.type].equalsIgnoreCase(value)) {
                items.addElement(item);
                item = null;
            } else if (item != null) {
                addValue(item, name, value);
            }
        }
        if (items.isEmpty()) {
            throw new PIMException("no vCard or vCalendar item in the data");
        }
        PIMItem[] result = new PIMItem[items.size()];
        items.copyInto(result);
        return result;
    }

    private static void addValue(MemoryPIMItem item, String name, String value) throws PIMException {
        String[] names = MemoryPIMList.PROPERTIES[item.type];
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name)) {
                int field = MemoryPIMList.FIELDS[item.type][i];
                switch (MemoryPIMList.TYPES[item.type][i]) {
                    case PIMItem.STRING_ARRAY:
                        item.addStringArray(field, PIMItem.ATTR_NONE, value.split(";", -1));
                        break;
                    case PIMItem.DATE:
                        item.addDate(field, PIMItem.ATTR_NONE, parseDate(value));
                        break;
                    case PIMItem.BOOLEAN:
                        item.addBoolean(field, PIMItem.ATTR_NONE, "COMPLETED".equalsIgnoreCase(value));
                        break;
                    default:
                        item.addString(field, PIMItem.ATTR_NONE, value);
                }
            }
        }
    }

    private static Calendar utc() {
        return Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    }

    /** yyyyMMddTHHmmssZ, in UTC. */
    static String formatDate(long date) {
        Calendar calendar = utc();
        calendar.setTime(new java.util.Date(date));
        int[] parts = { calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND) };
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < parts.length; i++) {
            String digits = String.valueOf(parts[i]);
            text.append(i == 3 ? "T" : "").append(i > 0 && digits.length() < 2 ? "0" : "").append(digits);
        }
        return text.append('Z').toString();
    }

    /** yyyyMMdd or yyyyMMddTHHmmss, with or without Z, read as UTC. */
    static long parseDate(String value) throws PIMException {
        try {
            Calendar calendar = utc();
            calendar.clear();
            calendar.set(Integer.parseInt(value.substring(0, 4)), Integer.parseInt(value.substring(4, 6)) - 1,
                    Integer.parseInt(value.substring(6, 8)));
            if (value.length() >= 15) {
                calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(value.substring(9, 11)));
                calendar.set(Calendar.MINUTE, Integer.parseInt(value.substring(11, 13)));
                calendar.set(Calendar.SECOND, Integer.parseInt(value.substring(13, 15)));
            }
            return calendar.getTime().getTime();
        } catch (RuntimeException e) {
            throw new PIMException("not a date: " + value);
        }
    }
}
