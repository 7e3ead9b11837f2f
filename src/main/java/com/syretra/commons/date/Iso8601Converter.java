package com.syretra.commons.date;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * A helper class for converting a date string to a Calendar object.<br>
 * Also static methods for parsing string to a date and formatting a calendar to string are available.
 * These methods are working independently to the {@link DateStringParser} interface, 
 * to make it use in other areas of the project without the restriction of
 * using the interface.
 *
 */
public class Iso8601Converter implements DateStringParser
{
    /** The utc time zone object. */
    private static final TimeZone UTC_TIME_ZONE = TimeZone.getTimeZone("UTC");
    
    //-------------------------------------------------------------------
    
    /**
     * Formats the given Calendar.
     * If is date only, the time zone will NOT set to UTC and local time formatting will be used.
         If is date and time and the local time option not set, the time zone will be set to UTC.
         Otherwise it will be set to the given local timezone.
     * @param cal                             the Calendar to parse.
     * @param useLongFormat           use a format with separators, like YYYY-MM-DD, otherwise like YYYYMMDD.
     * @param isDateOnly  just format the date (no time fields).
     * @param useMilliseconds         add milliseconds if calendar has them.
     * @param useLocalTime                use local time instead of UTC.
     * @param localTimeZone               the time zone for local time formatting, if NULL the calendar's time zone is kept.
     * @return the formatted string of the given Calendar in ISO8601.
     * @throws IllegalArgumentException   if cal is null.
     */
    public static String formatCalendar(Calendar cal, boolean useLongFormat, boolean isDateOnly,
        boolean useMilliseconds, boolean useLocalTime, TimeZone localTimeZone) {
        // Sanatory checks
        if (cal == null) {
            throw new IllegalArgumentException("Calendar is null. --> Can't format.");
        }
        
        // A date-only string never gets a 'Z', because 'Z' is appended only in the time branch. So
        // the digits must be the date in the calendar's own or the given zone, not in UTC.
        if (isDateOnly == true && useLocalTime == false) {
            // A date only is always formatted in local time.
            useLocalTime = true;
        }
        
        // This changes the time zone of the caller's calendar. The change stays after the method
        // returns.
        if (useLocalTime == true) {
            
            // With a null zone the calendar keeps its zone. A date parsed for "GMT+5" therefore
            // formats back to the same day, as main shows.
            if (localTimeZone != null)
                cal.setTimeZone(localTimeZone);
            
        } else {
            cal.setTimeZone(UTC_TIME_ZONE);
        }
        
        // Synthesize!
        cal.getTime().getTime(); // forces the time zone to be recognized by the calendar
        StringBuffer buffer = new StringBuffer();
        
        appendCalendarField(buffer, cal, Calendar.YEAR, 0);
        if (useLongFormat)
            buffer.append('-');
        // Calendar.MONTH counts from 0, so April (3) is written as "04".
        appendCalendarField(buffer, cal, Calendar.MONTH, 1);
        if (useLongFormat)
            buffer.append('-');
        appendCalendarField(buffer, cal, Calendar.DATE, 0);
        
        if (isDateOnly == false) {
            buffer.append('T');
            appendCalendarField(buffer, cal, Calendar.HOUR_OF_DAY, 0);
            if (useLongFormat)
                buffer.append(':');
            appendCalendarField(buffer, cal, Calendar.MINUTE, 0);
            if (useLongFormat)
                buffer.append(':');
            appendCalendarField(buffer, cal, Calendar.SECOND, 0);
            
            if (useMilliseconds) {
                buffer.append('.');
                
                // Milliseconds are padded to three digits: 5 gives "005" and 45 gives "045".
                int millis = cal.get(Calendar.MILLISECOND);
                
                if (millis < 100) {
                    buffer.append('0');
                    
                    if (millis < 10) {
                        buffer.append('0');
                    }
                }
                buffer.append(millis);
            }
            
            if (useLocalTime == false) {
                buffer.append('Z');
            }
        }
        return buffer.toString();
    }
    
    /**
     * Append a string with two digits of the given calendar field to the given buffer.
     * @param buffer    the buffer to append the string for the date or time field.
     * @param cal               the calendar to use to get the day, month, hour, ... information.
     * @param fieldNo   the number of the date or time field to serialize.
     * @param offset        positive or negative offset to apply on the field. 
     */
    private static void appendCalendarField(StringBuffer buffer, Calendar cal, int fieldNo, int offset) {
        // Only values below 10 get a leading zero. Year 2007 gives "2007" and minute 7 gives "07",
        // but a year below 1000 gets fewer than four digits.
        int value = cal.get(fieldNo) + offset;
        
        if (value < 10) {
            buffer.append('0');
        }
        buffer.append(value);
    }
    
