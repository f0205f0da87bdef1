/*
 * Stand-in for Firebase Remote Config (no config server here): the server's values are the
 * .properties file named by the system property firebase.remoteconfig. Without that property, or
 * with a file that cannot be read, fetchAndActivate's task fails and the active values stay.
 */
package com.google.firebase.remoteconfig;

import android.util.Log;

import com.google.android.gms.tasks.Task;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class FirebaseRemoteConfig {
    private static final String TAG = "FirebaseRemoteConfig";
    private static FirebaseRemoteConfig instance;
    private Properties active = new Properties();

    public static FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    /** The file is read on every fetch, so the settings change nothing here. */
    public void setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
    }

    /** The task's result tells whether the fetched values differ from the active ones. */
    public Task<Boolean> fetchAndActivate() {
        String path = System.getProperty("firebase.remoteconfig");
        if (path == null) {
            return new Task<>(null, new IOException("no firebase.remoteconfig file"));
        }
        Properties fetched = new Properties();
        try (Reader reader = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            fetched.load(reader);
        } catch (IOException e) {
            return new Task<>(null, e);
        }
        Log.i(TAG, "fetched " + path + ": " + fetched);
        boolean updated = !fetched.equals(active);
        active = fetched;
        return new Task<>(updated, null);
    }

    public String getString(String key) {
        return active.getProperty(key, "");
    }

    public void g() {
    }

    public void y() {
    }
}
