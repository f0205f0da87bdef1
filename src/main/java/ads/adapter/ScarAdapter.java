/*
 * Adapts three ad formats onto the inherited k_2 base. The constructor builds one AdRequestConfig
 * from the ad unit id and wraps it in an AdConfigHandler stored in a. Then e, f and g each build a
 * wrapper for interstitial, rewarded or banner ads from that shared config, the target and the
 * inherited d. Each wrapper's a call is wrapped in a Runnable handed to l_2.a, and interstitial
 * and rewarded wrappers are passed to b.put under adTarget.c() only once their load listener
 * fires.
 */
package ads.adapter;

import android.content.Context;
import android.widget.RelativeLayout;

import com.unity3d.scar.adapter.common.d_2;
import com.unity3d.scar.adapter.common.f;
import com.unity3d.scar.adapter.common.g;
import com.unity3d.scar.adapter.common.h_2;
import com.unity3d.scar.adapter.common.i_2;
import com.unity3d.scar.adapter.common.k_2;
import com.unity3d.scar.adapter.common.l_2;

import model.AdLoadListener;
import model.AdTarget;

import request.AdRequestConfig;

import settings.AdUnitSettings;

import wrapper.BannerAdWrapper;
import wrapper.RewardedAdWrapper;
import wrapper.InterstitialAdWrapper;

import config.AdConfigHandler;

public class ScarAdapter extends k_2 implements f {

    /**
     * Built once in the constructor and passed to every wrapper, so all three formats share the
     * same request settings.
     */
    private AdRequestConfig config;

    public ScarAdapter(
            final d_2 scarBannerAdListener,
            final String adUnitId) {
        super(scarBannerAdListener);
        config = new AdRequestConfig(new AdUnitSettings(adUnitId));
        // The handler is given the same config instance that the wrappers receive, so both work
        // from one config object.
        this.a = new AdConfigHandler(config);
    }

    //region Interstitial
    @Override
    public void e(
            final Context context,
            final AdTarget adTarget,
            final i_2 unityAdsInterstitialAdListener) {

        final InterstitialAdWrapper interstitialAdWrapper = new InterstitialAdWrapper(
                context,
                config,
                adTarget,
                this.d,
                unityAdsInterstitialAdListener);

        // The load call is deferred into a Runnable handed to l_2.a instead of being made here
        // directly.
        l_2.a(new Runnable() {
            @Override
            public void run() {
                interstitialAdWrapper.a(
                        new AdLoadListener() {
                            @Override
                            public void onAdLoaded() {
                                // Only a successful load puts this wrapper into b; a load that
                                // never reports success adds nothing under adTarget.c().
                                ScarAdapter.this.
                                        b.put(adTarget.c(),
                                                interstitialAdWrapper);
                            }
                        });
            }
        });
    }

    //endregion


    //region Rewarded
    @Override
    public void f(
            final Context context,
            final AdTarget adTarget,
            final h_2 unityAdsRewardedAdListener) {
        // Same flow as the interstitial path: build with the shared config, load through l_2.a,
        // then put into b on success.
        final RewardedAdWrapper rewardedAdWrapper = new RewardedAdWrapper(
                context,
                config,
                adTarget,
                this.d,
                unityAdsRewardedAdListener);

        l_2.a(new Runnable() {
            @Override
            public void run() {
                rewardedAdWrapper.a(new AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        ScarAdapter.this.
                                b.put(adTarget.c(),
                                        rewardedAdWrapper);
                    }
                });
            }
        });
    }
    //endregion


    //region Banner
    @Override
    public void g(
            final Context context,
            final RelativeLayout bannerRelativeLayout,
            final AdTarget adTarget,
            final int width,
            final int height,
            final g unityAdsBannerAdListener) {

        final BannerAdWrapper bannerAdWrapper = new BannerAdWrapper(
                context,
                bannerRelativeLayout,
                config,
                adTarget,
                width,
                height,
                this.d,
                unityAdsBannerAdListener);

       l_2.a(new Runnable() {
            @Override
            public void run() {
                // Banners pass a null load listener, so unlike the other two formats they are
                // never put into b here.
                bannerAdWrapper.a(
                        null);
            }
        });
    }
    //endregion
}
