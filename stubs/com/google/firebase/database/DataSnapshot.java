/* Stand-in for a Firebase Realtime Database snapshot, which a transaction hands to its callback. */
package com.google.firebase.database;

public class DataSnapshot {
}
