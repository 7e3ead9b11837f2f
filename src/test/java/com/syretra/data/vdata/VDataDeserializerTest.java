/*
 * Parses vCard and vCalendar text with VDataDeserializer into VDataHolder trees, then reads
 * properties, attributes and nested children by position. prop reads by index, where index 0 is
 * the VERSION line, so the vCard's N is 1 and URL is 5. A second test checks that
 * StreamUtils.readLine reads past bytes above 127.
 */
package com.syretra.data.vdata;

import static org.junit.jupiter.api.Assertions.*;

import com.syretra.commons.util.StreamUtils;
import java.io.ByteArrayInputStream;
import org.junit.jupiter.api.Test;

class VDataDeserializerTest {

    private static VProperty prop(VDataHolder h, int i) {
        return (VProperty) h.getVProerties().get(i);
    }

    @Test
    void vCardAndVCalendarBecomeHolderTrees() {
        VDataHolder card = new VDataDeserializer().deserialize(
                "BEGIN:VCARD\r\nVERSION:2.1\r\nN:Doe;John;;;\r\nTEL;TYPE=HOME;PREF:123\r\n"
                + "NOTE;ENCODING=QUOTED-PRINTABLE:ab=\r\n cd\r\nFN:Łukasz Müller\r\nURL;WORK:http://example.org/a\r\nEND:VCARD\r\n");
        assertEquals("VCARD", card.getType());
        assertEquals(6, card.getVProerties().size());
        assertEquals("Doe;John;;;", prop(card, 1).getValue());
        VProperty tel = prop(card, 2);
        assertEquals("TEL", tel.getName());
        assertEquals("123", tel.getValue());
        VAttribute type = (VAttribute) tel.getAttributes().get(0);
        assertEquals("TYPE", type.getName());
        assertEquals("HOME", type.getValue());
        VAttribute pref = (VAttribute) tel.getAttributes().get(1);
        assertEquals("PREF", pref.getName());
        // A parameter without '=', such as PREF, becomes an attribute whose value is null.
        assertNull(pref.getValue());
        VProperty note = prop(card, 3);
        // The next line starts with a space, so it continues NOTE: the line break and the space
        // are removed, and the '=' before them stays in the value.
        assertEquals("ab=cd", note.getValue());
        assertEquals("QUOTED-PRINTABLE", ((VAttribute) note.getAttributes().get(0)).getValue());
        // letters past ASCII are kept, and the value is all after the first ':'
        assertEquals("Łukasz Müller", prop(card, 4).getValue());
        assertEquals("URL", prop(card, 5).getName());
        assertEquals("http://example.org/a", prop(card, 5).getValue());

        VDataHolder cal = new VDataDeserializer().deserialize(
                "BEGIN:VCALENDAR\r\nVERSION:1.0\r\nBEGIN:VEVENT\r\nSUMMARY:Meet\r\n"
                + "DTSTART:20070428T100000Z\r\nEND:VEVENT\r\nEND:VCALENDAR\r\n");
        assertEquals("VCALENDAR", cal.getType());
        // VERSION is the calendar's only own property. The VEVENT becomes a child that points back
        // to the calendar as its parent, and the event's properties are indexed on their own, with
        // SUMMARY at 0 and DTSTART at 1.
        assertEquals(1, cal.getVProerties().size());
        VDataHolder event = (VDataHolder) cal.getChildren().get(0);
        assertEquals("VEVENT", event.getType());
        assertSame(cal, event.getParent());
        assertEquals("20070428T100000Z", prop(event, 1).getValue());
        // Parsing the same text twice gives equal trees, so holder equality compares content.
        assertEquals(cal, new VDataDeserializer().deserialize(
                "BEGIN:VCALENDAR\r\nVERSION:1.0\r\nBEGIN:VEVENT\r\nSUMMARY:Meet\r\n"
                + "DTSTART:20070428T100000Z\r\nEND:VEVENT\r\nEND:VCALENDAR\r\n"));
    }

    @Test
    void streamLinesGoOnPastBytesAbove127() {
        // 0xE4 is above 127. readLine turns it into the char U+00E4 and keeps CR LF at the end of
        // the line. The next call returns the rest without a line end.
        ByteArrayInputStream in = new ByteArrayInputStream(new byte[] {'n', (byte) 0xE4, '\r', '\n', 'x'});
        assertEquals("n\u00e4\r\n", StreamUtils.readLine(in));
        assertEquals("x", StreamUtils.readLine(in));
    }
}
