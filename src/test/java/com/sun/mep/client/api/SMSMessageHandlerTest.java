/*
 * Tests how SMSMessageHandler.processSMSMessagePayload turns a one-digit instruction into a
 * callback. The payload is either plain with a null PIN, or encrypted with a PIN-derived key and
 * carrying a Base64 MD5 of the instruction. Calls are recorded in order, and invalid payloads must
 * throw before any callback runs.
 */
package com.sun.mep.client.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SMSMessageHandlerTest {

    /** A caller's handler that records what it is told to do. */
    private final List<Object> calls = new ArrayList<>();

    /**
     * Each callback appends to calls, so the tests can compare both which callbacks ran and their
     * order.
     */
    private final SMSMessageHandler handler = new SMSMessageHandler() {
        public void handleSync(SyncType syncType) {
            calls.add(syncType);
        }

        public void handlePoisonPill() {
            calls.add("poison pill");
        }
    };

    @BeforeEach
    void setUp() {
        // Each test starts with an empty root and a fresh record store.
        MidpHost.reset();
    }

    /** The push a server sends for a PIN: Base64 of the 3DES text "instruction:Base64(MD5(instruction))". */
    private static byte[] encrypted(String instruction, String hash, String pin) {
        // The key comes from the PIN alone, so the handler decrypts this only when it is given the
        // same PIN.
        SecurityManager manager = new DefaultSecurityManager("sms-test");
        manager.setKey(manager.computeKey(pin));
        return Base64.encodeBase64(manager.encrypt((instruction + ":" + hash).getBytes()));
    }

    private static String hash(String instruction) {
        // This is the Base64 of the raw 16-byte MD5 digest of the instruction text.
        return new String(Base64.encodeBase64(SecurityManagerBase.computeMD5Digest(instruction)));
    }

    @Test
    void plainInstructionDigitsReachTheirCallbacks() throws Exception {
        // The digits are sent in order: 0 is the poison pill, and 1 to 6 are fast, slow, one-way
        // client, backup, one-way server and restore.
        for (char digit = '0'; digit <= '6'; digit++) {
            handler.processSMSMessagePayload(new byte[] {(byte) digit}, null);
        }
        assertEquals(List.of("poison pill", SyncType.FAST_SYNC, SyncType.SLOW_SYNC, SyncType.ONE_WAY_CLIENT_SYNC,
                SyncType.BACKUP_SYNC, SyncType.ONE_WAY_SERVER_SYNC, SyncType.RESTORE_SYNC), calls);
    }

    @Test
    void encryptedInstructionWithItsHashIsAccepted() throws Exception {
        // The decrypted "5" passes its hash check and is dispatched as ONE_WAY_SERVER_SYNC.
        handler.processSMSMessagePayload(encrypted("5", hash("5"), "1234"), "1234");
        assertEquals(List.of(SyncType.ONE_WAY_SERVER_SYNC), calls);
    }

    @Test
    void badPayloadsThrow() {
        // The three payloads are rejected in turn: 7 lies outside 0 to 6, the hash belongs to "1"
        // and not "5", and the PIN does not match the one used to encrypt.
        assertThrows(SyncException.class, () -> handler.processSMSMessagePayload("7".getBytes(), null));
        assertThrows(SyncException.class, () -> handler.processSMSMessagePayload(encrypted("5", hash("1"), "1234"), "1234"));
        assertThrows(SyncException.class, () -> handler.processSMSMessagePayload(encrypted("5", hash("5"), "1234"), "4321"));
        // No rejected payload reached a callback.
        assertEquals(List.of(), calls);
    }
}
