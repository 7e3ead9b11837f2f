package com.syretra.commons.date;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * This interface defines the functions for a date string parser.
 */
public interface DateStringParser 
{
    /**
     * Converts the given date string to a valid Calendar.
     * @param dateString      the date as string.
     * @param localTimeZone   the local time zone.
     * @return  the corresponding Calendar, null if invalid.
     */
    Calendar stringToCalendar(String dateString, TimeZone localTimeZone);
}
