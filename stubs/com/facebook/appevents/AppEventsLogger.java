/* Stand-in for Facebook's app events logger (no Facebook service here): each event is logged. */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppEventsLogger {

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        Log.i("AppEventsLogger", eventName + " " + valueToSum + " " + parameters);
    }
}
