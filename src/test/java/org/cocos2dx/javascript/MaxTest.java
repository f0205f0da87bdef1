/*
 * Checks Max after a launch and reads the results from FirebaseAnalytics and MAX_TAG lines, the
 * strings sent through the JavaScript bridge, and private Max fields taken by reflection. The
 * cases cover the first load of banner, interstitial and rewarded, the banner layout, showing each
 * full-screen ad, impression events, reload and destroy, and the retry delays when ads get no
 * fill, which a pause holds back.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.AppTestSupport.idle;
import static org.cocos2dx.javascript.AppTestSupport.idleFor;
import static org.cocos2dx.javascript.AppTestSupport.launch;
import static org.cocos2dx.javascript.AppTestSupport.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout.LayoutParams;
import android.widget.LinearLayout;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** MAX ads. */
@RunWith(RobolectricTestRunner.class)
public class MaxTest {
    private static final String FA = "FirebaseAnalytics", JS = "Cocos2dxJavascriptJavaBridge";
    /**
     * Name parts of the load events, as in max_rv_onAdLoaded.
     */
    private static final String[] FORMATS = {"banner", "int", "rv"};

    @Before
    public void setUp() {
        AppTestSupport.reset();
    }

    private static Max max() {
        return Max.getInstance();
    }

    private static long count(String tag, String prefix) {
        return logs(tag).stream().filter(m -> m.startsWith(prefix)).count();
    }

    private static void assertLoads(int n) {
        // The format is the assertion message, so a failure names the format that loaded a wrong
        // number of times.
        for (String f : FORMATS) assertEquals(f, n, count(FA, "max_" + f + "_onAdLoaded "));
    }

    private static Object field(String name) throws Exception {
        Field f = Max.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(max());
    }

    private static LinearLayout banner() throws Exception {
        return (LinearLayout) field("bannerLayout");
    }

    private static void assertLayout(LayoutParams lp, int gravity, int left, int bottom, int width, int height) {
        // One list compare reports all five values in a single failure.
        assertEquals(List.of(gravity, left, bottom, width, height),
                List.of(lp.gravity, lp.leftMargin, lp.bottomMargin, lp.width, lp.height));
    }

    @Test
    public void initLoadsBannerInterstitialAndRewarded() {
        launch();
        assertLoads(1);
        assertTrue(max().hasInterstitialAd() && max().hasRewardedAd());
    }

    @Test
    public void bannerVisibilityAndLayout() throws Exception {
        // Called before launch, while no banner exists, these must pass without error.
        max().showBannerAd();
        max().hideBannerAd();
        launch();
        LinearLayout banner = banner();
        assertTrue(banner.getChildAt(0) instanceof MaxAdView);
        // The banner layout holding the MaxAdView sits in the content view.
        assertEquals(android.R.id.content, ((View) banner.getParent()).getId());
        assertEquals(View.INVISIBLE, banner.getVisibility());
        max().showBannerAd();
        assertEquals(View.VISIBLE, banner.getVisibility());
        max().hideBannerAd();
        assertEquals(View.INVISIBLE, banner.getVisibility());
        LayoutParams lp = (LayoutParams) banner.getLayoutParams();
        int bottomCenter = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // Launch puts it at bottom centre, 321 by 51, with no margins.
        assertLayout(lp, bottomCenter, 0, 0, 321, 51);
        max().setBannerPosition(200, 100, 320, 50);
        // The margins fit a centre point: 200 − 320 / 2 = 40 and 100 − 50 / 2 = 75, with
        // bottom-left gravity and the given size.
        assertLayout(lp, Gravity.BOTTOM | Gravity.LEFT, 40, 75, 320, 50);
        idle();
        // After idle the layout pass places it at left 40, 320 by 50.
        assertEquals(List.of(40, 320, 50), List.of(banner.getLeft(), banner.getWidth(), banner.getHeight()));
        max().bannerKeepTopCenter();
        // Top centre keeps the 75 margin from before, with full width and height 70; bottom centre
        // then clears the margin to 0.
        assertLayout(lp, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 75, LayoutParams.MATCH_PARENT, 70);
        max().bannerKeepBottomCenter();
        assertLayout(lp, bottomCenter, 0, 0, LayoutParams.MATCH_PARENT, 70);
    }

    @Test
    public void interstitialEndsInDismissedAndNewLoad() {
        launch();
        max().showInterstitialAd();
        // On idle the interstitial runs through to dismissal, tells the game and loads a second
        // one.
        idle();
        assertTrue(logs(JS).contains("app.platform.onInterstitialDismissed()"));
        assertEquals(2, count(FA, "max_int_onAdLoaded "));
        assertTrue(max().hasInterstitialAd());
    }

