/*
 * Tests call reset in their setUp, then launch to bring AppActivity to the resumed state, idle or
 * idleFor to run work posted to the main looper, and logs to read back what was logged under a
 * tag.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;

import com.google.android.ump.UserMessagingPlatform;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * What the tests share: the process-wide singletons and system properties are cleared before each
 * test, as on a fresh start of the app, and the log is read back by tag.
 */
public class AppTestSupport {

    public static void reset() {
        // Each class listed must declare a static field named instance, or setUp fails with an
        // AssertionError.
        for (String name : new String[] {
                "org.cocos2dx.javascript.Firebase", "org.cocos2dx.javascript.CMPUtils",
                "org.cocos2dx.javascript.Max", "org.cocos2dx.javascript.RealtimeDatabase",
                "org.cocos2dx.javascript.GameAnalyticsUnit", "org.cocos2dx.javascript.Yandex",
                "com.google.firebase.remoteconfig.FirebaseRemoteConfig",
                "com.google.firebase.database.FirebaseDatabase"}) {
            try {
                Field field = Class.forName(name).getDeclaredField("instance");
                field.setAccessible(true);
                // The target is null because the fields are static; nulling them drops whatever an
                // earlier test built.
                field.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        UserMessagingPlatform.getConsentInformation(null).reset();
        // Tests set ump.answer and applovin.fill to steer the consent answer and the ad fill;
        // clearing them keeps one test's choice out of the next.
        System.clearProperty("ump.answer");
        System.clearProperty("applovin.fill");
        // FirebaseSideTest points this at a temporary file of its own; here it goes back to the
        // shared settings file.
        System.setProperty("firebase.remoteconfig", "stubs/remote-config.properties");
        ShadowLog.clear();
    }

    /** Creates, starts and resumes AppActivity as the launcher does, then runs what it posted. */
    public static ActivityController<AppActivity> launch() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        // setup runs create, start and resume; idle then runs what these posted to the main
        // looper.
        idle();
        return controller;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        // Advances the looper clock by millis and runs the tasks due by then, which is how the
        // 30-second retries are reached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
