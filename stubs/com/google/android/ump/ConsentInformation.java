/*
 * Stand-in for the User Messaging Platform's consent information (no consent service here).
 * Status 0 unknown, 1 not required, 2 required, 3 obtained. An update turns 0 into 2, or into 1
 * when the system property ump.answer is "not_required", and fails when it is "error". Callbacks
 * run on the main looper after the call returns.
 */
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    int status = 0;

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        String answer = System.getProperty("ump.answer", "");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (answer.equals("error")) {
                onFailure.onConsentInfoUpdateFailure(new FormError(2, "consent info update failed"));
                return;
            }
            if (status == 0) status = answer.equals("not_required") ? 1 : 2;
            onSuccess.onConsentInfoUpdateSuccess();
        });
    }

    public int getConsentStatus() {
        return status;
    }

    public boolean canRequestAds() {
        return status == 1 || status == 3;
    }

    public void reset() {
        status = 0;
    }
}
