/*
 * Reports the app's version name to AnalyticsSdk.configureBuild when init is called with an
 * activity. If the package lookup fails, it reports "1.0.0" instead.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import analytics.AnalyticsSdk;

public class GameAnalyticsUnit {
    private static GameAnalyticsUnit instance;
    private Activity activity;

    public GameAnalyticsUnit() {
    }

    public static GameAnalyticsUnit getInstance() {
        if (instance == null) {
            instance = new GameAnalyticsUnit();
        }
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
        PackageManager pm = activity.getPackageManager();

        try {
            // Looks up this app's own package, where flags 0 asks for no extra data.
            PackageInfo pi = pm.getPackageInfo(activity.getPackageName(), 0);
            AnalyticsSdk.configureBuild(pi.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Makes sure a build string is configured even when the version cannot be read.
            AnalyticsSdk.configureBuild("1.0.0");
        }
    }
}
