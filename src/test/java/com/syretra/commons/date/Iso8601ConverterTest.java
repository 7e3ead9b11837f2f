package com.syretra.commons.date;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Calendar;
import java.util.TimeZone;
import org.junit.jupiter.api.Test;

class Iso8601ConverterTest {

    private static final TimeZone PLUS2 = TimeZone.getTimeZone("GMT+02:00");

    @Test
    void parsesAndFormatsLongAndShortForms() {
        long instant = Iso8601Converter.parse("2007-04-28T10:20:30.250Z", null).getTime();
        assertEquals(1177755630250L, instant);
        Calendar cal = Iso8601Converter.parseToCalendar("20070428T102030.25Z", PLUS2);
        assertEquals(instant, cal.getTime().getTime());
        // without a fraction the milliseconds are 0, not the wall clock's
        assertEquals(1710165909000L, Iso8601Converter.parse("2024-03-11T14:05:09Z", null).getTime());
        // nor the wall clock's seconds or time of day
        assertEquals(instant - 30250, Iso8601Converter.parse("2007-04-28T10:20Z", null).getTime());
        assertEquals(1177718400000L, Iso8601Converter.parse("2007-04-28", null).getTime());
        assertEquals("2007-04-28T10:20:30.250Z", Iso8601Converter.formatCalendar(cal, true, false, true, false, null));
        assertEquals("20070428T102030Z", new Iso8601Converter().dateToString(cal.getTime(), PLUS2));
        // local time: without 'Z' the fields are in the given zone, and format back in it
        Iso8601Converter local = new Iso8601Converter(true, false, true);
        cal = local.stringToCalendar("2007-04-28T12:20:30", PLUS2);
        assertEquals(instant / 1000, cal.getTime().getTime() / 1000);
        assertEquals("2007-04-28T12:20:30", local.calendarToString(cal, PLUS2));
        // an explicit offset names the zone of the fields
        assertEquals(instant / 1000, Iso8601Converter.parse("2007-04-28T12:20:30+02:00", null).getTime() / 1000);
        assertEquals(instant / 1000, Iso8601Converter.parse("20070428T052030-0500", PLUS2).getTime() / 1000);
        // date only keeps the zone it was parsed in
        cal = Iso8601Converter.parseToCalendar("2007-04-28", TimeZone.getTimeZone("GMT+05:00"));
        assertEquals("20070428", Iso8601Converter.formatCalendar(cal, false, true, false, false, null));
        assertNull(Iso8601Converter.parse(" ", null));
        Iso8601Converter.main(new String[0]);
    }
}
