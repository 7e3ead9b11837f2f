package com.syretra.ds.standard.business;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.mep.client.api.MidpHost;
import com.sun.mep.client.api.SyncManager;
import com.syretra.commons.util.List;
import com.syretra.ds.api.application.AppItem;
import com.syretra.ds.api.application.Application;
import com.syretra.ds.api.application.standard.StandardAppItem;
import com.syretra.ds.api.application.standard.StandardFolderApplication;
import com.syretra.ds.api.application.standard.StandardNoteApplication;
import com.syretra.ds.api.business.IClientConfiguration;
import com.syretra.ds.api.business.IConfigureClientUseCase;
import com.syretra.ds.api.business.IEditItemUseCase;
import com.syretra.ds.api.storage.SyncItemsMap;

/** Notes, email and folder stores; configure-client and edit-items use cases (J17-J20). */
class StoresTest {

    private Path root;
    private StandardUseCaseFactory factory;

    @BeforeEach
    void setUp() {
        root = MidpHost.reset();
        factory = new StandardUseCaseFactory(new SyncManager(".txt", "c/"));
    }

    private static String file(String name, String body) {
        return "<Folder><name>/</name></Folder><File><name>" + name + "</name><modified>20240101T100000Z</modified><body>"
                + Base64.getEncoder().encodeToString(body.getBytes()) + "</body></File>";
    }

    @Test
    void configureClientSwitchesAStoreOnAndOffByName() {
        IConfigureClientUseCase configure = factory.createConfigureClientUseCase();
        IClientConfiguration config = configure.getClientConfiguration();
        Application notes = new StandardNoteApplication();
        config.addApplication(notes);
        assertFalse(config.isActive("notes"));
        config.setActive(true, "notes");
        assertTrue(notes.isActive());
        configure.saveClientConfiguration(config);
        config.setActive(false, "notes");
        assertEquals(1, config.getApplications().size());
        configure.saveClientConfiguration(config);
        assertFalse(config.isActive("notes"));
    }

    @Test
    void editItemsOnTheFileStore() throws Exception {
        IEditItemUseCase edit = factory.createEditItemUseCase();
        assertTrue(edit.getApplicationNames().contains("files"));
        String key = edit.setContent("files", file("a.txt", "first"));
        assertEquals("/a.txt", key);
        assertEquals("first", Files.readString(root.resolve("a.txt")));
        edit.setContent("files", key, file("a.txt", "second"));
        assertTrue(edit.getContent("files", key).contains(Base64.getEncoder().encodeToString("second".getBytes())));
        assertSame(SyncItemsMap.getInstance(), edit.getSyncItemsMap("files"));
        edit.deleteItem("files", key);
        assertFalse(Files.exists(root.resolve("a.txt")));
    }

    @Test
    void editItemsOnTheNotesStore() {
        Application notes = new StandardNoteApplication();
        IEditItemUseCase edit = factory.createEditItemUseCase();
        assertTrue(edit.getApplicationNames().contains("notes"));
        String key = edit.setContent("notes", "BEGIN:VNOTE\nBODY:one\nEND:VNOTE");
        assertEquals("BEGIN:VNOTE\nBODY:one\nEND:VNOTE", edit.getContent("notes", key));
        edit.setContent("notes", key, "BEGIN:VNOTE\nBODY:two\nEND:VNOTE");
        assertEquals("BEGIN:VNOTE\nBODY:two\nEND:VNOTE", edit.getContent("notes", key));
        assertSame(SyncItemsMap.getInstance(), edit.getSyncItemsMap("notes"));
        edit.deleteItem("notes", key);
        assertEquals(0, notes.getAllItems().size());
    }

    @Test
    void folderStoreSendsAndReceivesFoldersAndRefusesParentSegments() throws Exception {
        Files.createDirectories(root.resolve("docs/sub"));
        Application folders = new StandardFolderApplication();
        folders.beginSync();
        List sent = folders.getNewItems();
        assertEquals(2, sent.size());
        AppItem sub = (AppItem) sent.get(((AppItem) sent.get(0)).getLocalURI().endsWith("sub/") ? 0 : 1);
        String data = new String((byte[]) sub.getData());
        assertTrue(data.startsWith("<Folder><name>/docs/sub</name><modified>"), data);
        folders.addItem(new StandardAppItem(null, (Object) "<Folder><name>/music</name><modified>20240101T100000Z</modified></Folder>"));
        assertTrue(Files.isDirectory(root.resolve("music")));
        assertNull(folders.addItem(new StandardAppItem(null, (Object) "<Folder><name>/a/%2e%2E</name></Folder>")).getLocalURI());
        folders.commit();
        folders.beginSync();
        assertEquals(0, folders.getNewItems().size() + folders.getUpdatedItems().size() + folders.getDeletedItems().size());
        folders.reset();
        assertFalse(Files.exists(root.resolve("docs")));
        assertFalse(Files.exists(root.resolve("music")));
    }
}
