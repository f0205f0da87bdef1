/* Stand-in for a Firebase Realtime Database snapshot: the value read at a reference. */
package com.google.firebase.database;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** A Map for a node, null where nothing stands. */
    public Object getValue() {
        return value;
    }
}
