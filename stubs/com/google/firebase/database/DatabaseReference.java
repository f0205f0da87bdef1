/*
 * Stand-in for a Firebase Realtime Database reference: a path in FirebaseDatabase's in-memory
 * tree, where "/" separates nested keys. Reads and writes finish at once; their tasks call back
 * on the main looper.
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    public Task<DataSnapshot> get() {
        Object value = database.root;
        for (String key : keys(path)) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return new Task<>(new DataSnapshot(copy(value)), null);
    }

    public Task<Void> setValue(Object value) {
        write(path, value);
        return new Task<>(null, null);
    }

    /** Writes each value at its path below this reference, replacing what stood there. */
    public Task<Void> updateChildren(Map<String, Object> update) {
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            write(child(entry.getKey()).path, entry.getValue());
        }
        return new Task<>(null, null);
    }

    @SuppressWarnings("unchecked")
    private void write(String at, Object value) {
        String[] keys = keys(at);
        Map<String, Object> node = database.root;
        for (int i = 0; i < keys.length - 1; i++) {
            Object next = node.get(keys[i]);
            if (!(next instanceof Map)) {
                next = new HashMap<String, Object>();
                node.put(keys[i], next);
            }
            node = (Map<String, Object>) next;
        }
        node.put(keys[keys.length - 1], copy(value));
    }

    private static String[] keys(String at) {
        return at.isEmpty() ? new String[0] : at.split("/");
    }

    private static Object copy(Object value) {
        if (!(value instanceof Map)) return value;
        Map<String, Object> node = new HashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            node.put(String.valueOf(entry.getKey()), copy(entry.getValue()));
        }
        return node;
    }
}
