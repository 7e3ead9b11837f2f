/*
 * Each test starts from MidpHost.reset(), with an empty c/ root and fresh record stores. Each
 * drives a SyncManager directly and checks what it leaves behind: the log file, the root record,
 * or the exception and its message.
 */
package com.sun.mep.client.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Constructor;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.microedition.rms.RecordStore;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** SyncManager jobs that need no server: logging, default root, unknown sync type, unreachable server. */
class SyncManagerLocalTest {

    private Path root;

    @BeforeEach
    void setUp() {
        root = MidpHost.reset();
    }

    @Test
    void enableLoggingWritesLaterLinesToMeplogUnderTheRoot() throws Exception {
        // sync(null) fails both times. Only the second failure, after logging is turned on, is
        // written to meplog.txt.
        SyncManager manager = new SyncManager("txt", "c/");
        assertThrows(SyncException.class, () -> manager.sync(null));
        manager.enableLogging(true);
        assertThrows(SyncException.class, () -> manager.sync(null));

        // The expected four lines are a separator, one unchecked line, a separator and then the
        // error line from sync.
        List<String> lines = Files.readAllLines(root.resolve("meplog.txt"));
        assertEquals(4, lines.size(), lines.toString());
        assertEquals("-------------------------", lines.get(0));
        assertEquals("-------------------------", lines.get(2));
        assertTrue(lines.get(3).startsWith("SyncManager.sync: "), lines.get(3));
    }

    @Test
    void defaultRootIsFoundThroughTheRegistryAndThenInTheRecordStore() throws Exception {
        // With no root given, the manager picks c/, the only registered root. It stores it in
        // record 1 of "com.sun.mep.rms.root" as two UTF strings, the key "lastRoot" and then the
        // root.
        assertEquals("c/", new SyncManager("txt").getFilesystemRoot());
        RecordStore store = RecordStore.openRecordStore("com.sun.mep.rms.root", false);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
        assertEquals("lastRoot", in.readUTF());
        assertEquals("c/", in.readUTF());

        // Record 1 is replaced with "c/mep/", and that folder is created. The next manager then
        // takes the stored root over the registry's c/.
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(record);
        out.writeUTF("lastRoot");
        out.writeUTF("c/mep/");
        store.setRecord(1, record.toByteArray(), 0, record.size());
        store.closeRecordStore();
        Files.createDirectories(root.resolve("mep"));
        assertEquals("c/mep/", new SyncManager("txt").getFilesystemRoot());
    }

    @Test
    void unknownSyncTypeThrowsSyncException() throws Exception {
        // The (String, int) constructor is not accessible, so reflection builds a SyncType with
        // value 7. The message names that number.
        Constructor<SyncType> constructor = SyncType.class.getDeclaredConstructor(String.class, int.class);
        constructor.setAccessible(true);
        SyncType unknown = constructor.newInstance("unknown", 7);
        SyncException e = assertThrows(SyncException.class, () -> new SyncManager("txt", "c/").sync(unknown));
        assertEquals("Invalid sync type: 7", e.getMessage());
    }

    @Test
    void serverNotListeningEndsInSyncException() throws Exception {
        // Binding port 0 on loopback and closing the socket again leaves a port number with no
        // listener, so the sync cannot connect.
        int port;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }
        SyncManager manager = new SyncManager("txt", "c/");
        manager.setCredentials("user", "secret", "http://localhost:" + port + "/sync");
        assertThrows(SyncException.class, () -> manager.sync(SyncType.FAST_SYNC));
    }
}