    /**
     * Parses the given date string to a date object.
     * @param dateString      the ISO8601 date string to parse.
     * @param localTimeZone   the local time zone, if NULL UTC will be used.
     * @return  the corresponding Date, null if the string is empty or null.
     * @see #parseToCalendar(String, TimeZone)
     */
    public static Date parse(String dateString, TimeZone localTimeZone) {
        // Returns null for a null or blank string, because parseToCalendar does.
        Calendar cal = parseToCalendar(dateString, localTimeZone);
        return cal == null ? null : cal.getTime();
    }
    
    /**
     * Prints some sample conversions.
     * @param args
     */
    public static void main(String[] args) {
        Calendar result;
        
        // Sample runs. Each date-only result is formatted with a null zone, so the printed date is
        // in the zone it was parsed with.
        result = Iso8601Converter.parseToCalendar("20070428", TimeZone.getTimeZone("GMT+5"));
        System.out.println(result.getTime());
        System.out.println("Parsed String to date only [" + 
                Iso8601Converter.formatCalendar(result, false, true, false, false, null) + "].");
        
        result = Iso8601Converter.parseToCalendar("20070428", TimeZone.getTimeZone("GMT"));
        System.out.println(result.getTime());
        System.out.println("Parsed String to date only [" + 
                Iso8601Converter.formatCalendar(result, false, true, false, false, null) + "].");
        
        result = Iso8601Converter.parseToCalendar("20070428", TimeZone.getTimeZone("Europe/Paris"));
        System.out.println(result.getTime());
        System.out.println("Parsed String to date only [" + 
                Iso8601Converter.formatCalendar(result, false, true, false, false, null) + "].");
        
        result = Iso8601Converter.parseToCalendar("45000101", TimeZone.getTimeZone("UTC"));
        System.out.println(result.getTime());
        System.out.println(result.getTime().getTime() + " in millis");
        System.out.println("Parsed String to date only [" + 
                Iso8601Converter.formatCalendar(result, false, true, false, false, null) + "].");
        // Each part of the string is optional. A missing date field leaves the value the new
        // calendar got from the current date, and a missing time field is 0, so "20070428" is the
        // start of that day.
        System.out.println("79839129600000 is " + new Date(79839129600000l));
        
        result.setTime(new Date(System.currentTimeMillis()));
        System.out.println(result.getTime().getTime());
        System.out.println("Parsed String to date and time " + 
                Iso8601Converter.formatCalendar(result, false, false, false, false, null));
    }
    
