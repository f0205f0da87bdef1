/*
 * Stand-in for a Firebase Realtime Database reference: a path in FirebaseDatabase's in-memory
 * tree, where "/" separates nested keys. A transaction runs at once, with nothing else in
 * between, and calls back on the main looper.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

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

    /** Hands the handler a copy of the value here and writes back what it leaves in that copy. */
    public void runTransaction(Transaction.Handler handler) {
        DatabaseReference copy = new FirebaseDatabase().getReference().child("value");
        copy.write(read());
        handler.doTransaction(new MutableData(copy));
        write(copy.read());
        new Handler(Looper.getMainLooper()).post(() -> handler.onComplete(null, true, new DataSnapshot()));
    }

    /** A copy of the value here: a Map for a node, null where nothing stands. */
    Object read() {
        Object value = database.root;
        for (String key : keys(path)) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return copy(value);
    }

    /** Writes the value here, replacing what stood there. */
    @SuppressWarnings("unchecked")
    void write(Object value) {
        String[] keys = keys(path);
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
