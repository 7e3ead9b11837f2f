package com.sun.mep.client.api;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import org.microemu.app.Common;
import org.microemu.cldc.file.FileSystem;
import org.microemu.util.MemoryRecordStoreManager;

/**
 * Test helper: MicroEmulator in-process, the MIDP host of the library. The file system is registered
 * once per JVM with the single root "c/"; each {@link #reset()} empties that root and gives a new,
 * empty record store manager.
 */
public final class MidpHost {

    private static Common emulator;

    private static Path root;

    private MidpHost() {
    }

    /** Returns the folder behind file:///c/, empty, with an empty RMS. */
    public static synchronized Path reset() {
        try {
            if (emulator == null) {
                emulator = new Common(null);
                Path fsRoot = Files.createTempDirectory("fs");
                root = Files.createDirectories(fsRoot.resolve("c"));
                Map<String, String> properties = new HashMap<>();
                properties.put("fsRoot", fsRoot.toString());
                new FileSystem().registerImplementation(properties);
            }
            try (Stream<Path> paths = Files.walk(root)) {
                paths.sorted(Comparator.reverseOrder()).filter(p -> !p.equals(root)).forEach(p -> p.toFile().delete());
            }
            emulator.setRecordStoreManager(new MemoryRecordStoreManager());
            return root;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
