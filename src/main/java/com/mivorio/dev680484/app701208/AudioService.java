package com.mivorio.dev680484.app701208;

public final class AudioService {
    /**
     * The playback state that InterstitialHelperBase.AudioServiceReceiver reads by name.
     */
    public enum PlaybackState {
        Paused
    }

    private AudioService() {
    }
}
