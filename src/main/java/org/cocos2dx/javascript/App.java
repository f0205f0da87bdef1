package org.cocos2dx.javascript;

import android.app.Application;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The application: keeps small text files in getFilesDir() (the consent stamps of CMPUtils) and
 * hands events on to Firebase.
 */
public class App extends Application {
    private static final String TAG = "APP_TAG";
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * The text of the file, or null when it does not exist.
     */
    public String read(String fileName) {
        File file = new File(getFilesDir(), fileName);
        if (!file.exists()) return null;
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.e(TAG, "read " + fileName, e);
            return null;
        }
    }

    public void save(String content, String fileName) {
        try {
            Files.write(new File(getFilesDir(), fileName).toPath(), content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e(TAG, "save " + fileName, e);
        }
    }

    public void logEvent(String event) {
        Firebase.getInstance().logEvent(event);
    }
}
