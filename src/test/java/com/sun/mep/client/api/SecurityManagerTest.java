/*
 * Covers what a SecurityManager adds to a SyncManager. Storage files are encrypted with 3DES
 * (DefaultSecurityManager) or AES (AESSecurityManager) under a PIN-derived key. A stored PIN is
 * checked with a failure count that throws past the maximum, after which the business objects can
 * be destroyed. The remaining quiet time is worked out from the manager's time of last sync.
 */
package com.sun.mep.client.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.mep.client.api.BusinessObjectStorageTest.Note;

class SecurityManagerTest {

    private Path root;

    @BeforeEach
    void setUp() {
        root = MidpHost.reset();
    }

    /**
     * The key is set before the SyncManager is built with this manager. The storage then encrypts
     * and decrypts through it.
     */
    private static BusinessObjectStorage storage(SecurityManager manager, String pin) {
        manager.setKey(manager.computeKey(pin));
        return new SyncManager(".note", manager, "c/").getBusinessObjectStorage();
    }

    @Test
    void storageEncryptsWithTripleDesAndAes() throws Exception {
        // Both stores use the same context name and PIN, and only the file names keep their
        // objects apart.
        BusinessObjectStorage des = storage(new DefaultSecurityManager("security-test"), "1234");
        des.writeBusinessObject(new Note("des", "a business object"));
        BusinessObjectStorage aes = storage(new AESSecurityManager("security-test"), "1234");
        aes.writeBusinessObject(new Note("aes", "a business object"));

        // 17 plain bytes pad to three 8-byte 3DES blocks and to two 16-byte AES blocks
        assertEquals(24, Files.size(root.resolve("des.note")));
        assertEquals(32, Files.size(root.resolve("aes.note")));
        // ISO-8859-1 maps every byte to one char, so any ciphertext decodes and the plain word
        // would show if it were present.
        for (String name : new String[] {"des", "aes"}) {
            assertFalse(new String(Files.readAllBytes(root.resolve(name + ".note")), "ISO-8859-1").contains("business"));
        }
        // Each storage reads its own file back to the original text, so decryption uses the same
        // key.
        Note read = new Note("des", null);
        des.readBusinessObject(read);
        assertEquals("a business object", read.text);
        read = new Note("aes", null);
        aes.readBusinessObject(read);
        assertEquals("a business object", read.text);
    }

    @Test
    void pinIsValidatedAttemptsAreCountedAndObjectsDestroyed() throws Exception {
        SecurityManager manager = new DefaultSecurityManager("pin-test");
        manager.setKey(manager.computeKey("1234"));
        SyncManager syncManager = new SyncManager(".note", manager, "c/");
        syncManager.getBusinessObjectStorage().writeBusinessObject(new Note("secret", "data"));
        // Setting a key and writing an object do not count as a PIN; only storeCredentials sets
        // one.
        assertFalse(manager.isPinSet());

        manager.storeCredentials("1234");
        assertTrue(manager.isPinSet());
        // One failure counts 1, and the next success resets the count to 0.
        assertFalse(manager.validatePin("4321"));
        assertEquals(1, manager.getValidationAttempts());
        assertTrue(manager.validatePin("1234"));
        assertEquals(0, manager.getValidationAttempts());

        // With a maximum of 2, two failures use up the attempts. The third call throws
        // SecurityException even with the right PIN, and the count still rises to 3.
        manager.setMaxValidationAttempts(2);
        assertFalse(manager.validatePin("4321"));
        assertFalse(manager.validatePin("4321"));
        assertThrows(SecurityException.class, () -> manager.validatePin("1234"));
        assertEquals(3, manager.getValidationAttempts());
        // Returns true and removes the manager's .note files from the root.
        assertTrue(manager.destroyBusinessObjects(syncManager));
        assertFalse(Files.exists(root.resolve("secret.note")));

        // another context starts with no PIN and no attempts
        SecurityManager other = new AESSecurityManager("other-context");
        assertFalse(other.isPinSet());
        assertEquals(0, other.getValidationAttempts());
    }

    @Test
    void remainingQuietTimeFollowsTheMaxQuietPeriod() {
        SecurityManager manager = new DefaultSecurityManager("quiet-test");
        // Fixes the last sync at one second ago, so the results below do not depend on a real
        // sync.
        SyncManager syncManager = new SyncManager(".note", manager, "c/") {
            public long getTimeOfLastSync() {
                return System.currentTimeMillis() - 1000;
            }
        };
        // With no maximum quiet period set, the result is -1.
        assertEquals(-1, manager.getRemainingQuietTime(syncManager));
        manager.setMaxQuietPeriod(60000);
        // For a 60000 ms period, at most 60000 - 1000 = 59000 ms remain.
        long remaining = manager.getRemainingQuietTime(syncManager);
        assertTrue(remaining > 0 && remaining <= 59000, "remaining " + remaining);
        manager.setMaxQuietPeriod(500);
        // The 500 ms period ran out 500 ms ago, and the result is 0, not a negative number.
        assertEquals(0, manager.getRemainingQuietTime(syncManager));
        // A fresh SyncManager with no sync behind it gives -1 even with a period set.
        assertEquals(-1, manager.getRemainingQuietTime(new SyncManager(".note", manager, "c/")));
    }
}
