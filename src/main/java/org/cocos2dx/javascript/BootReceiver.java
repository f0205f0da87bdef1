/*
 * Schedules a repeating RTC_WAKEUP alarm that broadcasts to LocalReceiver once a day at 18:00
 * local time. The first trigger is today if 18:00 has not yet passed and tomorrow otherwise.
 * onReceive reschedules on every broadcast it gets, and boot can also be called directly. Each
 * call builds the same PendingIntent (request code 0, same Intent), so setRepeating replaces the
 * earlier alarm instead of adding another.
 */
package org.cocos2dx.javascript;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.util.Calendar;

public class BootReceiver extends BroadcastReceiver {

    private static final String TAG = "BOOT_RECEIVER_TAG";

    public static void boot(Context context){ 
        //实例化AlarmManager对象   
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, LocalReceiver.class);
        // Android 12 (S) and later require a mutability flag, so FLAG_IMMUTABLE is used there.
        // Older versions use FLAG_UPDATE_CURRENT.
        PendingIntent pi = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
            ? PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
            : PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        //计算每天18点的唤醒时间
        long intervalMillis = AlarmManager.INTERVAL_DAY;
        Calendar c = Calendar.getInstance();
        long newTime = System.currentTimeMillis();

        c.setTimeInMillis(newTime);
        c.set(Calendar.HOUR_OF_DAY, 18);// 小时设置为18
        c.set(Calendar.MINUTE, 0);// 当分钟设置为0
        c.set(Calendar.SECOND, 0);// 当秒设置为0
        c.set(Calendar.MILLISECOND, 0);// 当毫秒设置为0
        long oneDay = c.getTimeInMillis();// 把时间换成毫秒值
        // The comparison is strict. At 19:30 today's 18:00 is already past, so the first trigger
        // moves to 18:00 tomorrow. At exactly 18:00:00.000 today's time is kept.
        if ((newTime > oneDay)) {// 如果当前时间已过当天18点就设置为第二天18点
            oneDay = (oneDay + intervalMillis);
        }
        // On API 19 and later, repeating alarms are inexact, so delivery can drift from 18:00.
        manager.setRepeating(AlarmManager.RTC_WAKEUP, oneDay, intervalMillis, pi);
    }
    public BootReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "intent: " + intent.getAction());
        boot(context);
    }
}
