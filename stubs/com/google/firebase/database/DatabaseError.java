/* Stand-in for a Firebase Realtime Database error; the in-memory stand-in raises none. */
package com.google.firebase.database;

public class DatabaseError {

    public Exception toException() {
        return new Exception("database error");
    }
}