    @Test
    public void rewardedAnswersTwoWhenRewarded() {
        launch();
        max().showRewardedAd("cb");
        idle();
        // A rewarded view answers the callback with 2; with no ad ready the answer is 1.
        assertTrue(logs(JS).contains("cb(2)"));
        assertTrue(max().hasRewardedAd());
    }

    @Test
    public void paidImpressionsLogAdImpression() {
        launch();
        max().showInterstitialAd();
        max().showRewardedAd("cb");
        idle();
        // Three impressions: the launch banner, the interstitial and the rewarded ad, each with
        // the fields checked below.
        assertEquals(3, count(FA, "ad_impression "));
        // Each pair joins the ad_format value with the word in its ad unit name.
        for (String[] u : new String[][] {{"BANNER", "BANNER"}, {"INTER", "INTERSTITIAL"}, {"REWARDED", "REWARDED"}}) {
            assertTrue(u[0], logs(FA).stream().anyMatch(m -> m.startsWith("ad_impression ")
                    && m.contains("ad_platform=appLovin") && m.contains("currency=USD")
                    && m.contains("ad_source=AppLovin") && m.contains("value=0.0")
                    && m.contains("ad_format=" + u[0]) && m.contains("ad_unit_name=YOUR_" + u[1] + "_AD_UNIT_ID")));
        }
    }

    @Test
    public void reloadReplacesAdsAndDestroyEndsThem() throws Exception {
        ActivityController<AppActivity> controller = launch();
        MaxAdView oldBanner = (MaxAdView) banner().getChildAt(0);
        MaxInterstitialAd oldInterstitial = (MaxInterstitialAd) field("mInterstitial");
        max().reloadAds();
        // After reloadAds neither full-screen ad is ready, and neither is the old interstitial
        // object.
        assertFalse(max().hasInterstitialAd() || max().hasRewardedAd() || oldInterstitial.isReady());
        max().showRewardedAd("cb");
        // With no rewarded ad ready the callback gets 1 at once; within 10 ms every format has
        // loaded a second time.
        idleFor(10);
        assertTrue(logs(JS).contains("cb(1)"));
        assertLoads(2);
        assertTrue(max().hasInterstitialAd() && max().hasRewardedAd());
        // Only one banner layout is in the content view, so the reload replaced the old one.
        assertEquals(1, ((ViewGroup) banner().getParent()).getChildCount());
        MaxAdView view = (MaxAdView) banner().getChildAt(0);
        controller.pause().stop().destroy();
        assertFalse(max().hasInterstitialAd());
        view.loadAd();
        oldBanner.loadAd();
        idle();
        // After destroy, loading the current and the replaced banner adds no load event: the count
        // stays at 2.
        assertEquals(2, count(FA, "max_banner_onAdLoaded "));
    }

    private static long intFails() {
        return count("MAX_TAG", "max_int_onAdLoadFailed");
    }

    private static void assertRetryAfter(int seconds) {
        long n = intFails();
        // Quiet 1 ms before the delay, one more failure at it: for 30 s, none at 29999 ms and one
        // at 30000 ms.
        idleFor(seconds * 1000L - 1);
        assertEquals(n, intFails());
        idleFor(1);
        assertEquals(n + 1, intFails());
    }

    @Test
    public void withoutFillRetriesGrowToNinetyAndPauseHoldsThem() {
        System.setProperty("applovin.fill", "false");
        ActivityController<AppActivity> controller = launch();
        max().showRewardedAd("cb");
        idle();
        assertTrue(logs(JS).contains("cb(1)"));
        // Without fill each failed load waits 10 s longer than the last, from 30 s up to 90 s,
        // then stays at 90 s.
        for (int s : new int[] {30, 40, 50, 60, 70, 80, 90, 90}) assertRetryAfter(s);
        System.clearProperty("applovin.fill");
        // With fill back, the next 90 s retry loads the interstitial.
        idleFor(90000);
        assertTrue(max().hasInterstitialAd());
        System.setProperty("applovin.fill", "false");
        max().showInterstitialAd();
        idle();
        // A failure after a success starts again at 30 s.
        assertRetryAfter(30);
        long n = intFails();
        controller.pause();
        // While paused no retry runs, even after 100 s; resume brings one at once.
        idleFor(100000);
        assertEquals(n, intFails());
        controller.resume();
        idle();
        assertEquals(n + 1, intFails());
    }
}
