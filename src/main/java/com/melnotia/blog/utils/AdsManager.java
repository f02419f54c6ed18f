package com.melnotia.blog.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import adnetwork.AdNetwork;

/**
 * One place for the app's ads: the banner under the content, the big banner of the exit dialog
 * and the interstitial shown before a navigation.
 */
public class AdsManager {

    /** Receives the navigation key once the interstitial is closed, or at once without one. */
    public interface InterAdListener {
        void onClick(String type);
    }

    private static AdsManager instance;

    private AdNetwork.Interstitial interAd;
    private AdNetwork.Banner bannerAd;
    private AdNetwork.Banner bigBannerAd;

    public static AdsManager getInstance() {
        if (instance == null) {
            instance = new AdsManager();
        }
        return instance;
    }

    public void loadInterAd(Context context) {
        AdNetwork.loadInterstitial(context, ad -> interAd = ad);
    }

    /**
     * Shows a loaded interstitial and passes the key on when it closes, then loads the next one.
     * With none loaded the key is passed on at once.
     */
    public void showInterAdOnClick(Activity activity, InterAdListener listener, String type) {
        if (interAd == null) {
            listener.onClick(type);
            return;
        }
        AdNetwork.Interstitial ad = interAd;
        interAd = null;
        ad.show(activity, () -> {
            listener.onClick(type);
            loadInterAd(activity);
        });
    }

    public void showBannerAd(Context context, FrameLayout container) {
        destroyBannerAds();
        bannerAd = showBanner(context, container, AdNetwork.BANNER);
    }

    public void destroyBannerAds() {
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
    }

    public void showBigBannerAd(Context context, FrameLayout container) {
        destroyBigBannerAds();
        bigBannerAd = showBanner(context, container, AdNetwork.MEDIUM_RECTANGLE);
    }

    public void destroyBigBannerAds() {
        if (bigBannerAd != null) {
            bigBannerAd.destroy();
            bigBannerAd = null;
        }
    }

    public void destroyInterAds() {
        interAd = null;
    }

    private AdNetwork.Banner showBanner(Context context, FrameLayout container, int heightDp) {
        AdNetwork.Banner banner = new AdNetwork.Banner(context, heightDp);
        container.addView(banner);
        return banner;
    }
}
