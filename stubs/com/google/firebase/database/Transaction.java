/* Stand-in for Firebase Realtime Database transactions: see DatabaseReference.runTransaction. */
package com.google.firebase.database;

public class Transaction {

    public interface Handler {
        Result doTransaction(MutableData currentData);

        void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData);
    }

    public static class Result {
    }

    /**
     * This stub ignores resultData, while Firebase commits the data that a success Result carries.
     */
    public static Result success(MutableData resultData) {
        return new Result();
    }
}
