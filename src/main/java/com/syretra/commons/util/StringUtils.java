package com.syretra.commons.util;

/**
 * String helpers that CLDC lacks.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * Splits at every occurrence of the separator and keeps empty parts: "a;;b" gives
     * {"a", "", "b"} and "N:" gives {"N", ""}.
     */
    public static String[] split(String string, char separator) {
        List parts = new List();
        int start = 0;
        int index;
        while ((index = string.indexOf(separator, start)) >= 0) {
            parts.add(string.substring(start, index));
            start = index + 1;
        }
        parts.add(string.substring(start));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }
}
