/*
 * Stand-in for the User Messaging Platform's consent information (no consent service here).
 * An update turns UNKNOWN into REQUIRED, or into NOT_REQUIRED when the system property ump.answer
 * is "not_required", and fails when it is "error". Callbacks run on the main looper after the call
 * returns.
 */
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    int status = ConsentStatus.UNKNOWN;

    public @interface ConsentStatus {
        int UNKNOWN = 0;
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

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
            if (status == ConsentStatus.UNKNOWN) {
                status = answer.equals("not_required") ? ConsentStatus.NOT_REQUIRED : ConsentStatus.REQUIRED;
            }
            onSuccess.onConsentInfoUpdateSuccess();
        });
    }

    public int getConsentStatus() {
        return status;
    }

    public boolean canRequestAds() {
        return status == ConsentStatus.NOT_REQUIRED || status == ConsentStatus.OBTAINED;
    }

    public void reset() {
        status = ConsentStatus.UNKNOWN;
    }
}
