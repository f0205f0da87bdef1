/*
 * Stand-in for what MAX's interstitial and rewarded ads share (no ad service here): an ad loads
 * unless the system property applovin.fill is "false", then every load fails. Showing a ready ad
 * calls displayed, revenue paid (revenue 0), then hidden, after which it is no longer ready.
 * Callbacks run on the main looper after the call returns.
 */
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

abstract class MaxFullscreenAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    final MaxAd ad;
    MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean ready;
    private boolean destroyed;

    MaxFullscreenAd(String adUnitId, MaxAdFormat format) {
        ad = new MaxAd(adUnitId, format);
    }

    static boolean fills() {
        return !"false".equals(System.getProperty("applovin.fill"));
    }

    /** What a shown ad does between its revenue and its hiding. */
    void shown() {
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        handler.post(() -> {
            if (destroyed) return;
            if (fills()) {
                ready = true;
                listener.onAdLoaded(ad);
            } else {
                listener.onAdLoadFailed(ad.getAdUnitId(), new MaxError("no fill"));
            }
        });
    }

    public boolean isReady() {
        return ready && !destroyed;
    }

    public void showAd() {
        if (!isReady()) return;
        handler.post(() -> {
            listener.onAdDisplayed(ad);
            if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
            shown();
            ready = false;
            listener.onAdHidden(ad);
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
