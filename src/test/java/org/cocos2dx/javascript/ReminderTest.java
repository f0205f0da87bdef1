/*
 * Checks BootReceiver's daily alarm and LocalReceiver's notification by moving the JVM default
 * time zone so that the current instant falls on a chosen weekday and hour, then reading alarms
 * and notifications through Robolectric shadows. Because zone and locale are process-wide defaults
 * that the cases change, tearDown puts both back after each test.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

/** The daily alarm and the reminder: the local day and hour are chosen by shifting the default time zone. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    /**
     * DAY is a long, so multiples of it do not overflow.
     */
    private static final long HOUR = 3_600_000L, DAY = 24 * HOUR;
    private final TimeZone zone = TimeZone.getDefault();
    private final Locale locale = Locale.getDefault();
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final NotificationManager mgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
    private final ShadowNotificationManager nm = shadowOf(mgr);

    @Before
    public void setUp() {
        AppTestSupport.reset();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        Locale.setDefault(locale);
    }

    /** Moves the default zone so that it is now the given time of a day of the given Calendar weekday. */
    private static long clock(int dow, long time) {
        // d is today's day number since the epoch in UTC, and k is how many days ahead the wanted
        // weekday lies, 0 to 6.
        long now = System.currentTimeMillis(), d = Math.floorDiv(now, DAY);
        long k = Math.floorMod(dow - 5 - d, 7); // epoch day 0 was a Thursday (5)
        // The offset makes local time equal the start of day d + k plus time; on a Thursday with d
        // = 7 at 10:00 UTC, Monday (2) gives k = floorMod(2 − 5 − 7, 7) = 4 and, for a time of 12
        // h, an offset of 4 days and 2 hours. For the times used here the offset stays between −1
        // and 7 days, within int.
        TimeZone.setDefault(new SimpleTimeZone((int) ((d + k) * DAY + time - now), "shift"));
        return now;
    }

    private static void day(int dow) {
        // Noon of that weekday.
        clock(dow, DAY / 2);
    }

    /** Titles posted by one broadcast to LocalReceiver on that weekday, after clearing the shade. */
    private List<String> post(int dow) {
        day(dow);
        // Clearing first leaves only what this broadcast posts; idle delivers the broadcast.
        mgr.cancelAll();
        ctx.sendBroadcast(new Intent(ctx, LocalReceiver.class));
        AppTestSupport.idle();
        return nm.getAllNotifications().stream()
                .map(n -> n.extras.getCharSequence(Notification.EXTRA_TITLE).toString()).toList();
    }

    @Test
    public void bootAndBootCompletedSetDailyAlarmAtNext1800() throws Exception {
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        for (int i = 0; i < 2; i++) {
            // Monday 12:00 through boot, then Monday 20:00 through a BOOT_COMPLETED broadcast.
            long now = clock(Calendar.MONDAY, i == 0 ? 12 * HOUR : 20 * HOUR);
            if (i == 0) {
                BootReceiver.boot(ctx);
            } else {
                ctx.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
                AppTestSupport.idle();
            }
            List<ScheduledAlarm> alarms = shadowOf(am).getScheduledAlarms();
            assertEquals(1, alarms.size());
            ScheduledAlarm a = alarms.get(0);
            assertEquals(AlarmManager.RTC_WAKEUP, a.getType());
            assertEquals(DAY, a.getIntervalMs());
            // The next 18:00: 6 hours ahead at noon, and 22 hours ahead at 20:00, when today's
            // 18:00 has passed.
            assertEquals(now + (i == 0 ? 6 : 22) * HOUR, a.getTriggerAtMs());
            assertTrue(shadowOf(a.operation).isBroadcast());
            assertEquals(LocalReceiver.class.getName(),
                    shadowOf(a.operation).getSavedIntent().getComponent().getClassName());
            // Cancelling keeps the next round at a single alarm.
            am.cancel(a.operation);
        }
        // One more boot with SDK_INT at R; the alarm read below is the one this boot set.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.R);
        BootReceiver.boot(ctx);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
        PendingIntent daily = shadowOf(am).getScheduledAlarms().get(0).operation;
        daily.send();
        // Sending the daily intent leaves it uncancelled, so it can fire again the next day.
        assertFalse(shadowOf(daily).isCanceled());
    }

    @Test
    public void notifiesOnWednesdaySaturdaySundayOnlyInDeviceLanguage() {
        Locale.setDefault(Locale.GERMANY);
        // Calendar numbers the week from Sunday 1 to Saturday 7.
        for (int dow = Calendar.SUNDAY; dow <= Calendar.SATURDAY; dow++) {
            boolean notifying = dow == Calendar.WEDNESDAY || dow == Calendar.SATURDAY || dow == Calendar.SUNDAY;
            assertEquals("day " + dow, notifying ? 1 : 0, post(dow).size());
        }
        post(Calendar.WEDNESDAY);
        Notification n = nm.getAllNotifications().get(0);
        assertEquals("fcm_default_channel", n.getChannelId());
        assertNotNull(mgr.getNotificationChannel("fcm_default_channel"));
        // Title and text follow the default locale, German here.
        assertEquals("Bleiben Sie dynamisch! 🤔", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Jetzt Solitär spielen!", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        PendingIntent tap = n.contentIntent;
        assertTrue(shadowOf(tap).isActivity());
        assertEquals(AppActivity.class.getName(), shadowOf(tap).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void languageChoice() {
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        // Simplified Chinese has its own title; Taiwan and plain Chinese share the traditional
        // one, and Swedish falls back to English.
        assertEquals(List.of("开心的周末到了！！！😆"), post(Calendar.SUNDAY));
        Locale.setDefault(Locale.TRADITIONAL_CHINESE);
        assertEquals(List.of("開心的周末到了！ ！ ！😆"), post(Calendar.SUNDAY));
        Locale.setDefault(Locale.CHINESE);
        assertEquals(List.of("開心的周末到了！ ！ ！😆"), post(Calendar.SUNDAY));
        Locale.setDefault(new Locale("sv", "SE"));
        assertEquals(List.of("Happy Weekend!!!😆"), post(Calendar.SUNDAY));
    }

    @Test
    public void eachNotifyingDayTakesItsMessage() {
        Locale.setDefault(Locale.US);
        assertEquals(List.of("Happy Weekend!!!😆"), post(Calendar.SUNDAY));
        assertEquals(List.of("Keep your dynamic!🤔"), post(Calendar.WEDNESDAY));
        assertEquals(List.of("Stressed?🍻"), post(Calendar.SATURDAY));
        // The text checked belongs to the Saturday post, the last one made.
        assertEquals("How about a quick solitaire game?🎉",
                nm.getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void idsGoUpByOneAcrossPostsAndReceivers() {
        day(Calendar.SUNDAY);
        // Four separate receivers: two on Sunday, one on Monday, which posts nothing, and one on
        // Saturday.
        new LocalReceiver().onReceive(ctx, new Intent());
        new LocalReceiver().onReceive(ctx, new Intent());
        day(Calendar.MONDAY);
        new LocalReceiver().onReceive(ctx, new Intent());
        day(Calendar.SATURDAY);
        new LocalReceiver().onReceive(ctx, new Intent());
        // Three notifications with ids 0, 1 and 2, though each came from a new LocalReceiver, so
        // the next id is not kept per receiver object.
        assertEquals(3, nm.size());
        for (int id = 0; id < 3; id++) {
            assertNotNull("id " + id, nm.getNotification(id));
        }
    }
}
