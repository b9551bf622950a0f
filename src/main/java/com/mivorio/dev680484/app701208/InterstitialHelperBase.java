/*
 * Abstract base for interstitial ad helpers. It holds a single pending Runnable and runs it at the
 * moment chosen by getState(): before showing, after showing or when no ad can be shown, on stop,
 * or on stop or resume. Subclasses supply showing, loading and readiness checks and call onStopped
 * and onResumed from their ad callbacks. Running the action consumes it. Static fields keep audio
 * state that AudioServiceReceiver updates.
 */
package com.mivorio.dev680484.app701208;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
    private Runnable pendingAction;

    boolean enabled = true;

    static android.support.v4.content.LocalBroadcastManager broadcastManager = null;
    static Context appContext = null;
    static boolean audioPending = false;
    static AudioItem currentAudio = null;
    static AudioServiceReceiver audioReceiver = null;

    /**
     * Stores the action, and under RUN_BEFORE_SHOW runs it at once. Under RUN_AFTER_SHOW, or
     * whenever isShowable is false, it is run in this same call. Because running clears the action
     * it runs at most once here. The return value is isShowable.
     */
    public final boolean runWhenReady(Runnable action) {
        pendingAction = action;

        if (getState() == AdConstants.RUN_BEFORE_SHOW) {
            runPendingAction();
            AdHelper.onInterstitialHandled();
        }

        boolean adReady = isShowable();

        if (!adReady || getState() == AdConstants.RUN_AFTER_SHOW) {
            runPendingAction();
            AdHelper.onInterstitialHandled();
        }

        return adReady;
    }

    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();

            // Cleared after running so a later stop or resume hook cannot repeat it.
            pendingAction = null;
        }
    }

    public String getHelperId() {
        return "developer_forgot_about_this_one";
    }

    protected abstract boolean showInterstitial(Activity activity);

    protected abstract int getState();

    protected abstract boolean isShowable();

    protected abstract boolean isAdReady();

    protected abstract boolean isSuppressed();

    /**
     * Runs the action only under the two on-stop states, but reports the interstitial as handled
     * in every state.
     */
    protected final void onStopped() {
        if ((getState() == AdConstants.RUN_ON_STOP) || (getState() == AdConstants.RUN_ON_STOP_OR_RESUME)) {
            runPendingAction();
        }

        AdHelper.onInterstitialHandled();
    }

    protected abstract void load();

    /**
     * Runs the action only under RUN_ON_STOP_OR_RESUME; the handled report is made in every state.
     */
    protected final void onResumed() {
        if (getState() == AdConstants.RUN_ON_STOP_OR_RESUME) {
            runPendingAction();
        }

        AdHelper.onInterstitialHandled();
    }

    /**
     * On its expected action, a Paused state while audioPending is set stores the intent's
     * parcelable as currentAudio and clears the flag; other states are ignored.
     * PlaybackState.valueOf throws for a missing or unknown state name.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent receivedIntent) {
            if (receivedIntent != null) {
                String action = receivedIntent.getAction();
                if ("".equals(action)) {
                    String stateName = receivedIntent.getStringExtra("");
                    AudioService.PlaybackState state = AudioService.PlaybackState.valueOf(stateName);
                    switch (state) {
                        case Paused:
                            if (audioPending) {
                                currentAudio = receivedIntent.getParcelableExtra("");
                                audioPending = false;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }
}
