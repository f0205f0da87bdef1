/*
 * Keeps per-key tallies in the Firebase Realtime Database through one shared instance whose root
 * reference is set by init. Each update method reads a counter at <branch>/<md5>/c and writes to
 * the same node in one transaction, so overlapping updates each get their own key. If there is no
 * counter yet, it writes the whole node with c = 1 and the first entry under a/0. Otherwise it
 * raises c by one and stores the new entry under a/<old c>, so entries get keys 0, 1, 2 in order.
 * The public methods return before the transaction completes.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;

import java.util.HashMap;

public class RealtimeDatabase {

    private static final String TAG = "REALTIME_DATABASE_TAG";

    private Activity activity;
    /**
     * Root reference of the default database; it stays null until init runs, so init must come
     * before either update method.
     */
    private DatabaseReference mDatabase;

    private static RealtimeDatabase instance;

    /**
     * Lazily creates the single shared instance on first call; callers still need to call init on
     * it before updating.
     */
    public static RealtimeDatabase getInstance() {
        if (null == instance) {
            instance = new RealtimeDatabase();
        }
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
        mDatabase = FirebaseDatabase.getInstance().getReference();
    }


    /**
     * Appends one record of moves, deal and time under win/<md5>, keyed by how many records the
     * counter says already exist.
     */
    public void updateMovChild(String md5, int moves, int deal, int time) {

        Log.i(TAG, "updateMovChild");

        // The transaction reruns on the current count until no other update came in between.
        mDatabase.child("win/" + md5).runTransaction(new Transaction.Handler() {
            @NonNull
            @Override
            public Transaction.Result doTransaction(@NonNull MutableData currentData) {

                // No counter yet means a first record: one update writes the whole node at
                // win/<md5>, replacing whatever else sat there, with c = 1 and the record
                // under key 0.
                if (currentData.child("c").getValue() == null) {
                    HashMap<String, Object> new_win = new HashMap<>();
                    new_win.put("c",1);

                    HashMap<String, Object> child = new HashMap<>();
                    new_win.put("a",child);

                    HashMap<String, Object> win_child = new HashMap<>();
                    win_child.put("m",moves);
                    win_child.put("d",deal);
                    win_child.put("t",time);

                    child.put("0",win_child);

                    currentData.setValue(new_win);
                }

                else {
                    // The stored count comes back as a number object; converting it to text
                    // and parsing yields an int, for example 3 becomes 3. A non-integer value
                    // makes parseInt throw inside the transaction.
                    int c = Integer.parseInt(String.valueOf(currentData.child("c").getValue()));

                    // With c = 3 the counter becomes 4 and the record goes to a/3, the next
                    // key after 0, 1 and 2.
                    currentData.child("c").setValue(c+1);

                    HashMap<String, Object> win_child = new HashMap<>();
                    win_child.put("m",moves);
                    win_child.put("d",deal);
                    win_child.put("t",time);

                    currentData.child("a/"+c).setValue(win_child);

                }
                return Transaction.success(currentData);
            }

            @Override
            public void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData) {
                // A failed transaction writes nothing, so this record is dropped rather than retried.
                if (!committed) {
                    Log.e(TAG, "Error getting data", error.toException());
                }
                else {
                    Log.i(TAG, "new child success");
                }
            }
        });

    }


    /**
     * Uses the same counting scheme as updateMovChild, but under new/<md5>, and each entry is just
     * the value 1.
     */
    public void updateWpChild(String md5, boolean is_win) {

        Log.i(TAG, "updateWpChild");

        mDatabase.child("new/" + md5).runTransaction(new Transaction.Handler() {
            @NonNull
            @Override
            public Transaction.Result doTransaction(@NonNull MutableData currentData) {

                if (currentData.child("c").getValue() == null) {
                    HashMap<String, Object> new_win = new HashMap<>();
                    new_win.put("c",1);

                    HashMap<String, Object> child = new HashMap<>();
                    new_win.put("a",child);

                    // The first entry is the integer 1 at key 0, matching the counter value of
                    // 1 written with it.
                    child.put("0",1);

                    currentData.setValue(new_win);
                }

                else {
                    int c = Integer.parseInt(String.valueOf(currentData.child("c").getValue()));

                    // Starting from c = 5, the counter becomes 6 and the value 1 is stored at
                    // a/5.
                    currentData.child("c").setValue(c+1);

                    currentData.child("a/"+c).setValue(1);

                }
                return Transaction.success(currentData);
            }

            @Override
            public void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData) {
                if (!committed) {
                    Log.e(TAG, "Error getting data", error.toException());
                }
                else {
                    Log.i(TAG, "new child success");
                }
            }
        });

    }

}
