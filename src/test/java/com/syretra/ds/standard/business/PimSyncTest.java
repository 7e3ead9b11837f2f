/*
 * Runs full fast syncs between the phone's PIM lists and a file-backed server store, one folder
 * per database under the inherited store path, with one vCard or vCalendar text file per server
 * item. Each test seeds PIM items and server files, wires one store with wire, and checks both
 * sides after each sync. setUp empties the contact, event and to-do lists first, so the item
 * counts each test asserts start from zero. The contacts test sends WBXML and the calendar test
 * sends XML, so both encodings are exercised.
 */
package com.syretra.ds.standard.business;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import javax.microedition.pim.Contact;
import javax.microedition.pim.ContactList;
import javax.microedition.pim.Event;
import javax.microedition.pim.EventList;
import javax.microedition.pim.PIM;
import javax.microedition.pim.PIMItem;
import javax.microedition.pim.ToDo;
import javax.microedition.pim.ToDoList;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.mep.client.api.EncodingType;
import com.sun.mep.client.api.StandInSyncTest;
import com.sun.mep.client.api.SyncManager;
import com.syretra.ds.api.application.Application;
import com.syretra.ds.api.application.standard.StandardCalendarApplication;
import com.syretra.ds.api.application.standard.StandardContactApplication;
import com.syretra.ds.api.business.IClientConfiguration;
import com.syretra.ds.api.business.IConfigureClientUseCase;
import com.syretra.ds.api.business.ISynchronizeUseCase;
import com.syretra.ds.api.storage.SyncItemsMap;
import com.syretra.pimapi.PimManager;

class PimSyncTest extends StandInSyncTest {

    private StandardUseCaseFactory factory;

    @BeforeEach
    void setUp() throws Exception {
        // items copies the enumeration into a new list, so removing from the PIM list inside the
        // loop does not disturb the iteration; removal goes through the item's own list, not the
        // read-only one items opened.
        for (PIMItem item : items(PIM.CONTACT_LIST)) {
            ((ContactList) item.getPIMList()).removeContact((Contact) item);
        }
        for (PIMItem item : items(PIM.EVENT_LIST)) {
            ((EventList) item.getPIMList()).removeEvent((Event) item);
        }
        for (PIMItem item : items(PIM.TODO_LIST)) {
            ((ToDoList) item.getPIMList()).removeToDo((ToDo) item);
        }
    }

    /** Wires one store as a caller does: factory, configure use case, synchronize use case. */
    private ISynchronizeUseCase wire(Application app, EncodingType encoding) {
        // The factory is kept in a field so a test can later ask the same factory for an edit-item
        // use case, as the contacts test does.
        factory = new StandardUseCaseFactory(new SyncManager(".memo", "c/"));
        IConfigureClientUseCase configure = factory.createConfigureClientUseCase();
        IClientConfiguration config = configure.getClientConfiguration();
        config.setUserName("alice");
        config.setPassword("secret");
        config.setSyncUrl(url());
        config.setEncoding(encoding.getValue());
        config.addApplication(app);
        // The configuration is saved before the synchronize use case is made from the same
        // factory.
        configure.saveClientConfiguration(config);
        return factory.createSynchronizeUseCase();
    }

    private List<String> serverItems(String db) throws Exception {
        List<String> items = new ArrayList<>();
        // createDirectories makes the folder when it is missing, so a database the sync never
        // wrote lists as empty instead of Files.list throwing NoSuchFileException;
        // try-with-resources closes the directory stream.
        try (Stream<Path> files = Files.list(Files.createDirectories(store.resolve(db)))) {
            for (Path p : files.toList()) {
                // Files.list gives no fixed order, so callers check only sizes and anyMatch or
                // noneMatch, never positions.
                items.add(Files.readString(p));
            }
        }
        return items;
    }

