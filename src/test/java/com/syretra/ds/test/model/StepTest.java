/*
 * Checks that Step.run drives its context in a fixed order: client preparation, then server
 * preparation, then the sync in the set mode, then the client and server item checks.
 * RecordingContext logs every call as a string, so a whole run is compared in one assertion; a
 * second run with nothing set checks what a bare Step does.
 */
package com.syretra.ds.test.model;

import static org.junit.jupiter.api.Assertions.*;

import com.syretra.commons.util.List;
import com.syretra.ds.test.context.MySyncmlTestCaseContext;
import java.util.ArrayList;
import org.junit.jupiter.api.Test;

class StepTest {

    /** The caller's own context: records every call in order. */
    static class RecordingContext implements MySyncmlTestCaseContext {
        /**
         * Written as java.util.List because the imported List is the project's own class.
         */
        final java.util.List<String> calls = new ArrayList<>();
        public void addClientItem(String id) { calls.add("addClient " + id); }
        public void replaceClientItem(String from, String to) { calls.add("replaceClient " + from + ">" + to); }
        public void deleteClientItem(String id) { calls.add("deleteClient " + id); }
        public void addServerItem(String id) { calls.add("addServer " + id); }
        public void replaceServerItem(String from, String to) { calls.add("replaceServer " + from + ">" + to); }
        public void deleteServerItem(String id) { calls.add("deleteServer " + id); }
        public void sync(String mode) { calls.add("sync " + mode); }
        /**
         * The ids are logged through their toString, which the assertion expects as "[c1]".
         */
        public void assertClientItems(List ids) { calls.add("assertClient " + ids); }
        public void assertServerItems(List ids) { calls.add("assertServer " + ids); }
    }

    @Test
    void stepRunsPrepsThenSyncThenAssertions() {
        RecordingContext context = new RecordingContext();
        ClientPrep client = new ClientPrep(context);
        // Registered as delete, replace, add, yet run emits the client's adds first, then
        // replaces, then deletes.
        client.addIdToDelete("c3");
        client.addIdToReplace("c2", "c2b");
        client.addIdToAdd("c1");
        client.addIdToAdd("c4");
        ServerPrep server = new ServerPrep(context);
        server.addIdToAdd("s1");
        server.addIdToDelete("s2");
        Step step = new Step(context);
        step.setClientPrep(client);
        step.setServerPrep(server);
        step.setSyncMode("two-way");
        // Items added on the step are the expected results; they reach the context only through
        // the assert calls after the sync.
        step.addClientItem("c1");
        step.addServerItem("s1");
        step.run();

        assertEquals(java.util.List.of("addClient c1", "addClient c4", "replaceClient c2>c2b", "deleteClient c3",
                "addServer s1", "deleteServer s2", "sync two-way", "assertClient [c1]", "assertServer [s1]"),
                context.calls);

        context.calls.clear();
        new Step(context).run(); // no preps: only sync and the (unset) expectations
        assertEquals(java.util.List.of("sync null", "assertClient null", "assertServer null"), context.calls);
    }
}
