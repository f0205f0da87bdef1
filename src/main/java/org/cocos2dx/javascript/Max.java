/*
 * Runs AppLovin MAX banner, interstitial and rewarded ads for a Cocos2d-x JavaScript game through
 * one lazily created shared instance. init stores the activity and starts SDK initialization, and
 * the SDK's completion callback sets isInitialized and loads all three formats; the show and
 * lifecycle methods do nothing until that flag is set. Ad listeners log events, retry failed loads
 * with a growing delay on a main-looper Handler, reload after an ad closes, and report results to
 * script by evaluating JavaScript on the GL thread. Revenue callbacks log a Firebase ad-impression
 * event, and the last requested banner visibility is kept so a newly built banner starts in that
 * state.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkUtils;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class Max {
    private static final String TAG = "MAX_TAG";
    private static final boolean DEBUG = false;

    private Activity activity;
    private Handler  mainHandler;

    /**
     * Last requested banner visibility. loadBannerAd applies it to each new bannerLayout, so a
     * showBannerAd call made before the SDK finishes still takes effect once the banner exists.
     */
    private int visibility = View.INVISIBLE;

    private boolean isInitialized = false;
    private int impressionInterval = 0;
    /**
     * Click counters for the currently loaded ad of each format. Each successful load resets its
     * counter to 0, so the "_more" event fires from the second click on one loaded ad onward.
     */
    private int bannerClicked = 0;
    private int interstitialClicked = 0;
    private int rewardedAdClicked = 0;

    /**
     * Pending interstitial retry. It is non-null only while a retry is scheduled or was cancelled
     * by onPause, and onResume relies on that to load at once instead.
     */
    private Runnable interstitialRunnable;
    /**
     * Delay in milliseconds before the next interstitial retry. Failures post at 30000, 40000, and
     * so on up to 90000; at 90000 the growth check stops it, and a successful load resets it to
     * 30000.
     */
    private int interstitialInterval = 30000;
    private Runnable rewardedAdRunnable;
    private int rewardedAdInterval = 30000;
    private static Max instance;

    private String bannerUnitId = "YOUR_BANNER_AD_UNIT_ID";
    private String interstitialUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    private String rewardedAdUnitId = "YOUR_REWARDED_AD_UNIT_ID";

    /**
     * Set by onUserRewarded and cleared by each showRewardedAd, so onAdHidden can tell a finished
     * view from an early close.
     */
    private boolean rewardedAdCompleted;
    private int     rewardAdStatus = 0; // 0-not loaded   1-not complete  2-complete
    /**
     * Script function expression from showRewardedAd. The result is sent as mMethod + "(" +
     * rewardAdStatus + ")", so "cb" yields "cb(2)".
     */
    private String  mMethod;

    //Banner
    private MaxAdView mAdView;
    private LinearLayout    bannerLayout;

    //Interstitial
    private MaxInterstitialAd mInterstitial;

    //RewardedAd
    private MaxRewardedAd rewardedAd;
    /**
     * Logs an ad-impression event with the given value and USD currency through a Facebook
     * AppEventsLogger built on the stored activity.
     */
    private void FacebookLog(double value){
        Log.i(TAG, "facebook_logEvent--value: " + value);
        AppEventsLogger logger = AppEventsLogger.newLogger(activity);
        Bundle params = new Bundle();
        params.putString("fb_currency", "USD");
        logger.logEvent(com.facebook.appevents.AppEventsConstants.EVENT_NAME_AD_IMPRESSION,value,params);

    }
    /**
     * Creates the instance on the first call and returns the same one afterwards, with no locking.
     */
    public static Max getInstance() {
        if (instance == null) {
            instance = new Max();
        }
        return instance;
    }

    public void initial(){
        // Ads load only from this completion callback, after isInitialized is set.
        mainHandler = new Handler(Looper.getMainLooper());
        AppLovinSdk.getInstance(activity).initializeSdk(new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                Log.i(TAG, "max_onSdkInitialized" );
                isInitialized = true;
                loadAllAd();
            }
        });
    }

    /**
     * Banner, then interstitial, then rewarded. Each loader returns early on an empty unit id, so
     * one format can be turned off without affecting the others.
     */
    private void loadAllAd() {
        loadBannerAd();
        loadInterstitialAd();
        loadRewardedAd();
    }

    private void loadBannerAd() {
        // With an empty id no banner is built, bannerLayout stays null, and the banner positioning
        // methods return early.
        if (bannerUnitId.length() == 0) return;
        // A reload replaces the banner, so the previous one is taken off screen and destroyed.
        if (bannerLayout != null) {
            ((ViewGroup) bannerLayout.getParent()).removeView(bannerLayout);
            mAdView.destroy();
        }
        // A new view is made on every call; its listener only logs events and tracks clicks, so
        // banner loading is left to the view itself after loadAd.
        mAdView = new MaxAdView(bannerUnitId, activity);
        mAdView.setListener(new MaxAdViewAdListener() {
            public void onAdExpanded(final MaxAd ad) {
                Log.i(TAG, "max_banner_onAdExpanded" );
                App.getInstance().logEvent("max_banner_onAdExpanded");
            }
            public void onAdCollapsed(final MaxAd ad) {
                Log.i(TAG, "max_banner_onAdCollapsed" );
                App.getInstance().logEvent("max_banner_onAdCollapsed");
            }
            public void onAdLoaded(final MaxAd ad) {
                Log.i(TAG, "max_banner_onAdLoaded" );
                App.getInstance().logEvent("max_banner_onAdLoaded");
                bannerClicked = 0;
            }
            public void onAdDisplayed(final MaxAd ad) {
                Log.i(TAG, "max_banner_onAdDisplayed" );
                App.getInstance().logEvent("max_banner_onAdDisplayed");
            }
            public void onAdHidden(final MaxAd ad) {
                Log.i(TAG, "max_banner_onAdHidden" );
                App.getInstance().logEvent("max_banner_onAdHidden");
            }
            public void onAdClicked(final MaxAd ad) {
                Log.i(TAG, "onAdClicked" );
                App.getInstance().logEvent("max_banner_onAdClicked");
                bannerClicked++;
                if (bannerClicked>1){
                    App.getInstance().logEvent("max_banner_onAdClicked_more");
                }
            }
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                Log.i(TAG, "max_banner_onAdLoadFailed" );
                App.getInstance().logEvent("max_banner_onAdLoadFailed");
            }
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                Log.i(TAG, "max_banner_onAdDisplayFailed" );
                App.getInstance().logEvent("max_banner_onAdDisplayFailed");
            }
        });

        // Turning off adaptive sizing keeps the banner at the fixed 50dp height set just below.
        mAdView.setExtraParameter("adaptive_banner", "false");

        bannerLayout = new LinearLayout(activity);
        bannerLayout.setOrientation(LinearLayout.VERTICAL);
        // Applies the remembered visibility so the banner starts shown or hidden as last
        // requested.
        bannerLayout.setVisibility(visibility);
        final int heightPx = AppLovinSdkUtils.dpToPx(activity, 50);
        // The ad view fills the width of its container at 50dp converted to pixels.
        mAdView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx));
        bannerLayout.addView(mAdView);

        FrameLayout.LayoutParams bannerLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        bannerLP.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        float density  = metrics.density;
        // Pixel size is dp times density, plus 0.5 for rounding and one more pixel. At density 2.0
        // the height is 50*2+1.5 = 101.5, so 101, and the width is 320*2+1.5 = 641.5, so 641; this
        // replaces the MATCH_PARENT width given to the constructor.
        bannerLP.height = (int) (50 * density + 0.5f + 1); /* Y */
        bannerLP.width = (int) (320 * density + 0.5f + 1); /* X */

        // Adds the layout over the activity's existing content, placed by bannerLP's gravity at
        // the bottom center.
        activity.addContentView(bannerLayout, bannerLP);

        // Each paid impression is logged to Firebase as AD_IMPRESSION with the ad's network,
        // format, unit id and revenue in USD; the interstitial and rewarded loaders attach the
        // same listener.
        mAdView.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(final MaxAd ad) {
                Max.getInstance().appsFlyerAdRevenueMax(ad,"banner");
                Bundle params = new Bundle();
                double value = ad.getRevenue();
                params.putString(FirebaseAnalytics.Param.AD_PLATFORM, "appLovin");
                params.putString(FirebaseAnalytics.Param.AD_SOURCE, ad.getNetworkName());
                params.putString(FirebaseAnalytics.Param.AD_FORMAT, ad.getFormat().getDisplayName());
                params.putString(FirebaseAnalytics.Param.AD_UNIT_NAME, ad.getAdUnitId());
                params.putDouble(FirebaseAnalytics.Param.VALUE, (value));
                params.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
                Firebase.getInstance().logEvent(FirebaseAnalytics.Event.AD_IMPRESSION, params);

            }
        });
        // Load the advertisement
        mAdView.loadAd();
    }

    /**
     * Builds a fresh interstitial object; later reloads within this listener reuse that object
     * through loadAd.
     */
    private void loadInterstitialAd() {
        if (interstitialUnitId.length() == 0) return;

        mInterstitial = new MaxInterstitialAd(interstitialUnitId, activity);
        mInterstitial.setListener(new MaxAdListener() {
            public void onAdLoaded(final MaxAd ad) {
                Log.i(TAG, "max_int_onAdLoaded" );
                App.getInstance().logEvent("max_int_onAdLoaded");
                // A successful load resets the retry delay and the click counter for the new ad.
                interstitialInterval = 30000;
                interstitialClicked  = 0;
            }
            public void onAdDisplayed(final MaxAd ad) {
                Log.i(TAG, "max_int_onAdDisplayed" );
            }
            public void onAdHidden(final MaxAd ad) {
                Log.i(TAG, "max_int_onAdHidden" );
                // Starts the next load right after dismissal so the next show has an ad ready,
                // then tells script on the GL thread, where the JavaScript engine runs.
                mInterstitial.loadAd();
                App.getInstance().logEvent("max_int_onAdHidden");
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("app.platform.onInterstitialDismissed()");
                    }
                });
            }
            public void onAdClicked(final MaxAd ad) {
                Log.i(TAG, "max_int_onAdClicked" );
                App.getInstance().logEvent("max_int_onAdClicked");
                interstitialClicked++;
                if (interstitialClicked>1){
                    App.getInstance().logEvent("max_int_onAdClicked_more");
                }
            }
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                Log.i(TAG, "max_int_onAdLoadFailed" );
                App.getInstance().logEvent("max_int_onAdLoadFailed");
                // The runnable clears its own field before loading, so a non-null field means a
                // retry is still outstanding.
                interstitialRunnable = new Runnable() {
                    @Override
                    public void run() {
                        interstitialRunnable = null;
                        mInterstitial.loadAd();
                    }
                };
                // Posts with the current delay before growing it, so the first retry waits 30000
                // ms and the next 40000 ms.
                mainHandler.postDelayed(interstitialRunnable, interstitialInterval);
                if (interstitialInterval<90000){
                    interstitialInterval+=10000;
                }
            }
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                Log.i(TAG, "max_int_onAdDisplayFailed" );
                // A display failure reloads and sends the same dismissal callback as onAdHidden,
                // so the game carries on as if the ad had closed.
                mInterstitial.loadAd();
                App.getInstance().logEvent("max_int_onAdDisplayFailed");
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("app.platform.onInterstitialDismissed()");
                    }
                });
            }
        });
        mInterstitial.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(final MaxAd ad) {
                Max.getInstance().appsFlyerAdRevenueMax(ad,"interstitial");
                Bundle params = new Bundle();
                double value = ad.getRevenue();
                params.putString(FirebaseAnalytics.Param.AD_PLATFORM, "appLovin");
                params.putString(FirebaseAnalytics.Param.AD_SOURCE, ad.getNetworkName());
                params.putString(FirebaseAnalytics.Param.AD_FORMAT, ad.getFormat().getDisplayName());
                params.putString(FirebaseAnalytics.Param.AD_UNIT_NAME, ad.getAdUnitId());
                params.putDouble(FirebaseAnalytics.Param.VALUE, (value));
                params.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
                Firebase.getInstance().logEvent(FirebaseAnalytics.Event.AD_IMPRESSION, params);

            }
        });
        mInterstitial.loadAd();
    }

    public void loadRewardedAd() {
        if (rewardedAdUnitId.length() == 0) return;
        // Obtained through MaxRewardedAd.getInstance for the unit id rather than constructed,
        // unlike the interstitial.
        rewardedAd = MaxRewardedAd.getInstance(rewardedAdUnitId, activity);
        rewardedAd.setListener(new MaxRewardedAdListener() {
            public void onAdLoaded(final MaxAd ad) {
                Log.i(TAG, "max_rv_onAdLoaded" );
                App.getInstance().logEvent("max_rv_onAdLoaded");
                rewardedAdInterval = 30000;
                rewardedAdClicked  = 0;
            }
            public void onAdDisplayed(final MaxAd ad) {
                Log.i(TAG, "max_rv_onAdDisplayed" );
                App.getInstance().logEvent("max_rv_onAdDisplayed");
            }
            public void onAdHidden(final MaxAd ad) {
                Log.i(TAG, "max_rv_onAdHidden" );
                App.getInstance().logEvent("max_rv_onAdHidden");
                // Status is 1 when the ad closes without a reward and 2 when onUserRewarded fired
                // first; closing early therefore sends mMethod(1).
                rewardAdStatus = 1;
                if (rewardedAdCompleted) {
                    rewardAdStatus      = 2;
                }
                rewardedAd.loadAd();
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // rewardAdStatus is read when the runnable runs on the GL thread, not when
                        // it was posted.
                        Cocos2dxJavascriptJavaBridge.evalString(mMethod + "(" + rewardAdStatus + ")");
                    }
                });
            }
            public void onAdClicked(final MaxAd ad) {
                Log.i(TAG, "max_rv_onAdClicked" );
                App.getInstance().logEvent("max_rv_onAdClicked");
                rewardedAdClicked++;
                if (rewardedAdClicked>1){
                    App.getInstance().logEvent("max_rv_onAdClicked_more");
                }
            }
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                Log.i(TAG, "max_rv_onAdLoadFailed" );
                App.getInstance().logEvent("max_rv_onAdLoadFailed");
                rewardedAdRunnable = new Runnable() {
                    @Override
                    public void run() {
                        rewardedAdRunnable = null;
                        rewardedAd.loadAd();
                    }
                };
                // Marks the ad as not loaded; the next showRewardedAd overwrites this with 1
                // before checking readiness.
                rewardAdStatus = 0;
                mainHandler.postDelayed(rewardedAdRunnable, rewardedAdInterval);
                if (rewardedAdInterval<90000){
                    rewardedAdInterval += 10000;
                }
            }
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                Log.i(TAG, "max_rv_onAdDisplayFailed" );
                App.getInstance().logEvent("max_rv_onAdDisplayFailed");
                // Reloads and reports the current status, normally the 1 set by showRewardedAd, so
                // the script callback still runs when the ad cannot be shown.
                rewardedAd.loadAd();
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString(mMethod + "(" + rewardAdStatus + ")");
                    }
                });
            }
            public void onUserRewarded(final MaxAd ad, final MaxReward reward) {
                Log.i(TAG, "max_rv_onUserRewarded" );
                rewardedAdCompleted = true;
                // Setting both fields here lets onAdHidden report 2 once the ad closes.
                rewardAdStatus      = 2;
                App.getInstance().logEvent("max_rv_onUserRewarded");
            }
        });

        rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(final MaxAd ad) {
                Max.getInstance().appsFlyerAdRevenueMax(ad,"rewarded");
                Bundle params = new Bundle();
                double value = ad.getRevenue();
                params.putString(FirebaseAnalytics.Param.AD_PLATFORM, "appLovin");
                params.putString(FirebaseAnalytics.Param.AD_SOURCE, ad.getNetworkName());
                params.putString(FirebaseAnalytics.Param.AD_FORMAT, ad.getFormat().getDisplayName());
                params.putString(FirebaseAnalytics.Param.AD_UNIT_NAME, ad.getAdUnitId());
                params.putDouble(FirebaseAnalytics.Param.VALUE, (value));
                params.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
                Firebase.getInstance().logEvent(FirebaseAnalytics.Event.AD_IMPRESSION, params);

            }
        });
        rewardedAd.loadAd();
    }

    private void appsFlyerAdRevenueMax(MaxAd ad, String desc) {


    }

    /**
     * False before SDK initialization, with an empty unit id, after reloadAds clears the field, or
     * while no ad is loaded.
     */
    public boolean hasInterstitialAd() {
        return mInterstitial != null && mInterstitial.isReady();
    }

    public boolean hasRewardedAd() {
        return rewardedAd != null && rewardedAd.isReady();
    }

    /**
     * Treats x and y as the banner's center in pixels from the bottom-left corner. For x=540,
     * y=100, width=640, height=100 the margins are 220 left and 50 bottom; all values are
     * truncated to int, and the change runs on the UI thread because layout params belong to the
     * view hierarchy.
     */
    public void setBannerPosition(final float x, final float y, final float width, final float height) {
        if (bannerLayout == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)bannerLayout.getLayoutParams();
                lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
                lp.leftMargin = (int) (x - width/2.0f);
                lp.bottomMargin = (int) (y - height/2.0f);
                lp.width  = (int) width;
                lp.height = (int) height;
                bannerLayout.setLayoutParams(lp);
            }
        });
    }

    public void bannerKeepBottomCenter() {
        if (bannerLayout == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)bannerLayout.getLayoutParams();

                lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                // Uses element 2 of Cocos2dxHelper.getSafeArea() as the bottom margin and resets
                // the left margin from any setBannerPosition call.
                lp.bottomMargin = (int) Cocos2dxHelper.getSafeArea()[2];
                lp.leftMargin   = 0;
                DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
                float density          = metrics.density;
                lp.width  = FrameLayout.LayoutParams.MATCH_PARENT;
                // Height is 70dp rounded to pixels, so at density 3.0 it is 70*3+0.5 = 210.5,
                // giving 210.
                lp.height = (int) (70 * density + 0.5f);
                bannerLayout.setLayoutParams(lp);
            }
        });
    }

    public void bannerKeepTopCenter() {
        if (bannerLayout == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)bannerLayout.getLayoutParams();
                lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                // Same as bannerKeepBottomCenter but anchored to the top, using element 0 of the
                // safe-area array as the top margin.
                lp.topMargin  = (int) Cocos2dxHelper.getSafeArea()[0];
                lp.leftMargin = 0;
                DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
                float density          = metrics.density;
                lp.width  = FrameLayout.LayoutParams.MATCH_PARENT;
                lp.height = (int) (70 * density + 0.5f);
                bannerLayout.setLayoutParams(lp);
            }
        });
    }

    public void showBannerAd() {
        // Set before the initialization check so a request made early is kept for loadBannerAd.
        // INVISIBLE keeps the layout's space, unlike GONE.
        visibility = View.VISIBLE;
        if (!isInitialized) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                visibility = View.VISIBLE;

                if(bannerLayout != null){
                    bannerLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void hideBannerAd() {
        // Like showBannerAd, the field is updated even before initialization so a later banner
        // starts hidden.
        visibility = View.INVISIBLE;
        if (!isInitialized) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                visibility = View.INVISIBLE;
                if (bannerLayout != null) {
                    bannerLayout.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Shows only if an interstitial is ready; otherwise nothing happens and no script callback is
     * sent.
     */
    public void showInterstitialAd() {
        if (!isInitialized) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mInterstitial != null && mInterstitial.isReady()) {
                    mInterstitial.showAd();
                }
            }
        });
    }

    //0-not loaded   1-not complete  2-complete
    public void showRewardedAd(String method) {
        // State is reset before the initialization check. Before initialization the method returns
        // without calling the script back, while an unready ad sends mMethod(1) at once on the GL
        // thread.
        mMethod             = method;
        rewardedAdCompleted = false;
        rewardAdStatus      = 1;
        if (!isInitialized) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (hasRewardedAd()) {
                    rewardedAd.showAd();
                } else {
                    Cocos2dxHelper.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString(mMethod + "(" + rewardAdStatus + ")");
                        }
                    });
                }
            }
        });
    }

    public int impressionInterval() {
        return impressionInterval;
    }

    /**
     * Must run before any other method, since every ad object and UI call uses the stored
     * activity.
     */
    public void init(Activity activity) {
        Log.i(TAG, "max_init" );
        this.activity = activity;

        initial();
    }

    public void onDestroy() {
        // Guarded by isInitialized because the banner and interstitial objects are only created
        // after the SDK callback.
        if (isInitialized) {
            mAdView.destroy();
            mInterstitial.destroy();
        }
    }

    /**
     * Loads at once any retry that onPause removed from the handler, clearing the field first so
     * it is not run twice.
     */
    public void onResume() {
        Log.i(TAG, "onResume" );
        if (!isInitialized) return;
        if (interstitialRunnable != null) {
            interstitialRunnable = null;
            mInterstitial.loadAd();
        }
        if (rewardedAdRunnable != null) {
            rewardedAdRunnable = null;
            rewardedAd.loadAd();
        }

    }

    public void onPause() {
        Log.i(TAG, "onPause" );
        if (!isInitialized) return;
        // Removes pending retries but keeps their references, so onResume knows a load is still
        // owed.
        if (interstitialRunnable != null) {
            mainHandler.removeCallbacks(interstitialRunnable);
        }
        if (rewardedAdRunnable != null) {
            mainHandler.removeCallbacks(rewardedAdRunnable);
        }
    }

    public void reloadAds() {
        if (!isInitialized) return;
        // Clearing these makes hasInterstitialAd and hasRewardedAd return false until the new ads
        // are created and loaded. The old interstitial is destroyed first.
        if (mInterstitial != null) {
            mInterstitial.destroy();
        }
        mInterstitial = null;
        rewardedAd    = null;
        // The three loads run on the main looper 10 ms later. loadBannerAd removes and destroys
        // the old banner itself, so only the interstitial needed destroying above.
        Runnable initRunnable = new Runnable() {
            @Override
            public void run() {
                loadBannerAd();
                loadInterstitialAd();
                loadRewardedAd();
            }
        };
        mainHandler.postDelayed(initRunnable, 10);
    }
}