    private static List<PIMItem> items(int type) throws Exception {
        // Collections.list copies the enumeration into an ArrayList, so the result is a snapshot
        // taken when it is called.
        return Collections.list(PIM.getInstance().openPIMList(type, PIM.READ_ONLY).items());
    }

    @Test
    void contactsTravelBothWaysAndRestore() throws Exception {
        ContactList contacts = (ContactList) PIM.getInstance().openPIMList(PIM.CONTACT_LIST, PIM.READ_WRITE);
        Contact ann = contacts.createContact();
        ann.addString(Contact.FORMATTED_NAME, PIMItem.ATTR_NONE, "Ann Müller");
        ann.commit();
        Contact bob = contacts.createContact();
        bob.addString(Contact.FORMATTED_NAME, PIMItem.ATTR_NONE, "Bob Jones");
        bob.commit();
        // A server-only contact is seeded before the first sync, so that sync must both send Ann
        // and Bob up and bring this one down.
        Files.writeString(Files.createDirectories(store.resolve("Contacts")).resolve("guid-c"),
                "BEGIN:VCARD\r\nVERSION:2.1\r\nFN:Cíd Łódź\r\nTEL:555 0100\r\nEND:VCARD\r\n");
        ISynchronizeUseCase sync = wire(new StandardContactApplication(), EncodingType.WBXML);
        sync.startFastSync();

        List<String> vcards = serverItems("Contacts");
        // Three server items: Ann and Bob sent up plus the seeded one.
        assertEquals(3, vcards.size(), vcards.toString());
        assertTrue(vcards.stream().anyMatch(v -> v.startsWith("BEGIN:VCARD") && v.contains("FN:Ann Müller")), vcards.toString());
        assertTrue(server.getDevInf().get("PropName").contains("SOUND"));
        List<PIMItem> phone = items(PIM.CONTACT_LIST);
        // Three phone contacts: the two made here plus the one that came down, with its name and
        // phone number intact.
        assertEquals(3, phone.size());
        assertTrue(phone.stream().anyMatch(c -> "Cíd Łódź".equals(c.getString(Contact.FORMATTED_NAME, 0))
                && "555 0100".equals(c.getString(Contact.TEL, 0))));
        // The edit use case lists contacts under the UID that Ann holds in the PIM list.
        assertTrue(factory.createEditItemUseCase().getItemKeys("contacts").contains(ann.getString(Contact.UID, 0)));

        // Ann is renamed and Bob removed on the phone, so the second fast sync has one update and
        // one delete to send.
        ann.setString(Contact.FORMATTED_NAME, 0, PIMItem.ATTR_NONE, "Ann Brown");
        contacts.removeContact(bob);
        // the server adds a second phone number to a contact that has one
        Files.writeString(store.resolve("Contacts").resolve("guid-c"),
                "BEGIN:VCARD\r\nVERSION:2.1\r\nFN:Cíd Łódź\r\nTEL:555 0100\r\nTEL:555 0199\r\nEND:VCARD\r\n");
        sync.startFastSync();
        assertTrue(items(PIM.CONTACT_LIST).stream().anyMatch(c -> c.countValues(Contact.TEL) == 2
                && "555 0199".equals(c.getString(Contact.TEL, 1))));
        SyncItemsMap sent = SyncItemsMap.getInstance();
        // Counts of what the client sent in the second sync: no adds, one update (Ann) and one
        // delete (Bob).
        assertEquals(List.of(0, 1, 1), List.of(sent.getAdd_client(), sent.getUpdate_client(), sent.getDelete_client()));
        vcards = serverItems("Contacts");
        // Two server items remain: the renamed Ann and the seeded contact; Bob's file is gone and
        // no item still holds Ann's old name.
        assertEquals(2, vcards.size(), vcards.toString());
        assertTrue(vcards.stream().anyMatch(v -> v.contains("FN:Ann Brown")), vcards.toString());
        assertTrue(vcards.stream().noneMatch(v -> v.contains("Bob") || v.contains("Ann Müller")), vcards.toString());

        // An empty contact made on the phone just before the restore; the count of 2 afterwards
        // shows the restore leaves the phone with only the server's two contacts.
        contacts.createContact().commit();
        sync.startRestore();
        phone = items(PIM.CONTACT_LIST);
        assertEquals(2, phone.size());
        assertTrue(phone.stream().anyMatch(c -> "Ann Brown".equals(c.getString(Contact.FORMATTED_NAME, 0))));
    }

