/*
 * Checks that a storage from a SyncManager without a security manager keeps each Note as a plain
 * file named by its name plus ".note" under c/. It also checks that the storage lists, reads and
 * deletes only files with its own extension.
 */
package com.sun.mep.client.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BusinessObjectStorageTest {

    /** A caller's business object: a note kept as its text. */
    static class Note extends BusinessObject {
        String text;

        Note(String name, String text) {
            super(name);
            this.text = text;
        }

        /**
         * The extension decides which files the storage counts as its own, which is why other.txt
         * is never listed.
         */
        public String getExtension() {
            return ".note";
        }

        /**
         * Uses the platform's default charset both ways, so the ASCII text of these tests
         * round-trips.
         */
        public byte[] serialize() {
            return text.getBytes();
        }

        public void deserialize(byte[] data) {
            text = new String(data);
        }
    }

    private Path root;

    @BeforeEach
    void setUp() {
        root = MidpHost.reset();
    }

    @Test
    void writesListsReadsAndDeletesInTheClear() throws Exception {
        BusinessObjectStorage storage = new SyncManager(".note", "c/").getBusinessObjectStorage();
        storage.writeBusinessObject(new Note("a", "first"));
        storage.writeBusinessObject(new Note("b", "second"));
        // Another extension in the same root checks that listing and deleting all both leave it
        // alone.
        Files.writeString(root.resolve("other.txt"), "not mine");

        // The listing is sorted first, so the check does not depend on the order in which names
        // come back.
        assertEquals(List.of("a.note", "b.note"), storage.listBusinessObjectNames().stream().sorted().toList());
        // The raw file holds exactly the text, so nothing is encrypted without a security manager.
        assertEquals("second", Files.readString(root.resolve("b.note")));
        // The text starts as null, so the value checked below can only have come from the file.
        Note read = new Note("a", null);
        storage.readBusinessObject(read);
        assertEquals("first", read.text);

        storage.deleteBusinessObject(read);
        assertEquals(List.of("b.note"), List.copyOf(storage.listBusinessObjectNames()));
        // The call returns true here, and afterwards only other.txt is left in the root.
        assertTrue(storage.deleteAllBusinessObjects());
        assertTrue(storage.listBusinessObjectNames().isEmpty());
        assertFalse(Files.exists(root.resolve("b.note")));
        assertTrue(Files.exists(root.resolve("other.txt")));
    }
}
