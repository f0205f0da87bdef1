/*
 * Runs CMPUtils either through a full launch or through init on an AppActivity that is built but
 * never created, and judges it by what it leaves behind: stamp files read through App, the status
 * of the shared ConsentInformation, CMPUTILS_TAG and MAX_TAG lines, and popup calls to the game
 * bridge. Stamps are times a whole number of days back, so each case picks how many days have
 * passed since first and last open.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.AppTestSupport.idle;
import static org.cocos2dx.javascript.AppTestSupport.idleFor;
import static org.cocos2dx.javascript.AppTestSupport.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The consent schedule and the consent answer. */
@RunWith(RobolectricTestRunner.class)
public class CMPUtilsTest {
    private static final String TAG = "CMPUTILS_TAG", POP = "app.platform.popCmpWindow()";
    /**
     * The same consent object that AppTestSupport.reset clears; cases read its status after the
     * code under test has changed it.
     */
    private final ConsentInformation ci = UserMessagingPlatform.getConsentInformation(null);
    private CMPUtils cmp;

    @Before
    public void setUp() {
        AppTestSupport.reset();
    }

    private void start() {
        cmp = CMPUtils.getInstance();
        // get() returns the activity without running onCreate, so Firebase and the rest of the
        // launch stay out and only CMPUtils is set up.
        cmp.init(Robolectric.buildActivity(AppActivity.class).get());
    }

    private static String read(String file) {
        return App.getInstance().read(file);
    }

    private static void stamp(String file, int days) {
        // The long day length keeps days * 86400000L from overflowing int; for 4 days the stamp is
        // now minus 345600000 ms.
        App.getInstance().save("" + (System.currentTimeMillis() - days * 86400000L), file);
    }

    private static void tcf(String purposes) {
        // commit writes at once, so the purpose string is stored before the code under test reads
        // it.
        PreferenceManager.getDefaultSharedPreferences(App.getInstance()).edit()
                .putString("IABTCF_PurposeConsents", purposes).commit();
    }

    private static int count(String tag, String msg) {
        return Collections.frequency(logs(tag), msg);
    }

    private static int maxInits() {
        return count("MAX_TAG", "max_init");
    }

    /** Status 1 with "not_required", else 3 (update, then the form). */
    private void settle(String answer) {
        System.setProperty("ump.answer", answer);
        // An update whose success loads and shows the form if required; idle lets the callbacks
        // run before the status is read.
        ci.requestConsentInfoUpdate(null, null,
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(null, e -> {}), e -> {});
        idle();
    }

    @Test
    public void firstDayAsksForConsentAndStartsMaxOnce() {
        System.setProperty("ump.answer", "not_required");
        AppTestSupport.launch();
        assertNotNull(read("first_open.txt"));
        assertTrue(logs(TAG).contains("pop from setisopen1"));
        assertEquals(1, maxInits());
    }

    private void launchAnswering(String purposes) {
        AppTestSupport.reset();
        // Emptying getFilesDir() makes each of the three launches in one test a first start again.
        for (File f : App.getInstance().getFilesDir().listFiles()) f.delete();
        tcf(purposes);
        AppTestSupport.launch();
        assertEquals(1, maxInits());
    }

    @Test
    public void answerAfterTheFormWritesStampsAndStartsAds() {
        // A leading 0 in the purpose string gives hasUserConsent false and no agree stamp, while
        // last_open.txt and first_click.txt are still written.
        launchAnswering("0111");
        assertEquals(List.of("hasUserConsent false"), logs("AppLovinPrivacySettings"));
        assertNotNull(read("last_open.txt"));
        assertNotNull(read("first_click.txt"));
        assertNull(read("agree_cmp.txt"));
        // A leading 1 gives hasUserConsent true, the agree stamp and a CMP_purpose_1_On event.
        launchAnswering("1011");
        assertEquals(List.of("hasUserConsent true"), logs("AppLovinPrivacySettings"));
        assertEquals("user_agree_cmp", read("agree_cmp.txt"));
        assertTrue(logs("FirebaseAnalytics").stream().anyMatch(m -> m.startsWith("CMP_purpose_1_On ")));
        // With no purpose string stored, no first_click.txt is written.
        launchAnswering("");
        assertNull(read("first_click.txt"));
    }

