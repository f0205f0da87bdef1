/*
 * Stand-in for the User Messaging Platform: one consent information per process, and a consent
 * form that the user answers at once. The answer itself is whatever stands under
 * IABTCF_PurposeConsents in the default SharedPreferences; this stand-in writes none.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UserMessagingPlatform {
    private static final ConsentInformation consentInformation = new ConsentInformation();

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return consentInformation;
    }

    /** Shows the form when consent is REQUIRED, which makes it OBTAINED. */
    public static void loadAndShowConsentFormIfRequired(Activity activity, OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (consentInformation.status == ConsentInformation.ConsentStatus.REQUIRED) {
                consentInformation.status = ConsentInformation.ConsentStatus.OBTAINED;
            }
            listener.onConsentFormDismissed(null);
        });
    }
}
