/*
 * Checks under Robolectric that the Yandex singleton records banner show and hide requests in its
 * private visibility field, both before and after init, reports no interstitial, and logs init,
 * onPause and onResume under YANDEX_TAG.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.AppTestSupport.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Yandex placeholder, as written (no SDK). */
@RunWith(RobolectricTestRunner.class)
public class YandexTest {

    @Test
    public void initKeepsBannerWishAndHasNoInterstitial() throws Exception {
        AppTestSupport.reset();
        Yandex yandex = Yandex.getInstance();
        // The banner wish is private, so it is read by reflection, and the test breaks if that
        // field is renamed.
        Field wish = Yandex.class.getDeclaredField("visibility");
        wish.setAccessible(true);
        yandex.showBannerAd();
        assertEquals(View.VISIBLE, wish.get(yandex));
        assertFalse(yandex.hasInterstitialAd());
        // Calling get() without setup returns an activity whose onCreate has not run, so init
        // receives a bare activity.
        yandex.init(Robolectric.buildActivity(AppActivity.class).get());
        yandex.hideBannerAd();
        assertEquals(View.INVISIBLE, wish.get(yandex));
        yandex.onPause();
        yandex.onResume();
        assertTrue(logs("YANDEX_TAG").containsAll(List.of("init", "onPause", "onResume")));
    }
}
