package com.sun.mep.client.api;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.syncml.SyncServer;

/**
 * Test base: a fresh MIDP host and the stand-in SyncML server on a free loopback port, user alice with
 * password secret, keeping its databases in {@link #store} (the file items in {@link #serverFiles}).
 */
public abstract class StandInSyncTest {

    @TempDir
    protected Path store;

    /** The client's folder behind file:///c/. */
    protected Path root;

    protected Path serverFiles;

    protected SyncServer server;

    @BeforeEach
    protected void startServer() throws Exception {
        root = MidpHost.reset();
        serverFiles = Files.createDirectories(store.resolve("Files"));
        server = new SyncServer();
        server.start(0, store.toFile(), "alice", "secret");
    }

    @AfterEach
    protected void stopServer() {
        server.stop();
    }

    protected String url() {
        return "http://127.0.0.1:" + server.getPort() + "/sync";
    }

    /** Signs the manager in as alice at the stand-in server. */
    protected SyncManager signIn(SyncManager manager, String password) {
        manager.setCredentials("alice", password, url());
        return manager;
    }

    /** A manager of the client's .memo files in c/, signed in as alice. */
    protected SyncManager manager(String password) {
        return signIn(new SyncManager(".memo", "c/"), password);
    }

    /** Puts a file item into the server's Files database under the GUID. */
    protected void serverFile(String guid, String name, String body) throws Exception {
        Files.writeString(serverFiles.resolve(guid), "<Folder><name>/</name></Folder><File><name>" + name + "</name><body>"
                + Base64.getEncoder().encodeToString(body.getBytes(StandardCharsets.UTF_8)) + "</body></File>");
    }

    /** The server's item files, GUID to the file body they carry. */
    protected Map<String, String> serverBodies() throws Exception {
        Map<String, String> bodies = new java.util.TreeMap<>();
        try (var paths = Files.list(serverFiles)) {
            for (Path p : paths.toList()) {
                bodies.put(p.getFileName().toString(), body(Files.readString(p)));
            }
        }
        return bodies;
    }

    /** The decoded body of a server file item. */
    protected static String body(String item) {
        String body = item.substring(item.indexOf("<body>") + 6, item.indexOf("</body>"));
        return new String(Base64.getDecoder().decode(body), StandardCharsets.UTF_8);
    }
}
