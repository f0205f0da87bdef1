/* Stand-in for the data a Firebase Realtime Database transaction works on: see DatabaseReference. */
package com.google.firebase.database;

public class MutableData {
    private final DatabaseReference at;

    MutableData(DatabaseReference at) {
        this.at = at;
    }

    public MutableData child(String path) {
        return new MutableData(at.child(path));
    }

    /** A Map for a node, null where nothing stands. */
    public Object getValue() {
        return at.read();
    }

    public void setValue(Object value) {
        at.write(value);
    }
}
