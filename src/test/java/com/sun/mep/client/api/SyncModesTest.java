package com.sun.mep.client.api;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import com.syretra.ds.device.DeviceID;

/** The sync modes through SyncManager against the stand-in server, and its 508 with a slow sync. */
class SyncModesTest extends StandInSyncTest {

    /** A server item for the file x.memo with the body x. */
    private void serverItem(String x) throws Exception {
        serverFile("guid-" + x, x + ".memo", x);
    }

    /** The client's files as "name=content", sorted. */
    private List<String> clientFiles() throws Exception {
        List<String> files = new ArrayList<>();
        try (Stream<Path> paths = Files.list(root)) {
            for (Path p : paths.filter(p -> p.toString().endsWith(".memo")).toList()) {
                files.add(p.getFileName() + "=" + Files.readString(p));
            }
        }
        return files.stream().sorted().toList();
    }

    /** The server's items as "file name=body", sorted, duplicates kept. */
    private List<String> serverItems() throws Exception {
        List<String> items = new ArrayList<>();
        try (Stream<Path> paths = Files.list(serverFiles)) {
            for (Path p : paths.toList()) {
                String item = Files.readString(p);
                String name = item.substring(item.indexOf("<File><name>") + 12, item.indexOf("</name>", item.indexOf("<File>")));
                items.add(name + "=" + body(item));
            }
        }
        return items.stream().sorted().toList();
    }

    /** "a b" as the items "a.memo=a", "b.memo=b". */
    private static List<String> items(String names) {
        return Stream.of(names.split(" ")).map(x -> x + ".memo=" + x).toList();
    }

    /** After a two-way sync of a and s, the client adds b and the server t; then the mode runs. */
    @ParameterizedTest
    @CsvSource({
        // mode,            items sent, items received, client's files after, server's items after
        "SLOW_SYNC,           3, 1, a b s t, a b s t",
        "ONE_WAY_CLIENT_SYNC, 1, 0, a b s,   a b s t",
        "BACKUP_SYNC,         3, 0, a b s,   a b s",
        "ONE_WAY_SERVER_SYNC, 0, 1, a b s t, a s t",
        "RESTORE_SYNC,        0, 3, a s t,   a s t"})
    void eachModeSendsReceivesAndKeepsWhatSyncMlGivesIt(String mode, int sent, int received, String client, String server)
            throws Exception {
        Files.writeString(root.resolve("a.memo"), "a");
        serverItem("s");
        SyncManager manager = manager("secret");
        manager.sync(SyncType.FAST_SYNC);
        Files.writeString(root.resolve("b.memo"), "b");
        serverItem("t");

        manager.sync((SyncType) SyncType.class.getField(mode).get(null));
        assertEquals(sent, manager.getSyncResults().getClientAdditions());
        assertEquals(received, manager.getSyncResults().getServerAdditions());
        assertEquals(items(client), clientFiles());
        assertEquals(items(server), serverItems());
    }

    @Test
    void twoWayAlertWithAnUnknownLastAnchorGets508AndRunsASlowSync() throws Exception {
        Files.writeString(root.resolve("a.memo"), "a");
        serverItem("s");
        manager("secret").sync(SyncType.FAST_SYNC);
        Path state = root.resolve("LastSync.txt"); // the client's anchor no longer is the server's, its files are known
        Files.writeString(state, Files.readString(state).replaceFirst("LastTimeStamp:\\d+", "LastTimeStamp:1"));
        serverItem("t");

        SyncManager manager = manager("secret");
        manager.sync(SyncType.FAST_SYNC);
        assertEquals(2, manager.getSyncResults().getClientAdditions());
        assertEquals(1, manager.getSyncResults().getServerAdditions());
        assertEquals(items("a s t"), clientFiles());
        assertEquals(items("a s t"), serverItems());
        assertEquals(3, server.getMap(new DeviceID().getDeviceID(), "./Files").size());
    }
}
