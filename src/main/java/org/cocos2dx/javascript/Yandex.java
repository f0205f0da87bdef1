/*
 * Holds ad state for a banner and an interstitial through one shared instance that init binds to
 * an Activity. showBannerAd and hideBannerAd first record the wanted visibility and then apply it
 * on the UI thread. They do so only once initialized and only when a banner layout exists. onPause
 * cancels any pending banner or interstitial runnables on the handler. onResume clears those
 * runnables and reruns the matching load methods.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

public class Yandex {

    private static final boolean DEBUG = false;
    private static final String TAG = "YANDEX_TAG";

    private Activity activity;
    private Handler mainHandler;

    private static Yandex instance;
    public static Yandex getInstance() {if(null == instance) instance = new Yandex();return instance;}

    private LinearLayout bannerLayout;

    /**
     * Stores the banner visibility last asked for; it starts as INVISIBLE and is updated even
     * before initialization.
     */
    private int visibility = View.INVISIBLE;
    private boolean isInitialized = false;
    private int bannerClicked = 0;
    private int interstitialClicked = 0;

    private Runnable interstitialRunnable;
    private Runnable bannerRunnable;
    private int interstitialInterval = 30000;
    private int bannerInterval = 60000;

    private String bannerUnitId = "R-M-1263598-17";
    private String interstitialUnitId = "R-M-1263598-18";

    public void init(Activity activity) {

        Log.d(TAG, "init");

        this.activity = activity;
        initial();
    }

    private void initial() {

    }

    public void reloadAllAd() {

        loadBannerAd();
        loadInterstitialAd();
    }

    private void loadAllAd() {

        Runnable reloadRunnable = new Runnable() {@Override public void run()
        {loadBannerAd();loadInterstitialAd();}};

        // Defers both loads by 1000 ms on the handler instead of running them at once.
        mainHandler.postDelayed(reloadRunnable, 1000);
    }

    private void loadBannerAd() {

        if (bannerUnitId.length() < 0) return;
    }

    private void loadInterstitialAd() {

        if (interstitialUnitId.length() < 0) return;
    }

    private void loadYandexInterstitialAd() {
    }

    public boolean hasInterstitialAd() {

        Log.d(TAG, "hasInterstitialAd");

        // Before initialization this always reports no interstitial; after it, this always reports
        // one.
        if (!isInitialized) return false;

        return true;
    }

    public void showInterstitialAd() {

        Log.d(TAG, "showInterstitialAd");
    }

    public void showBannerAd() {

        Log.d(TAG, "showBannerAd");

        visibility = View.VISIBLE;

        // The visibility wish is saved above before this early return, so a request made too early
        // is still recorded.
        if (!isInitialized) return;

        // View changes are posted to the UI thread because callers may be on another thread.
        activity.runOnUiThread(() -> {

            if (null != bannerLayout) {
                bannerLayout.setVisibility(View.VISIBLE);
            }
        });

    }

    public void hideBannerAd() {

        visibility = View.INVISIBLE;

        if (!isInitialized) return;

        activity.runOnUiThread(() -> {

            if (null != bannerLayout) {
                Log.d(TAG, "hideBannerAd");
                bannerLayout.setVisibility(View.INVISIBLE);
            }
        });
    }

    public void resetBanner() {

        Log.i(TAG, "resetBanner 1");

    }

    public void onPause() {

        Log.i(TAG, "onPause");

        if (!isInitialized) return;

        // Removing the pending callbacks stops scheduled reloads from firing while the activity is
        // paused.
        if (null != bannerRunnable) mainHandler.removeCallbacks(bannerRunnable);
        if (null != interstitialRunnable) mainHandler.removeCallbacks(interstitialRunnable);
    }

    public void onResume() {

        Log.i(TAG, "onResume");

        if (!isInitialized) return;

        // Only ad types that had a scheduled runnable are reloaded; the field is cleared first so
        // the load can schedule a fresh one.
        if (null != bannerRunnable) {
            bannerRunnable = null;
            loadBannerAd();
        }

        if (null != interstitialRunnable) {
            interstitialRunnable = null;
            loadInterstitialAd();
        }

    }

}
