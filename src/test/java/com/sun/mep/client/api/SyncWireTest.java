/*
 * Runs SyncManager sessions against the test server inherited from StandInSyncTest and checks what
 * reached it, through the server's recorders: content types, DevInf fields, EMI values, message
 * sources and stored item bodies. Each test puts files in the client folder root and the server
 * folder serverFiles, runs one or two syncs, then compares recorded values or files. assertDevInf
 * holds the DevInf checks that the XML and WBXML sessions share. The failure path is tested by
 * setting the server's HTTP status. The last test stores through a DefaultSecurityManager, so the
 * bytes on disk differ from what travels.
 */
package com.sun.mep.client.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import com.syretra.ds.device.DeviceID;

/** SyncManager on the wire against the stand-in server: WBXML, DevInf, EMI, HTTP failures, results, device ID, security. */
class SyncWireTest extends StandInSyncTest {

    /**
     * Single-valued DevInf fields are compared as whole lists, so a repeated element fails the
     * check. CTType and SyncType use contains, because a device may list several. SyncType 1 is
     * two-way sync in SyncML DevInf. The whole map is passed as the failure message.
     */
    private void assertDevInf(String verDtd) {
        Map<String, List<String>> devInf = server.getDevInf();
        assertEquals(List.of(verDtd), devInf.get("VerDTD"));
        assertEquals(List.of("Example Devices Ltd"), devInf.get("Man"));
        assertEquals(List.of("J2ME"), devInf.get("Mod"));
        assertEquals(List.of(new DeviceID().getDeviceID()), devInf.get("DevID"));
        assertEquals(List.of("files"), devInf.get("SourceRef"));
        assertTrue(devInf.get("CTType").contains("application/vnd.omads-file+xml"), devInf.toString());
        assertTrue(devInf.get("SyncType").contains("1"), devInf.toString());
    }

    /**
     * Every recorded exchange must use WBXML for both the request and the answer, at least three
     * exchanges must occur, and the DevInf answered in this session must carry VerDTD 1.2.
     */
    @Test
    void wbxmlSessionExchangesWbxmlAndAnswersDevInf12() throws Exception {
        Files.writeString(root.resolve("a.memo"), "alpha");
        serverFile("guid-1", "s.memo", "from server");
        SyncManager manager = new SyncManager(".memo", "c/");
        manager.setEncoding(EncodingType.WBXML);
        // signIn returns the manager it was given, so the sync call can be chained.
        signIn(manager, "secret").sync(SyncType.FAST_SYNC);

        List<String> types = server.getContentTypes();
        assertTrue(types.size() >= 3, types.toString());
        types.forEach(t -> assertEquals("application/vnd.syncml+wbxml -> application/vnd.syncml+wbxml", t));
        assertEquals("from server", Files.readString(root.resolve("s.memo")));
        // Set.copyOf ignores the order of the server's entries, so only the two distinct bodies
        // are checked.
        assertEquals(Set.of("alpha", "from server"), Set.copyOf(serverBodies().values()));
        assertDevInf("1.2");
    }

    @Test
    void xmlSessionAnswersDevInf11WithTheOneZeroBuilder() throws Exception {
        Files.writeString(root.resolve("a.memo"), "alpha");
        // The URI the server asks DevInf from picks the version: ./devinf11 yields VerDTD 1.0
        // here, while the WBXML test's default yields 1.2.
        server.setDevInfUri("./devinf11");
        manager("secret").sync(SyncType.FAST_SYNC);
        server.getContentTypes().forEach(t -> assertEquals("application/vnd.syncml+xml -> application/vnd.syncml+xml", t));
        assertDevInf("1.0");
    }

    @Test
    void propertiesReachTheServerAsHeaderEmi() throws Exception {
        SyncManager manager = manager("secret");
        manager.getProperties().put("lang", "en");
        manager.getProperties().put("app", "memo");
        manager.sync(SyncType.FAST_SYNC);
        List<String> emis = server.getEmis();
        // Each property must travel as a "key=value" EMI. The count check expects every property
        // once per recorded message source: 2 properties times the number of messages.
        assertEquals(Set.of("lang=en", "app=memo"), Set.copyOf(emis));
        assertEquals(2 * server.getSources().size(), emis.size());
    }

