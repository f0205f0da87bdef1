/*
 * Drives Google Mobile Ads for a Cocos2d-x game through one shared instance. init stores the
 * activity and starts SDK initialization, and its completion sets isInitialized and calls the
 * banner, interstitial and rewarded load methods. The banner lives in a bottom-centered container
 * added over the activity content, and its requested visibility is remembered across reloads.
 * Failed interstitial loads retry through mainHandler with a delay growing from 30 to 90 seconds,
 * which onPause cancels and onResume runs at once. Ad callbacks log events and revenue through
 * Firebase.getInstance() and the Facebook app events logger, and a dismissed interstitial is
 * reported to JavaScript.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class Admob {
    private static final String TAG = "ADMOB_TAG";
    /**
     * Holds the one instance getInstance hands out, created on its first call.
     */
    private static Admob instance;

    public static Admob getInstance() {
        if (instance == null) {
            instance = new Admob();
        }
        return instance;
    }

    private String bannerUnitId = "YOUR_ADMOB_BANNER_UNIT_ID";
    private String interstitialUnitId = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
    /**
     * An empty unit id turns the matching load method into a no-op; rewardedAdUnitId starts empty,
     * so loadRewardedAd returns at once.
     */
    private String rewardedAdUnitId = "";
    private AdView mAdView;
    /**
     * Bound to the main looper in initial; interstitial retries and reloadAllAd post through it,
     * so init must run before either.
     */
    private Handler mainHandler;
    private LinearLayout bannerLayout;
    private InterstitialAd mInterstitial;
    private RewardedAd rewardedAd;
    private Activity activity;
    /**
     * Last requested banner visibility, kept so that a container created later in loadBannerAd
     * starts shown or hidden to match, even if showBannerAd or hideBannerAd ran before
     * initialization.
     */
    private int visibility = View.INVISIBLE;
    /**
     * Delay in milliseconds before retrying a failed interstitial load; starts at 30000, grows by
     * 10000 per failure and is reset to 30000 on a successful load.
     */
    private int interstitialInterval = 30 * 1000;
    private int impressionInterval = 0;
    /**
     * Clicks on the current banner; reset when a banner loads, so the extra _more event marks a
     * second or later click on the same loaded ad.
     */
    private int bannerClicked = 0;
    private int interstitialClicked = 0;
    /**
     * Set only in the initialization callback; until then showBannerAd, hideBannerAd,
     * showInterstitialAd, onPause, onResume and onDestroy do no ad work.
     */
    private boolean isInitialized = false;
    /**
     * False, so both setAppMuted calls mute ad audio.
     */
    private static final boolean DEBUG = false;
    private boolean rewardedAdCompleted;
    private String mMethod;

    /**
     * Pending interstitial retry; non-null from a load failure until the retry runs, which lets
     * onPause cancel it and onResume run it at once.
     */
    private Runnable interstitialRunnable;

    public void init(Activity activity) {
        Log.d(TAG, "init");
        this.activity = activity;
        initial();
    }

    private void initial() {
        // The completion callback, not init itself, sets isInitialized and starts the first loads,
        // so calls made before it finishes are skipped.
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
                Map<String, AdapterStatus> statusMap = status.getAdapterStatusMap();
                for (String adapterClass : statusMap.keySet()) {
                    // Adapter status is only logged; nothing here branches on it.
                    AdapterStatus adapterStatus = statusMap.get(adapterClass);
                    Log.d(TAG, String.format(
                            "Adapter name: %s, Description: %s, Latency: %d",
                            adapterClass, adapterStatus.getDescription(), adapterStatus.getLatency()));
                }
                isInitialized = true;
                MobileAds.setAppMuted(!DEBUG);
                // loadAllAd runs only after isInitialized is set, so the first loads happen once
                // initialization completes.
                loadAllAd();
            }
        });
        mainHandler = new Handler(Looper.getMainLooper());
        MobileAds.setAppMuted(!DEBUG);
    }

    public int impressionInterval() {
        return impressionInterval;
    }

    public void onPause() {
        Log.i(TAG, "onPause");
        if (!isInitialized) {
            return;
        }
        // Removes the posted retry but keeps the field set, so onResume can tell a retry was
        // pending.
        if (interstitialRunnable != null) {
            mainHandler.removeCallbacks(interstitialRunnable);
        }
    }

    public void onResume() {
        Log.i(TAG, "onResume");
        if (!isInitialized) {
            return;
        }
        if (interstitialRunnable != null) {
            // Cleared before loading so a fresh failure can store its own retry; the rest of the
            // back-off delay is skipped.
            interstitialRunnable = null;
            loadInterstitialAd();
        }
    }

    public boolean hasInterstitialAd() {
        // True from a successful load until the ad is dismissed, fails to show or load, or
        // reloadAllAd clears it.
        return mInterstitial != null;
    }

    public void onDestroy() {
        if (isInitialized) {
            mAdView.destroy();
        }
    }

    private void loadAllAd() {
        // Each load returns at once when its unit id is empty.
        loadBannerAd();
        loadInterstitialAd();
        loadRewardedAd();
    }

    private void loadBannerAd() {
        // An empty banner unit id skips the banner entirely, leaving bannerLayout and mAdView
        // untouched.
        if (bannerUnitId.length() == 0) {
            return;
        }
        // Detaches the previous banner container and destroys its banner, so a reload does not
        // stack a second banner on screen.
        if (bannerLayout != null) {
            ((ViewGroup) bannerLayout.getParent()).removeView(bannerLayout);
            mAdView.destroy();
        }
        mAdView = new AdView(activity);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(bannerUnitId);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Log.i(TAG, "admob_banner_onAdClicked");
                Firebase.getInstance().logEvent("admob_banner_onAdClicked");
                bannerClicked++;
                if (bannerClicked > 1) {
                    Firebase.getInstance().logEvent("admob_banner_onAdClicked_more");
                }
                // Built after the counter update; the ad_click bundle names the network from the
                // banner's response info.
                Bundle params = getBannerEventParams(mAdView);
                Firebase.getInstance().logEvent("ad_click", params);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.i(TAG, "admob_banner_onAdClosed");
                Firebase.getInstance().logEvent("admob_banner_onAdClosed");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                Log.i(TAG, "admob_banner_onAdFailedToLoad" + adError);
                Firebase.getInstance().logEvent("admob_banner_onAdFailedToLoad");
                Bundle params = getBannerEventParams(mAdView);
                // Failures log the same ad_loaded event as successes, with the SDK's error code in
                // place of the 0 set on success.
                params.putInt("error_code", adError.getCode());
                Firebase.getInstance().logEvent("ad_loaded", params);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                Log.i(TAG, "admob_banner_onAdImpression");
                Firebase.getInstance().logEvent("admob_banner_onAdImpression");
                Bundle params = getBannerEventParams(mAdView);
                Firebase.getInstance().logEvent("ad_show", params);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.i(TAG, "admob_banner_onAdLoaded");
                Firebase.getInstance().logEvent("admob_banner_onAdLoaded");
                bannerClicked = 0;
                Bundle params = getBannerEventParams(mAdView);
                params.putInt("error_code", 0);
                Firebase.getInstance().logEvent("ad_loaded", params);
                // The paid listener is attached on each successful load; each paid event logs
                // revenue to Firebase and the value to the Facebook logger.
                mAdView.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(@NonNull AdValue adValue) {
                        Bundle params = getBannerEventParams(mAdView);
                        // Micros to currency units: a value of 1500 micros becomes 0.0015.
                        double value = adValue.getValueMicros() / 1e6;
                        params.putDouble("value", value);
                        // Currency is always logged as USD; no currency is read from AdValue.
                        params.putString("currency", "USD");
                        int precisionType = adValue.getPrecisionType();
                        String precision;
                        // Maps the SDK precision constant to its name; any other number is logged
                        // as Invalid.
                        switch (precisionType) {
                            case AdValue.PrecisionType.ESTIMATED:
                                precision = "ESTIMATED";
                                break;
                            case AdValue.PrecisionType.UNKNOWN:
                                precision = "UNKNOWN";
                                break;
                            case AdValue.PrecisionType.PRECISE:
                                precision = "PRECISE";
                                break;
                            case AdValue.PrecisionType.PUBLISHER_PROVIDED:
                                precision = "PUBLISHER_PROVIDED";
                                break;
                            default:
                                precision = "Invalid";
                        }

                        params.putString("precisionType", precision);
                        // Each paid event logs ad_impression in addition to the ad_show event sent
                        // from onAdImpression.
                        Firebase.getInstance().logEvent("ad_impression", params);
                        FacebookLog(value);
                    }
                });
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.i(TAG, "admob_banner_onAdOpened");
                Firebase.getInstance().logEvent("admob_banner_onAdOpened");
            }
        });
        // A vertical container that takes the stored visibility, so a banner hidden before loading
        // stays hidden.
        bannerLayout = new LinearLayout(activity);
        bannerLayout.setOrientation(LinearLayout.VERTICAL);
        bannerLayout.setVisibility(visibility);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // 51 dp rounded to pixels: at density 2.0 that is 102.5, truncated to 102; at 3.0, 153.5
        // becomes 153.
        params.height = (int) (activity.getResources().getDisplayMetrics().density * 51 + 0.5f);
        // Added over the existing content view rather than replacing it, anchored to the bottom
        // center by the gravity above.
        activity.addContentView(bannerLayout, params);
        bannerLayout.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // An exception thrown by loadAd is swallowed; load failures reported by the SDK still
        // arrive through onAdFailedToLoad.
        try {
            mAdView.loadAd(adRequest);
        } catch (Exception e) {
            // load failures are ignored
        }
    }

    public void showBannerAd() {
        visibility = View.VISIBLE;
        if (!isInitialized) {
            return;
        }
        // View changes are posted with runOnUiThread, so this can be called from a thread other
        // than the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // bannerLayout stays null when the banner unit id is empty or no banner has been
                // built yet.
                if (bannerLayout != null) {
                    bannerLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void hideBannerAd() {
        visibility = View.INVISIBLE;
        if (!isInitialized) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerLayout != null) {
                    Log.i(TAG, "hideBannerAd");
                    bannerLayout.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void loadInterstitialAd() {
        if (interstitialUnitId.length() == 0) {
            return;
        }
        // Only exceptions thrown while starting the load are caught below, and they schedule no
        // retry.
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(activity, interstitialUnitId, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    super.onAdLoaded(interstitialAd);
                    mInterstitial = interstitialAd;
                    Log.i(TAG, "admob_int_onAdLoaded");
                    Firebase.getInstance().logEvent("admob_int_onAdLoaded");
                    interstitialInterval = 30 * 1000;
                    interstitialClicked = 0;
                    Bundle params = getInterstitialEventParams(interstitialAd);
                    // getInterstitialEventParams sets no placement, so each interstitial caller
                    // adds an empty one itself.
                    params.putString("placement", "");
                    params.putInt("error_code", 0);
                    Firebase.getInstance().logEvent("ad_loaded", params);
                    mInterstitial.setOnPaidEventListener(new OnPaidEventListener() {
                        @Override
                        public void onPaidEvent(@NonNull AdValue adValue) {
                            Log.i(TAG, "mInterstitial.setOnPaidEventListener");
                            Bundle params = getInterstitialEventParams(mInterstitial);
                            double value = adValue.getValueMicros() / 1e6;
                            params.putDouble("value", value);
                            params.putString("currency", "USD");
                            params.putString("placement", "");
                            int precisionType = adValue.getPrecisionType();
                            String precision;
                            switch (precisionType) {
                                case AdValue.PrecisionType.ESTIMATED:
                                    precision = "ESTIMATED";
                                    break;
                                case AdValue.PrecisionType.UNKNOWN:
                                    precision = "UNKNOWN";
                                    break;
                                case AdValue.PrecisionType.PRECISE:
                                    precision = "PRECISE";
                                    break;
                                case AdValue.PrecisionType.PUBLISHER_PROVIDED:
                                    precision = "PUBLISHER_PROVIDED";
                                    break;
                                default:
                                    precision = "Invalid";
                            }
                            params.putString("precisionType", precision);
                            // Interstitial revenue follows the same path as the banner: a Firebase
                            // ad_impression with value and precision, then the Facebook logger.
                            Firebase.getInstance().logEvent("ad_impression", params);
                            FacebookLog(value);
                        }
                    });
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    // Cleared so hasInterstitialAd and showInterstitialAd see no stale ad.
                    mInterstitial = null;
                    Log.i(TAG, "admob_int_onAdFailedToLoad" + loadAdError);
                    Firebase.getInstance().logEvent("admob_int_onAdFailedToLoad");
                    // The retry nulls its own field before loading, so a failure during that load
                    // can schedule the next retry.
                    interstitialRunnable = new Runnable() {
                        @Override
                        public void run() {
                            interstitialRunnable = null;
                            loadInterstitialAd();
                        }
                    };
                    // Posts with the current delay, then raises it: failures wait 30, 40, 50, 60,
                    // 70, 80, 90 seconds, and every later one 90 s, since growth stops once the
                    // delay reaches 90000.
                    mainHandler.postDelayed(interstitialRunnable, interstitialInterval);
                    if (interstitialInterval < 90 * 1000) {
                        interstitialInterval += 10 * 1000;
                    }
                }
            });
        } catch (Exception e) {
            // load failures are ignored
        }
    }

    public void showInterstitialAd() {
        if (!isInitialized) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With no loaded interstitial this does nothing and reports nothing to JavaScript.
                if (mInterstitial != null) {
                    // Callbacks are set just before each show, so they apply to the ad being
                    // shown.
                    mInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            Log.i(TAG, "admob_int_onAdClicked");
                            Firebase.getInstance().logEvent("admob_int_onAdClicked");
                            interstitialClicked++;
                            // The _more event fires on the second and each later click on the same
                            // loaded interstitial.
                            if (interstitialClicked > 1) {
                                Firebase.getInstance().logEvent("admob_int_onAdClicked_more");
                            }
                            Bundle params = getInterstitialEventParams(mInterstitial);
                            params.putString("placement", "");
                            Firebase.getInstance().logEvent("ad_click", params);
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            Log.i(TAG, "admob_int_onAdDismissedFullScreenContent");
                            Firebase.getInstance().logEvent("admob_int_onAdDismissedFullScreenContent");
                            // Clears the shown ad and starts the next load at once, then tells the
                            // game through the JavaScript bridge.
                            mInterstitial = null;
                            loadInterstitialAd();
                            // Posted with runOnGLThread so the JavaScript call runs on the
                            // engine's GL thread rather than the UI thread.
                            Cocos2dxHelper.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    String newJS = "app.platform.onInterstitialDismissed()";
                                    Cocos2dxJavascriptJavaBridge.evalString(newJS);
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                            Log.i(TAG, "admob_int_onAdFailedToShowFullScreenContent");
                            Firebase.getInstance().logEvent("admob_int_onAdFailedToShowFullScreenContent");
                            // A failed show also reloads, but unlike a dismissal it sends no
                            // notice to JavaScript.
                            mInterstitial = null;
                            loadInterstitialAd();
                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                            Log.i(TAG, "admob_int_onAdImpression");
                            Firebase.getInstance().logEvent("admob_int_onAdImpression");
                            Bundle params = getInterstitialEventParams(mInterstitial);
                            params.putString("placement", "");
                            Firebase.getInstance().logEvent("ad_show", params);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            super.onAdShowedFullScreenContent();
                            Log.i(TAG, "admob_int_onAdShowedFullScreenContent");
                            Firebase.getInstance().logEvent("admob_int_onAdShowedFullScreenContent");
                        }
                    });
                    mInterstitial.show(activity);
                }
            }
        });
    }

    public void reloadAllAd() {
        // Cleared at once so hasInterstitialAd returns false before the delayed reload runs.
        mInterstitial = null;
        Runnable reloadRunnable = new Runnable() {
            @Override
            public void run() {
                loadBannerAd();
                loadInterstitialAd();
                loadRewardedAd();
            }
        };
        // Posted on the main looper after 10 ms, so the banner views are rebuilt on the main
        // thread; unlike loadAllAd, this path does not check isInitialized.
        mainHandler.postDelayed(reloadRunnable, 10);
    }

    public void loadRewardedAd() {
        if (rewardedAdUnitId.length() == 0) {
            return;
        }
    }

    public void showRewardedAd(String method) {
        mMethod = method;
        rewardedAdCompleted = false;
    }

    private void FacebookLog(double value) {
        Log.i(TAG, "facebook_logEvent--value: " + value);
        // A new logger is made per event; the impression is logged with value as its amount and
        // USD as currency.
        AppEventsLogger logger = AppEventsLogger.newLogger(activity);
        Bundle params = new Bundle();
        params.putString("fb_currency", "USD");
        logger.logEvent(com.facebook.appevents.AppEventsConstants.EVENT_NAME_AD_IMPRESSION, value, params);
    }

    private void appsFlyerAdRevenueBanner(AdView mAdView) {
    }

    private static Bundle getInterstitialEventParams(InterstitialAd interstitialAd) {
        Bundle params = new Bundle();
        // Reads the mediation adapter class name from the ad's response info; placement is added
        // by callers.
        params.putString("ad_network", interstitialAd.getResponseInfo().getMediationAdapterClassName());
        params.putString("ad_format", "interstitial");
        params.putString("adunit", interstitialAd.getAdUnitId());
        return params;
    }

    private static Bundle getBannerEventParams(AdView mAdView) {
        Bundle params = new Bundle();
        // No response info stands before the first successful load, as when that load fails.
        params.putString("ad_network", mAdView.getResponseInfo() == null ? null : mAdView.getResponseInfo().getMediationAdapterClassName());
        params.putString("ad_format", "banner");
        // Banner bundles carry an empty placement themselves, unlike the interstitial bundle.
        params.putString("placement", "");
        params.putString("adunit", mAdView.getAdUnitId());
        return params;
    }

    private static Bundle getRewardedEventParams(RewardedAd rewardedAd) {
        Bundle params = new Bundle();
        // Same keys as the interstitial bundle, with format rewarded and no placement.
        params.putString("ad_network", rewardedAd.getResponseInfo().getMediationAdapterClassName());
        params.putString("ad_format", "rewarded");
        params.putString("adunit", rewardedAd.getAdUnitId());
        return params;
    }
}
