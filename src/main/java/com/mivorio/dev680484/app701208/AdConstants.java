package com.mivorio.dev680484.app701208;

/**
 * When InterstitialHelperBase runs the action it waits on, relative to the ad.
 */
public final class AdConstants {
    public static final int RUN_BEFORE_SHOW = 0;
    public static final int RUN_AFTER_SHOW = 1;
    public static final int RUN_ON_STOP = 2;
    public static final int RUN_ON_STOP_OR_RESUME = 3;

    private AdConstants() {
    }
}