    @Test
    void deviceIdIsTheSourceOfEveryMessage() throws Exception {
        Files.writeString(root.resolve("a.memo"), "alpha");
        manager("secret").sync(SyncType.FAST_SYNC);
        // Two syncs with separate managers must give at least four messages in all. Set.copyOf
        // collapsing them to one element shows that every message names the same device ID.
        manager("secret").sync(SyncType.FAST_SYNC);
        List<String> sources = server.getSources();
        assertTrue(sources.size() >= 4, sources.toString());
        assertEquals(Set.of(new DeviceID().getDeviceID()), Set.copyOf(sources));
    }

    @Test
    void non200AnswerEndsInSyncException() {
        // A 500 answer makes sync throw SyncException, and its message must carry the HTTP status.
        server.setHttpStatus(500);
        SyncException e = assertThrows(SyncException.class, () -> manager("secret").sync(SyncType.FAST_SYNC));
        assertTrue(e.getMessage().contains("HTTP Status 500"), e.getMessage());
    }

    @Test
    void resultsCountAndNameServerChangesAndKeepTheTimeOfLastSync() throws Exception {
        Files.writeString(root.resolve("a.memo"), "alpha");
        serverFile("guid-1", "s.memo", "sierra");
        serverFile("guid-2", "t.memo", "tango");
        SyncManager manager = manager("secret");
        // The time of last sync is -1 before any sync has completed.
        assertEquals(-1, manager.getTimeOfLastSync());
        manager.sync(SyncType.FAST_SYNC);
        SyncResults results = manager.getSyncResults();
        assertEquals(List.of("a.memo"), results.listClientAdditions());
        assertEquals(2, results.getServerAdditions());
        assertEquals(Set.of("s.memo", "t.memo"), Set.copyOf(results.listServerAdditions()));
        String lastSync = Files.readString(root.resolve("LastSync.txt"));
        // LastSync.txt must open with a LastTimeStamp line that holds exactly the value
        // getTimeOfLastSync returns.
        assertTrue(lastSync.startsWith("LastTimeStamp:" + manager.getTimeOfLastSync() + "\n"), lastSync);

        // Rewriting guid-1 and deleting guid-2 on the server must come back on the next fast sync
        // as one server update and one server deletion.
        serverFile("guid-1", "s.memo", "sierra 2");
        Files.delete(serverFiles.resolve("guid-2"));
        manager.sync(SyncType.FAST_SYNC);
        // results is the object read after the first sync. The test expects it to show only the
        // second sync's changes, with the earlier additions back at 0.
        assertEquals(1, results.getServerUpdates());
        assertEquals(List.of("s.memo"), results.listServerUpdates());
        assertEquals(1, results.getServerDeletions());
        assertEquals(List.of("t.memo"), results.listServerDeletions());
        assertEquals(0, results.getServerAdditions() + results.getClientAdditions() + results.getClientUpdates() + results.getClientDeletions());
        assertEquals("sierra 2", Files.readString(root.resolve("s.memo")));
    }

    @Test
    void securedFilesAreStoredEncryptedAndTravelPlain() throws Exception {
        SecurityManager security = new DefaultSecurityManager("wire-test");
        // The key is computed from "1234" and set before the SyncManager is built with this
        // security manager.
        security.setKey(security.computeKey("1234"));
        SyncManager manager = signIn(new SyncManager(".note", security, "c/"), "secret");
        // The note is written through the manager's business object storage, yet the server must
        // still receive its body as plain text.
        manager.getBusinessObjectStorage().writeBusinessObject(new BusinessObjectStorageTest.Note("a", "alpha secret"));
        serverFile("guid-1", "s.note", "from server");
        manager.sync(SyncType.FAST_SYNC);

        assertEquals(Set.of("alpha secret", "from server"), Set.copyOf(serverBodies().values()));
        byte[] stored = Files.readAllBytes(root.resolve("s.note"));
        // ISO-8859-1 maps each byte to one char, so this search looks at the raw stored bytes. Not
        // finding "server" shows the file is not stored as plain text, and decrypt must restore
        // it.
        assertFalse(new String(stored, StandardCharsets.ISO_8859_1).contains("server"));
        assertEquals("from server", new String(security.decrypt(stored), StandardCharsets.UTF_8));
    }
}
