/*
 * Declares the playback states the code names; only Paused exists.
 */
package com.mivorio.dev648834.app803764;

public final class Playback {
    public enum PlaybackState {
        Paused
    }
}
