/*
 * Launches AppActivity once and checks, through the log lines each part writes, that the start
 * reaches the consent flow, the build report, one daily alarm, the realtime database and the ads,
 * and that a pause reaches Max.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.AppTestSupport.idle;
import static org.cocos2dx.javascript.AppTestSupport.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The start. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Before
    public void setUp() {
        AppTestSupport.reset();
    }

    @Test
    public void launchStartsFirebaseDatabaseAnalyticsReminderAndAds() {
        ActivityController<AppActivity> controller = AppTestSupport.launch();
        AppActivity activity = controller.get();

        // The values match what FirebaseSideTest expects when the remote cmp key has no value: all
        // three switches on, phases 2, 7 and 7.
        assertTrue(logs("CMPUTILS_TAG").contains("setIsOpen---: true--true--true--2.0--7.0--7.0"));
        assertTrue(logs("CMPUTILS_TAG").contains("requestConsentInfoUpdate--success--"));
        assertEquals(List.of("build 1.1.0"), logs("AnalyticsSdk"));
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // Exactly one alarm after launch: the daily reminder that BootReceiver.boot sets.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

        RealtimeDatabase.getInstance().updateWpChild("launch", true);
        // The database write is looked for only after the queued main-looper work has run.
        idle();
        assertTrue(logs("REALTIME_DATABASE_TAG").contains("new child success"));

        assertTrue(logs("MAX_TAG").contains("max_rv_onAdLoaded"));
        controller.pause();
        assertTrue(logs("MAX_TAG").contains("onPause"));
    }
}
