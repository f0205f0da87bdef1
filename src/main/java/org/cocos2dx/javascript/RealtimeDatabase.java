/*
 * Keeps per-key tallies in the Firebase Realtime Database through one shared instance whose root
 * reference is set by init. Each update method reads a counter at <branch>/<md5>/c and then writes
 * to the same node. If there is no counter yet, it writes the whole node with c = 1 and the first
 * entry under a/0. Otherwise it raises c by one and stores the new entry under a/<old c>, so
 * entries get keys 0, 1, 2 in order. All work happens in completion callbacks, so the public
 * methods return before anything is read or written.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;
import java.util.Map;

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

        // The read is asynchronous, so every write below waits until the current count is known.
        mDatabase.child("win/" + md5 + "/c").get().addOnCompleteListener(new OnCompleteListener<DataSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DataSnapshot> task) {
                // A failed read writes nothing, so this record is dropped rather than retried.
                if (!task.isSuccessful()) {
                    Log.e(TAG, "Error getting data", task.getException());
                }
                else {

                    // No counter yet means a first record: one update writes the whole node at
                    // win/<md5>, replacing whatever else sat there, with c = 1 and the record
                    // under key 0.
                    if (task.getResult().getValue() == null) {
                        HashMap<String, Object> new_win = new HashMap<>();
                        new_win.put("c",1);

                        HashMap<String, Object> child = new HashMap<>();
                        new_win.put("a",child);

                        HashMap<String, Object> win_child = new HashMap<>();
                        win_child.put("m",moves);
                        win_child.put("d",deal);
                        win_child.put("t",time);

                        child.put("0",win_child);

                        Map<String, Object> childUpdates = new HashMap<>();
                        childUpdates.put("win/"+md5, new_win);

                        mDatabase.updateChildren(childUpdates)
                                .addOnSuccessListener(new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(@NonNull Void aVoid) {
                                        Log.i(TAG, "new child success");
                                    }
                                });
                    }

                    else {
                        Object ccc = task.getResult().getValue();
                        // The stored count comes back as a number object; converting it to text
                        // and parsing yields an int, for example 3 becomes 3. A non-integer value
                        // makes parseInt throw inside the callback.
                        int c = Integer.parseInt(String.valueOf(ccc));

                        DatabaseReference ref = mDatabase.child("win/" + md5 + "/c");
                        // The counter and the record are two separate writes. With c = 3 the
                        // counter becomes 4 and the record goes to a/3, the next key after 0, 1
                        // and 2.
                        ref.setValue(c+1);

                        HashMap<String, Object> win_child = new HashMap<>();
                        win_child.put("m",moves);
                        win_child.put("d",deal);
                        win_child.put("t",time);

                        Map<String, Object> childUpdates = new HashMap<>();
                        childUpdates.put("win/"+md5+"/a/"+c, win_child);

                        mDatabase.updateChildren(childUpdates)
                                .addOnSuccessListener(new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(@NonNull Void aVoid) {
                                        Log.i(TAG, "new child success");
                                    }
                                });

                    }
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

        mDatabase.child("new/" + md5 + "/c").get().addOnCompleteListener(new OnCompleteListener<DataSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DataSnapshot> task) {
                if (!task.isSuccessful()) {
                    Log.e(TAG, "Error getting data", task.getException());
                }
                else {

                    if (task.getResult().getValue() == null) {
                        HashMap<String, Object> new_win = new HashMap<>();
                        new_win.put("c",1);

                        HashMap<String, Object> child = new HashMap<>();
                        new_win.put("a",child);

                        // The first entry is the integer 1 at key 0, matching the counter value of
                        // 1 written with it.
                        child.put("0",Integer.valueOf(1));

                        Map<String, Object> childUpdates = new HashMap<>();
                        childUpdates.put("new/"+md5, new_win);

                        mDatabase.updateChildren(childUpdates)
                                .addOnSuccessListener(new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(@NonNull Void aVoid) {
                                        Log.i(TAG, "new child success");
                                    }
                                });
                    }

                    else {
                        Object ccc = task.getResult().getValue();
                        int c = Integer.parseInt(String.valueOf(ccc));

                        DatabaseReference ref = mDatabase.child("new/" + md5 + "/c");
                        // Starting from c = 5, the counter becomes 6 and the value 1 is stored at
                        // a/5.
                        ref.setValue(c+1);

                        Map<String, Object> childUpdates = new HashMap<>();
                        childUpdates.put("new/"+md5+"/a/"+c, 1);

                        mDatabase.updateChildren(childUpdates)
                                .addOnSuccessListener(new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(@NonNull Void aVoid) {
                                        Log.i(TAG, "new child success");
                                    }
                                });

                    }
                }
            }
        });

    }

}