    /**
     * Parses the given date string to a Calendar object.
     * Can handle default with time zone UTC and date only. 
     * @param dateString      the ISO8601 date string to parse.
     * @param localTimeZone   the local time zone, if NULL UTC will be used.
     * @return  the corresponding Calendar, null if the string is empty or null.
     */
    public static Calendar parseToCalendar(String dateString, TimeZone localTimeZone) {
        // Sanatory checks
        if (dateString == null || dateString.trim().length() <= 0) {
            // The given date string can not parse as it is empty or null!
            return null;
        }
        
        // We work that the fact that the default set of a new Calendar is the current
        // date and time. This is dirty but works :-(
        Calendar cal = Calendar.getInstance(UTC_TIME_ZONE);
        int pos = 0;
        // Time fields the string leaves out are 0, not the current time of day.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        
        // Separators are optional, so "2007-04-28" and "20070428" give the same fields. Only the
        // digit counts (4, 2, 2) split the compact form.
        pos = setCalendarField(cal, Calendar.YEAR, dateString, pos, 4, 0);
        if (pos < dateString.length() && dateString.charAt(pos) == '-') {
            pos++;
        }
        // The -1 maps the written month onto Calendar's zero-based MONTH: "04" becomes 3.
        pos = setCalendarField(cal, Calendar.MONTH, dateString, pos, 2, -1);
        if (pos < dateString.length() && dateString.charAt(pos) == '-') {
            pos++;
        }
        pos = setCalendarField(cal, Calendar.DATE, dateString, pos, 2, 0);
        
        // Without a 'T' the string is date only: the start of that day in the zone applied.
        boolean hasTimePart = pos < dateString.length() && dateString.charAt(pos) == 'T';
        if (hasTimePart == false) {
            if (localTimeZone != null) {
                cal.setTimeZone(localTimeZone);
                cal.getTime().getTime(); // forces the time zone to be recognized by the calendar
            } else {
                cal.setTimeZone(UTC_TIME_ZONE);
                cal.getTime().getTime(); // forces the time zone to be recognized by the calendar
            }
            return cal;
        }
        // Skips the 'T'. Without a fraction the milliseconds are 0.
        pos++;
        
        pos = setCalendarField(cal, Calendar.HOUR_OF_DAY, dateString, pos, 2, 0);
        if (pos < dateString.length() && dateString.charAt(pos) == ':') {
            pos++;
        }
        pos = setCalendarField(cal, Calendar.MINUTE, dateString, pos, 2, 0);
        if (pos < dateString.length() && dateString.charAt(pos) == ':') {
            pos++;
        }
        pos = setCalendarField(cal, Calendar.SECOND, dateString, pos, 2, 0);
        
        if (pos < dateString.length() && dateString.charAt(pos) == '.') {
            pos++;
            int begin = pos;
            // Reads every digit after the point, so pos ends after the whole fraction even when
            // only the first three digits are used.
            pos = skipDigits(dateString, begin, dateString.length() - begin);
            int millis;
            switch (pos - begin) {
                case 0:
                    // No fractional seconds
                    break;
                // The fraction is scaled to milliseconds: ".5" gives 500.
                case 1:
                    // Fractional seconds in tenths
                    millis = Integer.parseInt(dateString.substring(begin, pos));
                    cal.set(Calendar.MILLISECOND, millis * 100);
                    break;
                // ".25" gives 250.
                case 2:
                    // Fractional seconds in hundreds
                    millis = Integer.parseInt(dateString.substring(begin, pos));
                    cal.set(Calendar.MILLISECOND, millis * 10);
                    break;
                // Three or more digits are cut to the first three: ".1234" gives 123, not rounded.
                default:
                    // Fractional seconds in milliseconds
                    millis = Integer.parseInt(dateString.substring(begin, begin + 3));
                    cal.set(Calendar.MILLISECOND, millis);
            }
        }
        
        // Without a 'Z' or a +/- offset the time is local to the given zone, or to UTC if none is
        // given.
        boolean hasTimeZoneZ = pos < dateString.length() && dateString.charAt(pos) == 'Z';
        
        boolean isLocalTime = !hasTimeZoneZ && !(pos < dateString.length() && (dateString.charAt(pos) == '+' || dateString.charAt(pos) == '-'));
        
        if (isLocalTime) {
            if (localTimeZone != null) {
                cal.setTimeZone(localTimeZone);
                cal.getTime().getTime(); // forces the time zone to be recognized by the calendar
            } else {
                cal.setTimeZone(UTC_TIME_ZONE);
                cal.getTime().getTime(); // forces the time zone to be recognized by the calendar
            }
            return cal;
        }
        if (hasTimeZoneZ) pos++;
        
        if (pos < dateString.length() && (dateString.charAt(pos) == '+' || dateString.charAt(pos) == '-')) {
            int begin = pos;
            // Skips the sign, which "GMT" + the offset text keeps.
            pos = skipDigits(dateString, pos + 1, 2);
            if (pos < dateString.length() && dateString.charAt(pos) == ':') {
                pos++;
            }
            pos = skipDigits(dateString, pos, 2);
            TimeZone tz = TimeZone.getTimeZone("GMT" + dateString.substring(begin, pos));
            cal.setTimeZone(tz);
            cal.getTime().getTime(); // forces the time zone to be recognized by the calendar
            return cal;
        } else {
            cal.setTimeZone(UTC_TIME_ZONE);
            cal.getTime().getTime(); // forces the time zone to be recognized by the calendar
        }
        return cal;
    }
    
    
    /**
     * Get the value of a specific field, and set the corresponding Calendar field.
     * @param cal               the Calendar to set.
     * @param field         the field of the calendar.
     * @param s             the date string to parse.
     * @param begin         begin postion to parse.
     * @param length        length to parse.
     * @param offset        offset to apply on the parsed value.
     * @return the new position after the parsed field.
     * @see #skipDigits(String, int, int)
     */
    private static int setCalendarField(Calendar cal, int field, String s, int begin, int length, int offset) {
        // If no digit is at begin, the field is left unchanged and the position does not move.
        int end = skipDigits(s, begin, length);
        if (end > begin) {
            int value = Integer.parseInt(s.substring(begin, end)) + offset;
            cal.set(field, value);
        }
        return end;
    }
    
    /**
     * Get the length of given length and string or the position of the first none digit character.
     * @param s             the string to parse.
     * @param begin         begin to position to parse.
     * @param length        maximum length to parse.
     * @return the new position after the last digit.
     */
    private static int skipDigits(String s, int begin, int length) {
        // Caps the length at the end of the string, so a short input cannot read past it.
        // skipDigits("07", 0, 4) returns 2.
        if (begin + length > s.length()) {
            length = s.length() - begin;
        }
        
        int i;
        for (i = 0; i < length; i++) {
            if (!Character.isDigit(s.charAt(begin + i))) {
                break;
            }
        }
        
        // This is the index of the first non-digit, or begin + length. skipDigits("2007-04", 0, 4)
        // returns 4.
        return begin + i;
    }
    
