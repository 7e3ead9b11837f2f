package com.syretra.ds.application.dao.pimapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.mep.client.api.MidpHost;
import com.syretra.commons.util.List;
import com.syretra.ds.api.application.AppItem;
import com.syretra.ds.api.application.standard.StandardCalendarApplication;
import com.syretra.ds.api.application.standard.StandardContactApplication;
import com.syretra.pimapi.PimManager;

import javax.microedition.pim.Contact;
import javax.microedition.pim.ContactList;
import javax.microedition.pim.PIM;
import javax.microedition.pim.ToDo;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PimApplicationDAOTest {

    @BeforeEach
    void setUp() throws Exception {
        MidpHost.reset();
        for (int type = PIM.CONTACT_LIST; type <= PIM.TODO_LIST; type++) {
            new PimManager(type).reset();
        }
    }

    private static Contact contact(String name) throws Exception {
        ContactList list = (ContactList) PIM.getInstance().openPIMList(PIM.CONTACT_LIST, PIM.READ_WRITE);
        Contact contact = list.createContact();
        contact.addString(Contact.FORMATTED_NAME, 0, name);
        contact.commit();
        return contact;
    }

    private static String data(List items) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            text.append(new String((byte[]) ((AppItem) items.get(i)).getData()));
        }
        return text.toString();
    }

    @Test
    void contactsAreFoundNewUpdatedRemovedAndReset() throws Exception {
        StandardContactApplication app = new StandardContactApplication();
        Contact ann = contact("Ann");
        Contact bob = contact("Bob");
        app.beginSync();
        assertEquals(2, app.getNewItems().size());
        app.commit();

        ann.setString(Contact.FORMATTED_NAME, 0, 0, "Anna");
        ((ContactList) bob.getPIMList()).removeContact(bob);
        contact("Cid");
        app.beginSync();
        assertTrue(data(app.getNewItems()).contains("FN:Cid"));
        assertTrue(data(app.getUpdatedItems()).contains("FN:Anna"));
        assertEquals(1, app.getDeletedItems().size());
        app.commit();

        app.reset();
        assertFalse(PIM.getInstance().openPIMList(PIM.CONTACT_LIST, PIM.READ_ONLY).items().hasMoreElements());
    }

    @Test
    void calendarEntryWithoutEventGoesToTheToDoList() throws Exception {
        StandardCalendarApplication app = new StandardCalendarApplication();
        app.beginSync();
        String uid = new PimEventsApplicationDAO().createSyncDataObject(null,
                "BEGIN:VCALENDAR\r\nVERSION:1.0\r\nBEGIN:VTODO\r\nSUMMARY:Buy milk\r\nEND:VTODO\r\nEND:VCALENDAR\r\n");
        ToDo todo = (ToDo) PIM.getInstance().openPIMList(PIM.TODO_LIST, PIM.READ_ONLY).items().nextElement();
        assertEquals(todo.getString(ToDo.UID, 0), uid);
        assertEquals("Buy milk", todo.getString(ToDo.SUMMARY, 0));
    }
}