    /** "reset" when the game is asked for its popup, "ask" for an update without reset, else "none". */
    private String schedule(boolean reset1, boolean reset2, int firstOpen, int lastOpen) {
        stamp("first_open.txt", firstOpen);
        stamp("last_open.txt", lastOpen);
        ShadowLog.clear();
        // Both stamps are set before each call, with phases 2, 5 and 4; idle lets any posted popup
        // reach the bridge.
        cmp.setIsOpen(true, reset1, reset2, 2, 5, 4);
        idle();
        // The bridge count is checked first, so a case that both popped and logged setGameCmpView1
        // still reads as reset.
        return count("Cocos2dxJavascriptJavaBridge", POP) == 1 ? "reset"
                : logs(TAG).contains("setGameCmpView1") ? "ask" : "none";
    }

    @Test
    public void phasesDecideTheReset() {
        start();
        settle("");
        // Four days since first open and two since last open reset; with one day since last open
        // it only asks, and with reset1 off nothing happens.
        assertEquals("reset", schedule(true, true, 4, 2));
        // The reset reaches the game without logging initCMP.
        assertFalse(logs(TAG).contains("CMP----->initCMP---"));
        assertEquals("ask", schedule(true, true, 4, 1));
        assertEquals("none", schedule(false, true, 4, 2));
        // Five and eight days since first open, with equal gaps since last open, only ask.
        assertEquals("ask", schedule(true, true, 5, 5));
        assertEquals("ask", schedule(true, true, 8, 8));
        // At nine days since first open a five-day gap resets and a four-day gap asks; with reset2
        // off the same stamps give nothing.
        assertEquals("reset", schedule(true, true, 9, 5));
        assertEquals("ask", schedule(true, true, 9, 4));
        assertEquals("none", schedule(true, false, 9, 5));
        // settle("") left status 3, and none of the eight schedule calls changed it.
        assertEquals(3, ci.getConsentStatus());
    }

    @Test
    public void switchesOffStartAdsOrSkipTheReset() {
        start();
        // With the first switch off, Max starts at once, before any idle.
        cmp.setIsOpen(false, true, true, 2, 7, 7);
        assertEquals(1, maxInits());
        AppTestSupport.reset();
        start();
        settle("");
        // With a stored agreement, setIsOpen takes the initCMP path, keeps status 3 and starts Max
        // once.
        App.getInstance().save("user_agree_cmp", "agree_cmp.txt");
        cmp.setIsOpen(true, true, true, 2, 7, 7);
        assertTrue(logs(TAG).contains("CMP----->initCMP---"));
        assertEquals(3, ci.getConsentStatus());
        assertEquals(1, maxInits());
    }

    @Test
    public void failedUpdateRetriesEvery30sOnCachedStatus0AndStartsAdsOnStatus1() {
        start();
        System.setProperty("ump.answer", "error");
        // Two calls while the update fails still give one popup at 30000 ms, and none at 29999 ms.
        cmp.setGameCmpView(false);
        cmp.setGameCmpView(false);
        idle();
        idleFor(29999);
        assertEquals(0, count(TAG, "pop from runnaable"));
        idleFor(1);
        assertEquals(1, count(TAG, "pop from runnaable"));
        // The next update succeeds with not_required, so the cached status is 1 when the update
        // fails again.
        settle("not_required");
        System.setProperty("ump.answer", "error");
        // This retry pops and, on status 1, starts Max; no further retry comes in the next 60 s.
        idleFor(30000);
        assertEquals(2, count(TAG, "pop from runnaable"));
        assertEquals(1, maxInits());
        idleFor(60000);
        assertEquals(2, count(TAG, "pop from runnaable"));
    }

    @Test
    public void staticsOfTheGame() {
        start();
        stamp("last_open.txt", 5);
        CMPUtils.setShowCmpView();
        // After setShowCmpView the last-open day reads 0, though the stamp was five days old.
        assertEquals(0, cmp.getLastOpenDay(), 0);
        CMPUtils.initMaxSdk();
        assertEquals(1, maxInits());
        idle();
        tcf("1");
        // resetCmpView drops the status to 0; with purpose consent 1 stored, idle writes the agree
        // stamp and Max is not started a second time.
        CMPUtils.resetCmpView();
        assertEquals(0, ci.getConsentStatus());
        idle();
        assertEquals("user_agree_cmp", read("agree_cmp.txt"));
        assertEquals(1, maxInits());
        cmp.onInitCMPView();
        assertTrue(logs(TAG).contains("CMP----->onInitCMPView---isOpenning"));
        AppTestSupport.reset();
        start();
        // In a fresh start, initMaxSdk right after getConsentStatus starts nothing until the main
        // looper runs, then starts Max once.
        cmp.getConsentStatus();
        idle();
        CMPUtils.initMaxSdk();
        assertEquals(0, ci.getConsentStatus());
        assertEquals(0, maxInits());
        idle();
        assertEquals(1, maxInits());
    }
}
