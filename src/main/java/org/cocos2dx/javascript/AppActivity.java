package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;

/**
 * The launcher activity: starts Firebase (and with it CMPUtils), the realtime database, the build
 * report and the daily reminder, and lets Max follow its lifecycle.
 */
public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Firebase.getInstance().init(this);
        RealtimeDatabase.getInstance().init(this);
        GameAnalyticsUnit.getInstance().init(this);
        BootReceiver.boot(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Max.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Max.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        Max.getInstance().onDestroy();
        super.onDestroy();
    }
}
