package com.mivorio.dev680484.app701208;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens screens through the interstitial helper, so an ad may show between them.
 */
public final class ActivityNavigator {
    private ActivityNavigator() {
    }

    public static void navigate(final Activity activity, final Intent intent) {
        AdHelper.getInterstitialHelper().runWhenReady(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
