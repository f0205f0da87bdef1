/* Stand-in for AppLovin's privacy settings (no ad service here): the consent given is logged. */
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinPrivacySettings {

    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
        Log.i("AppLovinPrivacySettings", "hasUserConsent " + hasUserConsent);
    }
}
