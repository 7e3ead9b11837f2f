/*
 * Tests the notes, email, folder and file stores against the same file-backed server, plus the
 * configure-client and edit-item use cases that sit on top of them. Each test gets a fresh
 * SyncManager and factory from setUp, and the configuration, edit and synchronize use cases it
 * makes all come from that factory. A server item's file is found through the server's map for
 * this device and database, which pairs each client key with the GUID used as the file name. The
 * last test drives a folder store directly, through beginSync, commit and reset, without any
 * server.
 */
package com.syretra.ds.standard.business;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.mep.client.api.StandInSyncTest;
import com.sun.mep.client.api.SyncManager;
import com.syretra.commons.util.List;
import com.syretra.ds.api.application.AppItem;
import com.syretra.ds.api.application.Application;
import com.syretra.ds.api.application.standard.StandardAppItem;
import com.syretra.ds.api.application.standard.StandardEmailApplication;
import com.syretra.ds.api.application.standard.StandardFileApplication;
import com.syretra.ds.api.application.standard.StandardFolderApplication;
import com.syretra.ds.api.application.standard.StandardNoteApplication;
import com.syretra.ds.api.business.IClientConfiguration;
import com.syretra.ds.api.business.IConfigureClientUseCase;
import com.syretra.ds.api.business.IEditItemUseCase;
import com.syretra.ds.device.DeviceID;

/** Notes, email and folder stores; configure-client and edit-items use cases. */
class StoresTest extends StandInSyncTest {

    /**
     * A vNote with a single body line; tests compare whole strings, so a note must go up and come
     * down byte for byte.
     */
    private static final String NOTE = "BEGIN:VNOTE\nVERSION:1.1\nBODY:%s\nEND:VNOTE";

    private SyncManager manager;
    private StandardUseCaseFactory factory;

    @BeforeEach
    void setUp() {
        manager = new SyncManager(".memo", "c/");
        factory = new StandardUseCaseFactory(manager);
    }

    /** Adds the stores to the client configuration and saves it, which switches them on. */
    private IClientConfiguration configure(Application... apps) {
        IConfigureClientUseCase configure = factory.createConfigureClientUseCase();
        IClientConfiguration config = configure.getClientConfiguration();
        config.setSyncUrl(url());
        config.setUserName("alice");
        config.setPassword("secret");
        // A plain encoding string; the configure test checks that the same string comes back.
        config.setEncoding("xml");
        for (Application app : apps) {
            config.addApplication(app);
        }
        configure.saveClientConfiguration(config);
        return config;
    }

    private void sync() throws Exception {
        // A new synchronize use case per call, made from the shared factory.
        factory.createSynchronizeUseCase().startFastSync();
    }

    private Path serverItem(String db, String luid) {
        // The server's map for this device and database gives the GUID for a client key, and the
        // GUID is the file name under store/db; a key the server never mapped gives null, and
        // resolve then throws NullPointerException.
        return store.resolve(db).resolve(server.getMap(new DeviceID().getDeviceID(), "./" + db).get(luid));
    }

    private String luidOf(String db, String guid) {
        Map<String, String> map = server.getMap(new DeviceID().getDeviceID(), "./" + db);
        // Reverse lookup: the first client key whose GUID matches; orElseThrow gives
        // NoSuchElementException when the server sent that item to no client key.
        return map.keySet().stream().filter(k -> map.get(k).equals(guid)).findFirst().orElseThrow();
    }

    private static String file(String name, String body) {
        // A file payload: a root folder element, then a file element with the name, a fixed
        // modified time and the body encoded as Base64.
        return "<Folder><name>/</name></Folder><File><name>" + name + "</name><modified>20240101T100000Z</modified><body>"
                + Base64.getEncoder().encodeToString(body.getBytes()) + "</body></File>";
    }

    @Test
    void notesAndEmailGoUpAndComeDownOnASync() throws Exception {
        configure(new StandardNoteApplication(), new StandardEmailApplication());
        IEditItemUseCase edit = factory.createEditItemUseCase();
        // setContent without a key adds a new item and returns its key, which the server map uses
        // as the client key.
        String note = edit.setContent("notes", String.format(NOTE, "mine"));
        String mail = edit.setContent("email", "Subject: mine\n\nhello");
        Files.writeString(Files.createDirectories(store.resolve("Notes")).resolve("guid-n"), String.format(NOTE, "theirs"));
        Files.writeString(Files.createDirectories(store.resolve("Email")).resolve("guid-e"), "Subject: theirs\n\nhi");
        sync();
        assertEquals(String.format(NOTE, "mine"), Files.readString(serverItem("Notes", note)));
        assertEquals("Subject: mine\n\nhello", Files.readString(serverItem("Email", mail)));
        assertFalse(server.getDevInf().get("SyncType").contains("11"));
        // Items seeded on the server come down and can be read back through the client keys the
        // server mapped them to.
        assertEquals(String.format(NOTE, "theirs"), edit.getContent("notes", luidOf("Notes", "guid-n")));
        assertEquals("Subject: theirs\n\nhi", edit.getContent("email", luidOf("Email", "guid-e")));
    }

    @Test
    void foldersTravelBothWays() throws Exception {
        // The docs folder exists before the store is switched on, so the first sync reports it as
        // new.
        Files.createDirectories(root.resolve("docs"));
        configure(new StandardFolderApplication());
        Files.writeString(Files.createDirectories(store.resolve("Folder")).resolve("guid-f"),
                "<Folder><name>/music</name><modified>20240101T100000Z</modified></Folder>");
        sync();
        // A folder's client key is a file URI under c/ ending in a slash; the server copy holds
        // the folder path relative to root.
        assertTrue(Files.readString(serverItem("Folder", "file:///c/docs/")).startsWith("<Folder><name>/docs</name><modified>"));
        assertTrue(Files.isDirectory(root.resolve("music")));
        // The server's /music folder is created on disk and mapped to its file URI.
        assertEquals("file:///c/music/", luidOf("Folder", "guid-f"));
        IEditItemUseCase edit = factory.createEditItemUseCase();
        assertTrue(edit.getApplicationNames().contains("folder"));
        assertTrue(edit.getContent("folder", "file:///c/music/").startsWith("<Folder><name>/music</name>"));
    }

