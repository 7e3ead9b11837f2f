/*
 * Stand-in for a SyncML server (SyncML 1.2 over HTTP, XML and WBXML), used by the tests and the
 * example: it checks basic credentials, keeps one folder per database with one file per item named
 * by its GUID, and keeps the Map of each device and database.
 */
package standin.syncml;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.kxml2.wap.Wbxml;
import org.kxml2.wap.WbxmlParser;
import org.kxml2.wap.WbxmlSerializer;
import org.kxml2.wap.syncml.SyncML;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * A small SyncML server: {@link #start} on a loopback port (0 picks a free one), {@link #stop}.
 * From the command line: {@code SyncServer <port> <storeDir> <user> <password>}.
 */
public class SyncServer {

    static final String XML = "application/vnd.syncml+xml";
    static final String WBXML = "application/vnd.syncml+wbxml";
    static final String SYNCML_NS = "SYNCML:SYNCML1.2";
    static final String METINF_NS = "syncml:metinf";
    static final Set<String> METINF_TAGS = new HashSet<>(Arrays.asList(SyncML.TAG_TABLE_1));
    /** SyncML 1.2 code page 0: kxml2's table names token 0x33 "NumberOfChanged". */
    static final String[] SYNCML_TAGS = SyncML.TAG_TABLE_0.clone();
    static {
        SYNCML_TAGS[0x33 - 5] = "NumberOfChanges";
    }
    /** DevInf 1.2 WBXML code page 0, tokens 0x05 to 0x34 (0x2F unassigned). */
    static final String[] DEVINF_TAGS = {"CTCap", "CTType", "DataStore", "DataType", "DevID", "DevInf", "DevTyp",
        "DisplayName", "DSMem", "Ext", "FwV", "HwV", "Man", "MaxGUIDSize", "MaxID", "MaxMem", "Mod", "OEM", "ParamName",
        "PropName", "Rx", "Rx-Pref", "SharedMem", "MaxSize", "SourceRef", "SwV", "SyncCap", "SyncType", "Tx", "Tx-Pref",
        "ValEnum", "VerCT", "VerDTD", "XNam", "XVal", "UTC", "SupportNumberOfChanges", "SupportLargeObjs", "Property",
        "PropParam", "MaxOccur", "NoTruncate", null, "Filter-Rx", "FilterCap", "FilterKeyword", "FieldLevel",
        "SupportHierarchicalSync"};

    private HttpServer http;
    private File store;
    private String user;
    private String password;
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, DbState> states = new HashMap<>();
    private int httpStatus = 200;
    private String devInfUri = "./devinf12";
    private final List<String> contentTypes = new ArrayList<>();
    private final List<String> sources = new ArrayList<>();
    private final List<String> emis = new ArrayList<>();
    private final List<String> clientStatuses = new ArrayList<>();
    private final List<List<String>> cmdIds = new ArrayList<>();
    private Map<String, List<String>> devInfFields;

    /** One SyncML session, found again by the client's SessionID. */
    static class Session {
        String device;
        boolean wbxml;
        int msgId;
        /** 0 before package 1, 1 after it (package 3 comes next), 3 after package 3. */
        int phase;
        Node devInf;
        final Map<String, String> clientUris = new LinkedHashMap<>();
        final Map<String, Integer> codes = new HashMap<>();
    }

    /** What the server knows of one database as seen by one device. */
    static class DbState {
        final Map<String, String> map = new TreeMap<>();
        final Map<String, String> seen = new HashMap<>();
        String type;
        String serverAnchor = "0";
        /** The client's Next anchor from its last alert, null before the first. */
        String clientAnchor;
    }

    public void start(int port, File storeDir, String user, String password) throws IOException {
        this.store = storeDir;
        this.user = user;
        this.password = password;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
        log("listening on http://127.0.0.1:" + getPort() + "/ store " + storeDir);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The Map of a device and database, LUID to GUID. */
    public synchronized Map<String, String> getMap(String device, String database) {
        return new TreeMap<>(state(device, database).map);
    }

    /** The HTTP status of every later answer; other than 200, the answer has no body. */
    public synchronized void setHttpStatus(int code) {
        httpStatus = code;
    }

    /** The device information the server asks for: ./devinf12 (default), ./devinf11 or ./devinf10. */
    public synchronized void setDevInfUri(String uri) {
        devInfUri = uri;
    }

    /** "request type -> answer type" of each message. */
    public synchronized List<String> getContentTypes() {
        return new ArrayList<>(contentTypes);
    }

    /** The SyncHdr Source of each message. */
    public synchronized List<String> getSources() {
        return new ArrayList<>(sources);
    }

    /** The header EMIs of each message. */
    public synchronized List<String> getEmis() {
        return new ArrayList<>(emis);
    }

    /** "Cmd Data" of each Status the client sent, such as "Add 201". */
    public synchronized List<String> getStatuses() {
        return new ArrayList<>(clientStatuses);
    }

    /** The CmdIDs of each client message: its statuses and commands, and the commands in a Sync. */
    public synchronized List<List<String>> getCmdIds() {
        return new ArrayList<>(cmdIds);
    }

    /** The fields of the last DevInf received (element name to its texts in order), null before one. */
    public synchronized Map<String, List<String>> getDevInf() {
        return devInfFields;
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 4) {
            System.err.println("usage: SyncServer <port> <storeDir> <user> <password>");
            System.exit(2);
        }
        new SyncServer().start(Integer.parseInt(args[0]), new File(args[1]), args[2], args[3]);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            boolean wbxml = type != null && type.startsWith(WBXML);
            byte[] request = readAll(ex.getRequestBody());
            byte[] reply;
            synchronized (this) {
                if (httpStatus != 200) {
                    log("answering HTTP " + httpStatus);
                    ex.sendResponseHeaders(httpStatus, -1);
                    return;
                }
                reply = write(answer(parse(request, wbxml), wbxml), wbxml);
                contentTypes.add(type + " -> " + (wbxml ? WBXML : XML));
            }
            ex.getResponseHeaders().set("Content-Type", wbxml ? WBXML : XML);
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
        } catch (Exception e) {
            log("error: " + e);
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    /** Builds the reply to one client message. */
    private Node answer(Node msg, boolean wbxml) throws IOException {
        Node hdr = msg.child("SyncHdr");
        Node body = msg.child("SyncBody");
        String sessionId = hdr.text("SessionID");
        String device = hdr.text("Source/LocURI");
        String key = device + "#" + sessionId;
        Session s = sessions.get(key);
        Reply r = new Reply(hdr.text("MsgID"));
        int hdrCode = 200;
        sources.add(device);
        for (Node emi : hdr.child("Meta") == null ? new ArrayList<Node>() : hdr.child("Meta").all("EMI")) {
            emis.add(emi.text.toString());
            log("EMI " + emi.text);
        }
        if (s == null) {
            if (!authorized(hdr.child("Cred"))) {
                log("SyncHdr session " + sessionId + " from " + device + ": 401 invalid credentials");
                r.status("0", "SyncHdr", hdr, 401);
                return r.build(new Session(), sessionId, device, hdr, true);
            }
            s = new Session();
            s.device = device;
            s.wbxml = wbxml;
            sessions.put(key, s);
            hdrCode = 212;
        }
        log("SyncHdr session " + sessionId + " msg " + hdr.text("MsgID") + " from " + device + ": " + hdrCode);
        r.status("0", "SyncHdr", hdr, hdrCode);
        List<String> ids = new ArrayList<>();
        for (Node cmd : body.kids) {
            ids.add(cmd.text("CmdID"));
            cmd.kids.forEach(k -> ids.add(k.text("CmdID")));
        }
        ids.removeIf(String::isEmpty);
        cmdIds.add(ids);
        for (Node cmd : body.kids) {
            String name = cmd.name;
            if (name.equals("Final")) {
                continue;
            }
            if (name.equals("Status")) {
                log("Status " + cmd.text("Cmd") + " " + cmd.text("CmdRef") + ": " + cmd.text("Data"));
                clientStatuses.add(cmd.text("Cmd") + " " + cmd.text("Data"));
            } else if (name.equals("Alert")) {
                alert(s, cmd, r);
            } else if (name.equals("Results")) {
                if (cmd.text("Item/Source/LocURI").startsWith("./devinf")) {
                    s.devInf = devInf(cmd.child("Item").child("Data"), s.wbxml);
                }
                log("Results " + cmd.text("Item/Source/LocURI") + ": kept");
                r.status(cmd.text("CmdID"), name, null, 200);
            } else if (name.equals("Sync")) {
                sync(s, cmd, r);
            } else if (name.equals("Map")) {
                map(s, cmd, r);
            } else {
                // Every other client command gets 406, Put and Get among them, so a client that
                // sends its own DevInf by Put or asks for the server's by Get is refused. A SyncML
                // DS server takes the Put and answers the Get with Results.
                log(name + ": 406 not supported");
                r.status(cmd.text("CmdID"), name, cmd, 406);
            }
        }
        boolean fin = body.child("Final") != null;
        if (fin && s.phase == 1) {
            for (String db : s.clientUris.keySet()) {
                int code = s.codes.get(db);
                if (code != 202 && code != 203) { // one-way and refresh from client: nothing comes down
                    r.cmd(serverChanges(s, db, r));
                }
            }
            s.phase = 3;
        } else if (fin && s.phase == 0 && !s.clientUris.isEmpty()) {
            Node get = new Node("Get").add("CmdID", r.nextId());
            get.add(new Node("Meta").add("Type", "application/vnd.syncml-devinf+" + (s.wbxml ? "wbxml" : "xml")));
            get.add(new Node("Item").add(new Node("Target").add("LocURI", devInfUri)));
            r.cmd(get);
            log("Get " + devInfUri);
            s.phase = 1;
        }
        return r.build(s, sessionId, device, hdr, fin);
    }

    /**
     * Only the basic scheme works: Meta/Type is not read, and Data is always Base64-decoded and
     * compared with user:password. So syncml:auth-md5 credentials, which carry a digest rather
     * than the pair, are refused, where a server that supports that type would accept them.
     */
    private boolean authorized(Node cred) {
        if (cred == null) {
            return false;
        }
        String given = new String(Base64.getMimeDecoder().decode(cred.text("Data")), StandardCharsets.UTF_8);
        return given.equals(user + ":" + password);
    }

    /**
     * Package 1: Status for the Alert and an Alert back with the code the server runs: the client's,
     * or 508 and a slow sync for a two-way alert whose Last anchor is not the one stored. Slow sync
     * and the refreshes forget the Map; refresh from client also empties the database.
     */
    private void alert(Session s, Node alert, Reply r) throws IOException {
        int code = Integer.parseInt(alert.text("Data"));
        Node item = alert.child("Item");
        String db = item.text("Target/LocURI");
        String next = item.text("Meta/Anchor/Next");
        DbState st = state(s.device, db);
        boolean refresh = code == 200 && st.clientAnchor != null && !st.clientAnchor.equals(item.text("Meta/Anchor/Last"));
        int run = refresh ? 201 : code;
        st.clientAnchor = next;
        Node status = r.status(alert.text("CmdID"), "Alert", item, refresh ? 508 : 200);
        status.add(new Node("Item").add(new Node("Data").add(new Node("Anchor").add("Next", next))));
        if (run == 201 || run == 203 || run == 205) {
            st.map.clear();
            st.seen.clear();
        }
        for (File f : run == 203 ? folder(db).listFiles() : new File[0]) {
            Files.delete(f.toPath());
        }
        String last = st.serverAnchor;
        st.serverAnchor = String.valueOf(System.currentTimeMillis());
        s.clientUris.put(db, item.text("Source/LocURI"));
        s.codes.put(db, run);
        log("Alert " + code + " for " + db + " (client " + item.text("Source/LocURI") + ", last " + item.text("Meta/Anchor/Last")
                + ", next " + next + "): running " + run);
        Node back = new Node("Alert").add("CmdID", r.nextId()).add("Data", String.valueOf(run));
        Node backItem = new Node("Item");
        backItem.add(new Node("Target").add("LocURI", item.text("Source/LocURI")));
        backItem.add(new Node("Source").add("LocURI", db));
        backItem.add(new Node("Meta").add(new Node("Anchor").add("Last", last).add("Next", st.serverAnchor)));
        r.cmd(back.add(backItem));
    }

    /** Package 3: applies the client's changes to the store. */
    private void sync(Session s, Node sync, Reply r) throws IOException {
        String db = sync.text("Target/LocURI");
        DbState st = state(s.device, db);
        r.status(sync.text("CmdID"), "Sync", sync, 200);
        List<Node> commands = new ArrayList<>();
        for (Node cmd : sync.kids) {
            if (Arrays.asList("Add", "Replace", "Delete").contains(cmd.name)) {
                commands.add(cmd);
            }
        }
        log("Sync " + db + " from client: " + commands.size() + " command(s)");
        File folder = folder(db);
        for (Node cmd : commands) {
            if (cmd.child("Meta") != null && !cmd.text("Meta/Type").isEmpty()) {
                st.type = cmd.text("Meta/Type");
            }
            for (Node item : cmd.all("Item")) {
                String luid = item.text("Source/LocURI");
                String guid = st.map.get(luid);
                String data = item.child("Data") == null ? "" : item.child("Data").text.toString();
                if (guid == null && s.codes.get(db) == 201 && (guid = match(folder, st, data)) != null) {
                    st.map.put(luid, guid);
                }
                int code;
                if (cmd.name.equals("Delete")) {
                    st.map.remove(luid);
                    code = guid != null && new File(folder, guid).delete() ? 200 : 211;
                    st.seen.remove(guid);
                } else {
                    code = cmd.name.equals("Replace") && guid != null ? 200 : 201;
                    if (guid == null) {
                        guid = UUID.randomUUID().toString();
                        st.map.put(luid, guid);
                    }
                    Files.write(new File(folder, guid).toPath(), data.getBytes(StandardCharsets.UTF_8));
                    st.seen.put(guid, data);
                }
                log(cmd.name + " " + luid + " -> " + guid + ": " + code);
                r.status(cmd.text("CmdID"), cmd.name, item, code);
            }
        }
    }

    /**
     * Slow sync: the server's unmapped item that is the client's one, by the names of a file object
     * (folder and file), else by equal data; null when there is none.
     */
    private static String match(File folder, DbState st, String data) throws IOException {
        File[] files = folder.listFiles();
        for (File f : files == null ? new File[0] : files) {
            if (f.isFile() && !st.map.containsValue(f.getName())
                    && identity(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).equals(identity(data))) {
                return f.getName();
            }
        }
        return null;
    }

    private static String identity(String data) {
        Matcher m = Pattern.compile("<name>(.*?)</name>").matcher(data);
        StringBuilder names = new StringBuilder();
        while (m.find()) {
            names.append(m.group(1)).append('\n');
        }
        return names.length() > 0 ? names.toString() : data;
    }

    /** The server's own changes for one database since the last sync with this device. */
    private Node serverChanges(Session s, String db, Reply r) throws IOException {
        DbState st = state(s.device, db);
        Node sync = new Node("Sync").add("CmdID", r.nextId());
        sync.add(new Node("Target").add("LocURI", s.clientUris.get(db)));
        sync.add(new Node("Source").add("LocURI", db));
        Map<String, String> current = new TreeMap<>();
        File[] files = folder(db).listFiles();
        for (File f : files == null ? new File[0] : files) {
            if (f.isFile() && !f.isHidden()) {
                current.put(f.getName(), new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            }
        }
        Map<String, String> luids = new HashMap<>();
        st.map.forEach((luid, guid) -> luids.put(guid, luid));
        List<Node> changes = new ArrayList<>();
        for (Map.Entry<String, String> e : current.entrySet()) {
            String guid = e.getKey();
            String luid = luids.get(guid);
            boolean known = st.seen.containsKey(guid);
            if (known && e.getValue().equals(st.seen.get(guid))) {
                continue;
            }
            String name = known && luid != null ? "Replace" : "Add";
            Node item = new Node("Item");
            if (name.equals("Replace")) {
                item.add(new Node("Target").add("LocURI", luid));
            }
            item.add(new Node("Source").add("LocURI", guid));
            changes.add(new Node(name).add("CmdID", "").add(new Node("Meta").add("Type", type(s, st, db))).add(item.add("Data", e.getValue())));
            log("server " + name + " " + guid + (luid != null ? " (" + luid + ")" : ""));
        }
        for (String guid : st.seen.keySet()) {
            String luid = luids.get(guid);
            if (!current.containsKey(guid) && luid != null) {
                Node item = new Node("Item").add(new Node("Target").add("LocURI", luid)).add(new Node("Source").add("LocURI", guid));
                changes.add(new Node("Delete").add("CmdID", "").add(item));
                st.map.remove(luid);
                log("server Delete " + guid + " (" + luid + ")");
            }
        }
        st.seen.clear();
        st.seen.putAll(current);
        sync.add("NumberOfChanges", String.valueOf(changes.size()));
        for (Node c : changes) {
            c.kids.get(0).text.append(r.nextId());
            sync.add(c);
        }
        log("Sync " + db + " to client " + s.clientUris.get(db) + ": " + changes.size() + " change(s)");
        return sync;
    }

    /** The type for server items: the one the client used, else its DevInf Rx-Pref. */
    private String type(Session s, DbState st, String db) {
        if (st.type != null) {
            return st.type;
        }
        if (s.devInf != null) {
            for (Node ds : s.devInf.all("DataStore")) {
                if (ds.text("SourceRef").equals(s.clientUris.get(db))) {
                    return ds.text("Rx-Pref/CTType");
                }
            }
        }
        return "text/plain";
    }

    /** The DevInf in a Results Data: nested XML or XML text, a WBXML document in a WBXML session; its fields are kept and printed. */
    private Node devInf(Node data, boolean wbxml) {
        Node devInf = data.child("DevInf");
        try {
            if (devInf == null && wbxml) {
                WbxmlParser p = new WbxmlParser();
                p.setTagTable(0, DEVINF_TAGS);
                devInf = parse(data.opaque, p);
            } else if (devInf == null) {
                devInf = parse(data.text.toString().trim().getBytes(StandardCharsets.UTF_8), false);
            }
        } catch (Exception e) {
            log("DevInf not readable: " + e);
            return null;
        }
        devInfFields = new LinkedHashMap<>();
        fields(devInf, devInfFields);
        for (String f : new String[] {"VerDTD", "Man", "Mod", "DevID", "SourceRef", "CTType", "SyncType"}) {
            log("DevInf " + f + ": " + devInfFields.get(f));
        }
        return devInf;
    }

    private static void fields(Node n, Map<String, List<String>> fields) {
        if (n.kids.isEmpty()) {
            fields.computeIfAbsent(n.name, k -> new ArrayList<>()).add(n.text.toString().trim());
        }
        n.kids.forEach(k -> fields(k, fields));
    }

    /** Package 5: records the Map items whose Target is one of the server's GUIDs. */
    private void map(Session s, Node map, Reply r) {
        String db = map.text("Target/LocURI");
        DbState st = state(s.device, db);
        for (Node item : map.all("MapItem")) {
            String guid = item.text("Target/LocURI");
            String luid = item.text("Source/LocURI");
            boolean known = Arrays.asList(folder(db).list()).contains(guid);
            if (known) {
                st.map.values().remove(guid);
                st.map.put(luid, guid);
            }
            log("MapItem " + luid + " -> " + guid + (known ? "" : ": no such item, ignored"));
        }
        r.status(map.text("CmdID"), "Map", map, 200);
    }

    private DbState state(String device, String db) {
        return states.computeIfAbsent(device + "#" + db, k -> new DbState());
    }

    /** "./Files" is the folder Files under the store. */
    private File folder(String db) {
        File f = new File(store, db.startsWith("./") ? db.substring(2) : db);
        f.mkdirs();
        return f;
    }

    private static void log(String line) {
        System.out.println("[syncml] " + line);
    }

    /** A reply under construction: statuses first, then the server's commands. */
    private static class Reply {
        final String msgRef;
        final List<Node> statuses = new ArrayList<>();
        final List<Node> commands = new ArrayList<>();
        int cmdId;

        Reply(String msgRef) {
            this.msgRef = msgRef;
        }

        String nextId() {
            return String.valueOf(++cmdId);
        }

        /** A Status for a command; refs (a command or an item) gives TargetRef and SourceRef. */
        Node status(String cmdRef, String cmd, Node refs, int code) {
            Node st = new Node("Status").add("CmdID", nextId()).add("MsgRef", msgRef).add("CmdRef", cmdRef).add("Cmd", cmd);
            for (String ref : new String[] {"Target", "Source"}) {
                if (refs != null && !refs.text(ref + "/LocURI").isEmpty()) {
                    st.add(ref + "Ref", refs.text(ref + "/LocURI"));
                }
            }
            statuses.add(st.add("Data", String.valueOf(code)));
            return st;
        }

        void cmd(Node c) {
            commands.add(c);
        }

        Node build(Session s, String sessionId, String device, Node hdr, boolean fin) {
            Node h = new Node("SyncHdr").add("VerDTD", "1.2").add("VerProto", "SyncML/1.2").add("SessionID", sessionId)
                    .add("MsgID", String.valueOf(++s.msgId));
            h.add(new Node("Target").add("LocURI", device));
            h.add(new Node("Source").add("LocURI", hdr.text("Target/LocURI")));
            Node body = new Node("SyncBody");
            statuses.forEach(body::add);
            commands.forEach(body::add);
            if (fin) {
                body.add(new Node("Final"));
            }
            return new Node("SyncML").add(h).add(body);
        }
    }

    /** A parsed element: its name, its text (opaque data as UTF-8) and its children. */
    static class Node {
        final String name;
        final StringBuilder text = new StringBuilder();
        final List<Node> kids = new ArrayList<>();
        byte[] opaque;

        Node(String name) {
            this.name = name;
        }

        Node add(Node kid) {
            kids.add(kid);
            return this;
        }

        Node add(String name, String value) {
            Node n = new Node(name);
            n.text.append(value);
            return add(n);
        }

        Node child(String name) {
            for (Node k : kids) {
                if (k.name.equals(name)) {
                    return k;
                }
            }
            return null;
        }

        List<Node> all(String name) {
            List<Node> result = new ArrayList<>();
            for (Node k : kids) {
                if (k.name.equals(name)) {
                    result.add(k);
                }
            }
            return result;
        }

        /** The trimmed text at a path such as "Target/LocURI", "" when absent. */
        String text(String path) {
            Node n = this;
            for (String step : path.split("/")) {
                n = n == null ? null : n.child(step);
            }
            return n == null ? "" : n.text.toString().trim();
        }
    }

    static Node parse(byte[] data, boolean wbxml) throws Exception {
        XmlPullParser p;
        if (wbxml) {
            p = SyncML.createParser();
            ((WbxmlParser) p).setTagTable(0, SYNCML_TAGS);
        } else {
            p = new KXmlParser();
            p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        }
        return parse(data, p);
    }

    static Node parse(byte[] data, XmlPullParser p) throws Exception {
        p.setInput(new ByteArrayInputStream(data), null);
        List<Node> stack = new ArrayList<>();
        Node root = null;
        for (int t = p.nextToken(); t != XmlPullParser.END_DOCUMENT; t = p.nextToken()) {
            Node top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            if (t == XmlPullParser.START_TAG) {
                Node n = new Node(p.getName());
                if (top == null) {
                    root = n;
                } else {
                    top.add(n);
                }
                stack.add(n);
            } else if (t == XmlPullParser.END_TAG) {
                stack.remove(stack.size() - 1);
            } else if (top != null && (t == XmlPullParser.TEXT || t == XmlPullParser.CDSECT || t == XmlPullParser.ENTITY_REF)) {
                top.text.append(p.getText());
            } else if (top != null && t == WbxmlParser.WAP_EXTENSION) {
                Object ext = ((WbxmlParser) p).getWapExtensionData();
                top.opaque = ext instanceof byte[] ? (byte[]) ext : null;
                top.text.append(ext instanceof byte[] ? new String((byte[]) ext, StandardCharsets.UTF_8) : String.valueOf(ext));
            }
        }
        return root;
    }

    static byte[] write(Node root, boolean wbxml) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        XmlSerializer s = wbxml ? SyncML.createSerializer() : new KXmlSerializer();
        if (wbxml) {
            ((WbxmlSerializer) s).setTagTable(0, SYNCML_TAGS);
        }
        s.setOutput(out, wbxml ? null : "UTF-8");
        s.startDocument(wbxml ? null : "UTF-8", null);
        write(s, root, wbxml, null);
        s.endDocument();
        return out.toByteArray();
    }

    private static void write(XmlSerializer s, Node n, boolean wbxml, String parentNs) throws IOException {
        String ns = wbxml ? null : n.name.equals("SyncML") ? SYNCML_NS : METINF_TAGS.contains(n.name) ? METINF_NS : parentNs;
        if (ns != null && !ns.equals(parentNs)) {
            s.setPrefix("", ns);
        }
        s.startTag(ns, n.name);
        for (Node k : n.kids) {
            write(s, k, wbxml, ns);
        }
        if (n.text.length() > 0) {
            if (wbxml && n.name.equals("Data")) {
                ((WbxmlSerializer) s).writeWapExtension(Wbxml.OPAQUE, n.text.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                s.text(n.text.toString());
            }
        }
        s.endTag(ns, n.name);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
