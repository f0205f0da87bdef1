/*
 * Feeds remote settings from a properties file named by firebase.remoteconfig, which config points
 * at a temporary file of key=value lines, and reads the outcome from getIsYandex, the data
 * preferences and the last setIsOpen line logged under CMPUTILS_TAG. Other cases check event
 * bundles, the crash button, the counts RealtimeDatabase writes into the private root map of
 * FirebaseDatabase, and the version name in the build report.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.AppTestSupport.idle;
import static org.cocos2dx.javascript.AppTestSupport.launch;
import static org.cocos2dx.javascript.AppTestSupport.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.firebase.database.FirebaseDatabase;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Remote settings, events, crash button, win statistics, build report. */
@RunWith(RobolectricTestRunner.class)
public class FirebaseSideTest {
    /**
     * Both switches off with phases 4, 9 and 11, which opened reads as
     * true--false--false--4.0--9.0--11.0.
     */
    private static final String FULL =
            "cmp_android_reset_new={\"phase1_switch\":false,\"phase1\":4,\"phase2_switch\":false,\"phase2\":9,\"phase3\":11}";

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        AppTestSupport.reset();
    }

    private void config(String... lines) throws Exception {
        File f = tmp.newFile();
        // Each argument becomes one line; the property then names this file for the next Firebase
        // init.
        Files.writeString(f.toPath(), String.join("\n", lines));
        System.setProperty("firebase.remoteconfig", f.getPath());
    }

    private static boolean yandex() {
        return Firebase.getInstance().getIsYandex();
    }

    private static void reinit(Activity a) {
        // Clearing first leaves only this init's lines for opened to read.
        ShadowLog.clear();
        Firebase.getInstance().init(a);
        idle();
    }

    private static String opened() {
        List<String> l = logs("CMPUTILS_TAG");
        l.removeIf(m -> !m.startsWith("setIsOpen---: "));
        // The prefix "setIsOpen---: " is 14 characters long; when no such line was logged, get(-1)
        // fails the test.
        return l.get(l.size() - 1).substring(14);
    }

    @Test
    public void remoteSettingsDecideYandexAndReachCmp() throws Exception {
        config("yandex={\"isYandex\":true}", FULL);
        Activity a = launch().get();
        assertTrue(yandex());
        // The raw yandex value is kept under the key yandex in the data preferences.
        assertEquals("{\"isYandex\":true}",
                a.getSharedPreferences("data", Context.MODE_PRIVATE).getString("yandex", null));
        assertEquals("true--false--false--4.0--9.0--11.0", opened());
    }

    @Test
    public void logEventFormsReachAnalytics() {
        launch();
        Bundle b = new Bundle();
        b.putString("k", "v");
        Firebase.getInstance().logEvent("e1");
        Firebase.getInstance().logEvent("e2", 5);
        Firebase.getInstance().logEvent("e3", b);
        App.getInstance().logEvent("e4");
        List<String> l = logs("FirebaseAnalytics");
        assertTrue(l.contains("e1 Bundle[{}]"));
        // The int form puts the number under errorCode; the name-only forms log an empty bundle.
        assertTrue(l.contains("e2 Bundle[{errorCode=5}]"));
        assertTrue(l.contains("e3 Bundle[{k=v}]"));
        assertTrue(l.contains("e4 Bundle[{}]"));
    }

    @Test
    public void crashButtonBroadcastsToLocalReceiver() {
        Activity a = launch().get();
        Firebase.getInstance().crash();
        idle();
        ViewGroup content = a.findViewById(android.R.id.content);
        // The button is found as the last child of the content view.
        View btn = content.getChildAt(content.getChildCount() - 1);
        assertEquals("Crash!", ((Button) btn).getText().toString());
        ShadowLog.clear();
        btn.performClick();
        idle();
        // The click reaches LocalReceiver, whose log then holds the intent line checked here.
        assertTrue(logs("LOCAL_RECEIVER_TAG").contains("intent: null"));
    }

    @Test
    public void winStatisticsCountAndRecordOverlappingUpdates() throws Exception {
        launch();
        RealtimeDatabase db = RealtimeDatabase.getInstance();
        // The two mov updates are not idled between them, yet c reaches 2 and a/0 and a/1 keep
        // both triples, so overlapping updates of one key are both counted.
        db.updateMovChild("h", 1, 2, 3);
        db.updateMovChild("h", 4, 5, 6);
        db.updateWpChild("h", true);
        idle();
        db.updateWpChild("h", false);
        idle();
        assertEquals(2, at("win/h/c"));
        assertEquals(Map.of("m", 1, "d", 2, "t", 3), at("win/h/a/0"));
        assertEquals(Map.of("m", 4, "d", 5, "t", 6), at("win/h/a/1"));
        assertEquals(2, at("new/h/c"));
        // Both new entries hold 1, for the true update and for the false one.
        assertEquals(1, at("new/h/a/0"));
        assertEquals(1, at("new/h/a/1"));
    }

    private static Object at(String path) throws Exception {
        Field root = FirebaseDatabase.class.getDeclaredField("root");
        root.setAccessible(true);
        Object value = root.get(FirebaseDatabase.getInstance());
        // One map per path segment; a missing key gives null at the end, or a NullPointerException
        // if a later segment follows.
        for (String key : path.split("/")) value = ((Map<?, ?>) value).get(key);
        return value;
    }

    @Test
    public void buildReportGivesVersionName() {
        Activity a = launch().get();
        assertEquals(List.of("build 1.1.0"), logs("AnalyticsSdk"));
        // Without the package entry the version lookup fails and the report gives 1.0.0.
        shadowOf(a.getPackageManager()).removePackage(a.getPackageName());
        ShadowLog.clear();
        GameAnalyticsUnit.getInstance().init(a);
        assertEquals(List.of("build 1.0.0"), logs("AnalyticsSdk"));
    }

    @Test
    public void failedFetchTakesPrefsElseRussianLanguage() {
        // Without a settings file the fetch fails.
        System.clearProperty("firebase.remoteconfig");
        Locale.setDefault(Locale.ENGLISH);
        Activity a = launch().get();
        assertFalse(yandex());
        // English with nothing stored gives false; Russian then gives true, and that true stays
        // after switching back to English until a stored false preference turns it off.
        Locale.setDefault(new Locale("ru"));
        reinit(a);
        assertTrue(yandex());
        Locale.setDefault(Locale.ENGLISH);
        reinit(a);
        assertTrue(yandex());
        SharedPreferences p = a.getSharedPreferences("data", Context.MODE_PRIVATE);
        p.edit().putString("yandex", "{\"isYandex\":false}").commit();
        reinit(a);
        assertFalse(yandex());
    }

    @Test
    public void yandexValueNotJsonGivesFalse() throws Exception {
        Locale.setDefault(new Locale("ru"));
        // A value that is not JSON gives false, even under Russian.
        config("yandex=oops", FULL);
        launch();
        assertFalse(yandex());
    }

    @Test
    public void cmpValueMissingKeyResetsAll() throws Exception {
        config("yandex=", FULL);
        Activity a = launch().get();
        // This value lacks phase2 and phase3; the line then shows all switches on with 3, 7 and 7,
        // not the 5 given here.
        config("cmp_android_reset_new={\"phase1_switch\":false,\"phase1\":5,\"phase2_switch\":false}");
        reinit(a);
        assertEquals("true--true--true--3.0--7.0--7.0", opened());
    }

    @Test
    public void emptyCmpValueLeavesDefaults() throws Exception {
        config("yandex=", "cmp_android_reset_new=");
        launch();
        // A cmp key with nothing after the equals sign leaves all switches on with 2, 7 and 7.
        assertEquals("true--true--true--2.0--7.0--7.0", opened());
    }
}
