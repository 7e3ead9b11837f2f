package com.sun.mep.client.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.attribute.FileTime;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import com.syretra.ds.device.DeviceID;

class SyncManagerTest extends StandInSyncTest {

    @Test
    void twoWaySyncSendsOnlyWhatChanged() throws Exception {
        Files.writeString(root.resolve("a.memo"), "alpha");
        Files.writeString(root.resolve("d.memo"), "delta");
        // The server item guid-1 carries s.memo, which the first sync must write into the client
        // root.
        serverFile("guid-1", "s.memo", "from server");
        SyncManager manager = manager("secret");
        manager.sync(SyncType.FAST_SYNC);
        assertEquals("from server", Files.readString(root.resolve("s.memo")));
        assertEquals(Set.of("alpha", "delta", "from server"), Set.copyOf(serverBodies().values()));
        // Maps each client path in the "./Files" database, for this device, to a server GUID. The
        // item that came from the server keeps guid-1.
        Map<String, String> map = server.getMap(new DeviceID().getDeviceID(), "./Files");
        assertEquals(Set.of("/a.memo", "/d.memo", "/s.memo"), map.keySet());
        assertEquals("guid-1", map.get("/s.memo"));
        assertTrue(server.getStatuses().contains("Add 201"), server.getStatuses().toString());
        // Within each server-side list, no CmdID is repeated.
        server.getCmdIds().forEach(ids -> assertEquals(Set.copyOf(ids).size(), ids.size(), ids.toString()));

        Files.writeString(root.resolve("a.memo"), "alpha 2");
        // The modification time is moved 5 s ahead, so a.memo counts as changed since the first
        // sync.
        Files.setLastModifiedTime(root.resolve("a.memo"), FileTime.fromMillis(System.currentTimeMillis() + 5000));
        Files.writeString(root.resolve("b.memo"), "bravo");
        Files.delete(root.resolve("s.memo"));
        manager.sync(SyncType.FAST_SYNC);
        SyncResults results = manager.getSyncResults();
        // b.memo is an addition, a.memo an update and the deleted s.memo a deletion, while the
        // server sends nothing.
        assertEquals(1, results.getClientAdditions());
        assertEquals(1, results.getClientUpdates());
        assertEquals(1, results.getClientDeletions());
        assertEquals(0, results.getServerAdditions());
        Map<String, String> bodies = serverBodies();
        assertEquals(Set.of("alpha 2", "bravo", "delta"), Set.copyOf(bodies.values()));
        // The update lands on the GUID the map gave a.memo, and the deletion removed guid-1.
        assertEquals("alpha 2", bodies.get(map.get("/a.memo")));
        assertFalse(bodies.containsKey("guid-1"));
    }

    @Test
    void wrongPasswordEndsInSyncExceptionWithHintAndTheNextSyncListsWhatItMissed() throws Exception {
        Files.writeString(root.resolve("sun.memo"), "sun");
        SyncManager manager = manager("wrong");
        // The failed sign-in ends in SyncException, and its message carries the credentials hint.
        SyncException e = assertThrows(SyncException.class, () -> manager.sync(SyncType.FAST_SYNC));
        assertTrue(e.getMessage().contains("Please Check username and password"), e.getMessage());
        // Signing the same manager in again and syncing still lists sun.memo as an addition. The
        // update list is empty, not null.
        signIn(manager, "secret").sync(SyncType.FAST_SYNC);
        assertEquals(List.of("sun.memo"), manager.getSyncResults().listClientAdditions());
        assertEquals(List.of(), manager.getSyncResults().listClientUpdates());
    }
}
