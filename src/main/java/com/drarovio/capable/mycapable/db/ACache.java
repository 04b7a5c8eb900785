/*
 * Stores each string as a file in an "ACache" folder under the app's files directory. get hands
 * out one shared instance per folder path. put and getAsString synchronize on that instance, so
 * its reads and writes don't overlap.
 */
package com.drarovio.capable.mycapable.db;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A small file-backed key/value cache: one file per key under the app's cache folder. A missing key
 * reads as null; putting null removes the key.
 */
public class ACache {

    private static final Map<String, ACache> INSTANCES = new HashMap<>();

    private final File folder;

    private ACache(File folder) {
        this.folder = folder;
        folder.mkdirs();
    }

    public static synchronized ACache get(Context context) {
        File folder = new File(context.getFilesDir(), "ACache");
        String key = folder.getAbsolutePath();
        ACache cache = INSTANCES.get(key);
        if (cache == null) {
            cache = new ACache(folder);
            INSTANCES.put(key, cache);
        }
        return cache;
    }

    private File file(String key) {
        // Each file name is the key's hashCode followed by the key with every character other than
        // a letter, digit or underscore turned into '_'. For example, "a.b" and "a-b" both become
        // "a_b", but their hash prefixes differ.
        return new File(folder, String.valueOf(key.hashCode()) + "_" + key.replaceAll("[^A-Za-z0-9_]", "_"));
    }

    public synchronized void put(String key, String value) {
        File file = file(key);
        if (value == null) {
            file.delete();
            return;
        }
        // The folder is created again here in case it was removed after the cache was constructed.
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // If a write fails, the partial file is deleted, so the key then reads as null.
            file.delete();
        }
    }

    public synchronized String getAsString(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        // The buffer is sized from the file length. The loop stops early at end of stream, and the
        // string is built only from the bytes actually read.
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