    //-------------------------------------------------------------------
    //    Instance methods
    //-------
    
    /** The memory of the options. Set by the constructor or setFormatOptions etc.. */
    private boolean _useLongFormat;
    
    private boolean _useMilliseconds;
    
    private boolean _useLocalTime;
    
    //-------
    
    /**
     * Creates a new instance of Iso8601Converter.
     * The default format is using short format and UTC time w/o milliseconds.
     * For changing the parameters use the setFormatOptions method.
     */
    public Iso8601Converter() {
        // By default: compact format, no milliseconds, UTC with a 'Z'.
        this(false, false, false);
    }
    
    /**
     * Creates a new instance of Iso8601Converter.
     * @param useLongFormat   use a format with separators, like yyyy-mm-dd, otherwise like yyyymmdd.
     * @param useMilliseconds add milliseconds if calendar has them.
     * @param useLocalTime    create a text representation of the calendar without zone indicator.
     * @see #setFormatOptions(boolean, boolean, boolean)
     */
    public Iso8601Converter(boolean useLongFormat, boolean useMilliseconds, boolean useLocalTime) {
        setFormatOptions(useLongFormat, useMilliseconds, useLocalTime);
    }
    
    //-------
    
    /**
     * Set the format options in one shot so that multiple options can 
     * be specified. This method can be used to change a single option or all options.
     * @param useLongFormat   use a format with separators, like yyyy-mm-dd, otherwise like yyyymmdd.
     * @param useMilliseconds add milliseconds if calendar has them.
     * @param useLocalTime    create a text representation of the calendar without zone indicator.
     */
    public void setFormatOptions(boolean useLongFormat, boolean useMilliseconds, boolean useLocalTime) {
        _useLongFormat = useLongFormat;
        _useMilliseconds = useMilliseconds;
        _useLocalTime = useLocalTime;
    }
    
    //-------
    
    /**
     * Gets the flag for using a format with separators, like YYYY-MM-DD.
     * If false the date format will like YYYYMMDD.
     * @return the flag.
     */
    public boolean getUseLongFormat() {
        return _useLongFormat;
    }
    
    /**
     * Gets the flag for milliseconds, if the calendar contains them.
     * @return the flag.
     */
    public boolean getUseMilliseconds() {
        return _useMilliseconds;
    }
    
    /**
     * Gets the flag for creating a text representation of the calendar without zone indicator.
     * @return the flag.
     */
    public boolean getUseLocalTime() {
        return _useLocalTime;
    }
    
    //-------------------------------------------------------------------
    
    /**
     * Converts the given date to a valid ISO8601 string.
     * @param date      the date to parse.
     * @param timeZone      the time zone.
     * @return  a ISO8601 string for the given date.
     */
    public String dateToString(Date date, TimeZone timeZone) {
        // The calendar starts in the default zone. formatCalendar then sets it to UTC, or to
        // timeZone in local mode.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return calendarToString(cal, timeZone);
    }
    
    /**
     * Converts the given Calendar object to a string.
     * @param calendar       the calendar to write as string.
     * @param timeZone      the time zone.
     * @return    the ISO8601 string of the given Calendar.
     * @throws IllegalArgumentException   if calendar is null.
     * @see #formatCalendar(Calendar, boolean, boolean, boolean, boolean, TimeZone)
     */
    public String calendarToString(Calendar calendar, TimeZone timeZone) {
        // Always formats date and time. The date-only form is reachable only through
        // formatCalendar.
        return formatCalendar(calendar, getUseLongFormat(), false, getUseMilliseconds(), getUseLocalTime(), timeZone);
    }
    
    /**
     * Converts the ISO8601 string to a valid data.
     * @param s        the ISO8601 date string to parse.
     * @param timeZone the local time zone, if NULL UTC will be used.
     * @return  the corresponding Date.
     */
    public Date stringToDate(String s, TimeZone timeZone) {
        return parse(s, timeZone);
    }
    
    /**
     * Parses the given date string to a Calendar object.
     * Can handle default with time zone UTC and date only.
     * The following is not supported: Period: durations and periods of time
     * @param s        the ISO8601 date string to parse.
     * @param timeZone the local time zone, if NULL UTC will be used.
     * @return  the corresponding Calendar.
     */
    public Calendar stringToCalendar(String s, TimeZone timeZone) {
        return parseToCalendar(s, timeZone);
    }
    
}
