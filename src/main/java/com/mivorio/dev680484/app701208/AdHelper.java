package com.mivorio.dev680484.app701208;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The glue between the screens and the ad network. The network is an outside service whose
 * stand-in (stubs/AdNetworkInterstitialHelper) serves no ad, so the ad areas stay empty and
 * collapsed and the interstitial never shows.
 */
public final class AdHelper {
    private static InterstitialHelperBase interstitialHelper;

    private AdHelper() {
    }

    static InterstitialHelperBase getInterstitialHelper() {
        if (interstitialHelper == null) {
            Context appContext = MivorioApplication.getInstance();
            InterstitialHelperBase.appContext = appContext;
            InterstitialHelperBase.broadcastManager = LocalBroadcastManager.getInstance(appContext);
            InterstitialHelperBase.audioReceiver = new InterstitialHelperBase.AudioServiceReceiver();
            InterstitialHelperBase.broadcastManager.registerReceiver(InterstitialHelperBase.audioReceiver, new IntentFilter(""));
            interstitialHelper = new AdNetworkInterstitialHelper();
        }
        return interstitialHelper;
    }

    public static void onActivityCreated() {
        getInterstitialHelper().load();
    }

    public static void onInterstitialHandled() {
        getInterstitialHelper().load();
    }

    public static void showContentAd(Activity activity, LinearLayout adLayout) {
        showAds(activity, adLayout, AdConfig.Placement.CONTENT);
    }

    public static void loadAds(Activity activity, LinearLayout adLayout) {
        showAds(activity, adLayout, AdConfig.Placement.CONTENT);
    }

    /**
     * No banner is served, so the area is emptied and collapsed.
     */
    public static void showAds(Activity activity, LinearLayout adLayout, AdConfig.Placement placement) {
        if (adLayout != null) {
            adLayout.removeAllViews();
            adLayout.setVisibility(View.GONE);
        }
    }
}