    @Test
    void configureClientSwitchesAStoreOffByNameAndKeepsItOutOfTheSync() throws Exception {
        Application notes = new StandardNoteApplication();
        Application email = new StandardEmailApplication();
        configure(notes, email);
        // a configuration got back carries the saved encoding and stores
        IClientConfiguration config = factory.createConfigureClientUseCase().getClientConfiguration();
        assertEquals("xml", config.getEncoding());
        assertTrue(config.isActive("email"));
        // Only the email store is switched off, by name, in the configuration got back.
        config.setActive(false, "email");
        assertTrue(config.getApplications().contains(notes));
        factory.createConfigureClientUseCase().saveClientConfiguration(config);
        assertFalse(config.isActive("email"));
        // The saved configuration holds the same Application objects the test made, so switching
        // email off in the configuration shows on the email object itself.
        assertFalse(email.isActive());
        IEditItemUseCase edit = factory.createEditItemUseCase();
        String note = edit.setContent("notes", String.format(NOTE, "kept"));
        // The email item is written locally, but with the store off the sync never creates the
        // server's Email folder.
        edit.setContent("email", "Subject: off\n\nnot sent");
        sync();
        assertTrue(Files.exists(serverItem("Notes", note)));
        assertFalse(Files.exists(store.resolve("Email")));
    }

    @Test
    void editItemsOnTheFileStore() throws Exception {
        configure(new StandardFileApplication(manager));
        IEditItemUseCase edit = factory.createEditItemUseCase();
        assertTrue(edit.getApplicationNames().contains("files"));
        String key = edit.setContent("files", file("a.memo", "first"));
        // A file's key is a slash followed by its name.
        assertEquals("/a.memo", key);
        // setContent with a key replaces the item; the decoded body is written to the file under
        // root.
        edit.setContent("files", key, file("a.memo", "second"));
        assertEquals("second", Files.readString(root.resolve("a.memo")));
        assertTrue(edit.getContent("files", key).contains(Base64.getEncoder().encodeToString("second".getBytes())));
        sync();
        // getItemKeys returns the project's own List class, not java.util.List.
        assertEquals(List.class, edit.getItemKeys("files").getClass());
        assertTrue(edit.getItemKeys("files").contains(key));
        // One add is counted even though the item was written twice before the sync.
        assertEquals(1, edit.getSyncItemsMap("files").getAdd_client());
        edit.deleteItem("files", key);
        assertFalse(Files.exists(root.resolve("a.memo")));
    }

    @Test
    void editItemsOnTheNotesStore() throws Exception {
        Application notes = new StandardNoteApplication();
        configure(notes);
        IEditItemUseCase edit = factory.createEditItemUseCase();
        assertTrue(edit.getApplicationNames().contains("notes"));
        String key = edit.setContent("notes", String.format(NOTE, "one"));
        // The note is replaced before any sync, and the sync later counts it as a single add.
        edit.setContent("notes", key, String.format(NOTE, "two"));
        assertEquals(String.format(NOTE, "two"), edit.getContent("notes", key));
        sync();
        assertTrue(edit.getItemKeys("notes").contains(key));
        assertEquals(1, edit.getSyncItemsMap("notes").getAdd_client());
        edit.deleteItem("notes", key);
        // deleteItem removes the note from the store itself, not only from the edit view.
        assertEquals(0, notes.getAllItems().size());
    }

    @Test
    void folderStoreMapsSubFoldersRefusesParentSegmentsAndResetEmptiesIt() throws Exception {
        Files.createDirectories(root.resolve("docs/sub"));
        Application folders = new StandardFolderApplication();
        // beginSync compares the disk with the last committed state; with nothing committed, docs
        // and docs/sub are both new.
        folders.beginSync();
        List sent = folders.getNewItems();
        assertEquals(2, sent.size());
        // The order of new items is not fixed, so the sub folder is picked by its key ending.
        AppItem sub = (AppItem) sent.get(((AppItem) sent.get(0)).getLocalURI().endsWith("sub/") ? 0 : 1);
        assertTrue(new String((byte[]) sub.getData()).startsWith("<Folder><name>/docs/sub</name><modified>"));
        // The last segment of this name is a percent-encoded "..", in mixed case; the store
        // refuses it and leaves the returned item's key null.
        assertNull(folders.addItem(new StandardAppItem(null, (Object) "<Folder><name>/a/%2e%2E</name></Folder>")).getLocalURI());
        // commit records the current folders, so the next beginSync reports no changes at all.
        folders.commit();
        folders.beginSync();
        assertEquals(0, folders.getNewItems().size() + folders.getUpdatedItems().size() + folders.getDeletedItems().size());
        Files.createDirectories(root.resolve("late"));
        // Adding late and removing the empty docs/sub make the next beginSync report one new
        // folder and one deleted one.
        Files.delete(root.resolve("docs/sub"));
        folders.beginSync();
        assertEquals("file:///c/late/", ((AppItem) folders.getNewItems().get(0)).getLocalURI());
        assertEquals(1, folders.getDeletedItems().size());
        folders.reset();
        // reset removes the folders the store mapped from disk, so docs is gone with its sub
        // folder.
        assertFalse(Files.exists(root.resolve("docs")));
    }
}