    @Test
    void eventsAndToDosTravelForTheCalendar() throws Exception {
        Event meeting = ((EventList) PIM.getInstance().openPIMList(PIM.EVENT_LIST, PIM.READ_WRITE)).createEvent();
        meeting.addString(Event.SUMMARY, PIMItem.ATTR_NONE, "Team meeting");
        // The DTSTART asserted after the sync is this millisecond value written as a UTC vCalendar
        // time, so the conversion must keep UTC.
        meeting.addDate(Event.START, PIMItem.ATTR_NONE, 1_700_000_000_000L);
        meeting.commit();
        // the calendar constant names the list of events
        assertTrue(Collections.list(new PimManager(PimManager.CALANDER).getItemUids()).contains(meeting.getString(Event.UID, 0)));
        // One server database, Calendar, holds both VEVENT and VTODO entries, which must land in
        // two different PIM lists.
        Path calendar = Files.createDirectories(store.resolve("Calendar"));
        Files.writeString(calendar.resolve("guid-e"), "BEGIN:VCALENDAR\r\nVERSION:1.0\r\nBEGIN:VEVENT\r\nSUMMARY:Dentist\r\n"
                + "DTSTART:20240102T090000Z\r\nEND:VEVENT\r\nEND:VCALENDAR\r\n");
        Files.writeString(calendar.resolve("guid-t"), "BEGIN:VCALENDAR\r\nVERSION:1.0\r\nBEGIN:VTODO\r\nSUMMARY:Buy milk\r\n"
                + "END:VTODO\r\nEND:VCALENDAR\r\n");
        ISynchronizeUseCase sync = wire(new StandardCalendarApplication(), EncodingType.XML);
        sync.startFastSync();

        List<String> entries = serverItems("Calendar");
        assertTrue(entries.stream().anyMatch(v -> v.contains("BEGIN:VEVENT") && v.contains("SUMMARY:Team meeting")
                && v.contains("DTSTART:20231114T221320Z")), entries.toString());
        List<PIMItem> events = items(PIM.EVENT_LIST);
        // Two events: the meeting made here and the Dentist entry from the server; the Buy milk
        // entry comes down as a to-do instead.
        assertEquals(2, events.size());
        assertTrue(events.stream().anyMatch(e -> "Dentist".equals(e.getString(Event.SUMMARY, 0))));
        List<PIMItem> todos = items(PIM.TODO_LIST);
        assertEquals(1, todos.size());
        assertEquals("Buy milk", todos.get(0).getString(ToDo.SUMMARY, 0));

        // the server changes the to-do, then deletes it: the phone follows both
        Files.writeString(calendar.resolve("guid-t"), "BEGIN:VCALENDAR\r\nVERSION:1.0\r\nBEGIN:VTODO\r\nSUMMARY:Buy oat milk\r\n"
                + "END:VTODO\r\nEND:VCALENDAR\r\n");
        sync.startFastSync();
        todos = items(PIM.TODO_LIST);
        // Still one to-do after the server change, so the change replaced the existing item rather
        // than adding another.
        assertEquals(1, todos.size());
        assertEquals("Buy oat milk", todos.get(0).getString(ToDo.SUMMARY, 0));
        Files.delete(calendar.resolve("guid-t"));
        sync.startFastSync();
        assertEquals(0, items(PIM.TODO_LIST).size());
        // Deleting the to-do on the server leaves both events in place.
        assertEquals(2, items(PIM.EVENT_LIST).size());
    }
}
