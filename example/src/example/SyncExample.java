/*
 * Writes two memo files under the first file-system root and synchronises every .memo file there
 * with a SyncML server in one fast sync. It then prints, for each of the six change kinds, how
 * many items moved and their names. The server URL and the credentials come from the JAD
 * attributes. Either failure prints a message and exits with status 1.
 */
package example;

import com.sun.mep.client.api.SyncException;
import com.sun.mep.client.api.SyncManager;
import com.sun.mep.client.api.SyncResults;
import com.sun.mep.client.api.SyncType;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.midlet.MIDlet;

/**
 * Example: writes two memo files, synchronises them with a SyncML server and prints what moved.
 * The server URL and the credentials are the JAD attributes Sync-URL, Sync-User and Sync-Password.
 */
public class SyncExample extends MIDlet {

    protected void startApp() {
        try {
            // The memo files and the SyncManager share this root, so the files written here are
            // among those the sync sees.
            String root = (String) FileSystemRegistry.listRoots().nextElement();
            write(root, "shopping.memo", "milk, bread, apples");
            write(root, "todo.memo", "call the plumber");

            // The manager works on the files ending in .memo under root. Credentials are set
            // before sync, which reaches the server at the Sync-URL attribute.
            SyncManager manager = new SyncManager(".memo", root);
            manager.setCredentials(getAppProperty("Sync-User"), getAppProperty("Sync-Password"),
                    getAppProperty("Sync-URL"));
            manager.sync(SyncType.FAST_SYNC);

            // The results describe the sync that just finished. Each line prints a count and, when
            // given, the names.
            SyncResults results = manager.getSyncResults();
            System.out.println("Sync finished");
            print("client additions", results.getClientAdditions(), results.listClientAdditions());
            print("client updates", results.getClientUpdates(), results.listClientUpdates());
            print("client deletions", results.getClientDeletions(), results.listClientDeletions());
            print("server additions", results.getServerAdditions(), results.listServerAdditions());
            print("server updates", results.getServerUpdates(), results.listServerUpdates());
            print("server deletions", results.getServerDeletions(), results.listServerDeletions());
        } catch (SyncException e) {
            System.out.println("Sync failed: " + e.getMessage());
            System.exit(1);
        } catch (IOException e) {
            System.out.println("Could not write the memo files: " + e);
            System.exit(1);
        }
        // Only reached after a finished sync, because both catch blocks end the VM first.
        notifyDestroyed();
    }

    /**
     * A missing file is created first. The connection is closed in the finally block even when
     * writing throws, and the text is written with the platform's default encoding.
     */
    private static void write(String root, String name, String text) throws IOException {
        FileConnection file = (FileConnection) Connector.open("file:///" + root + name);
        try {
            if (!file.exists()) {
                file.create();
            }
            OutputStream out = file.openOutputStream();
            out.write(text.getBytes());
            out.close();
        } finally {
            file.close();
        }
    }

    /**
     * A null list prints only the count. For example, 2 and [a.memo, b.memo] print "  client
     * updates: 2 [a.memo, b.memo]".
     */
    private static void print(String what, int count, Vector names) {
        System.out.println("  " + what + ": " + count + (names == null ? "" : " " + names));
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
