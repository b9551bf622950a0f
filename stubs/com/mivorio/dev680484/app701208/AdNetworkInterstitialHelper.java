package com.mivorio.dev680484.app701208;

import android.app.Activity;

/**
 * Stand-in for the ad network's interstitial. The ad network is an outside service that is not
 * rebuilt here: this stand-in serves no ad, is never showable, and so lets runWhenReady run the
 * waiting action at once.
 */
final class AdNetworkInterstitialHelper extends InterstitialHelperBase {
    @Override
    protected boolean showInterstitial(Activity activity) {
        return false;
    }

    @Override
    protected int getState() {
        return AdConstants.RUN_AFTER_SHOW;
    }

    @Override
    protected boolean isShowable() {
        return false;
    }

    @Override
    protected boolean isAdReady() {
        return false;
    }

    @Override
    protected boolean isSuppressed() {
        return false;
    }

    @Override
    protected void load() {
    }
}
