/*
 * Runs one pending action around an interstitial ad, at a point chosen by the subclass's
 * getAudioState: before the show attempt, after it, or when the ad closes or fails. Subclasses
 * supply the ad calls, and their closed and failed callbacks must call onAdClosed or onAdFailed,
 * which also refresh the banner through AdBanner. A static receiver saves the audio item from a
 * paused-playback broadcast while audioPending is set.
 */
package com.mivorio.dev648834.app803764;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
    boolean enabled = true;
    /**
     * Holds one action at a time; a new showWithCallback replaces an action that has not run yet.
     */
    private Runnable pendingAction;
    static Context appContext;
    static AudioItem pendingAudio;
    static boolean audioPending;
    static AudioServiceReceiver audioReceiver;

    public static class AudioServiceReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive( Context context, Intent intent )
        {
            if ( intent != null )
            {
                String action = intent.getAction();
                if ( "".equals( action ) )
                {
                    // valueOf throws IllegalArgumentException when the name matches no
                    // PlaybackState constant.
                    Playback.PlaybackState currentState = Playback.PlaybackState.valueOf( intent.getStringExtra( "" ) );
                    switch ( currentState )
                    {
                        case Paused:
                            // Only the first paused broadcast after audioPending is set is saved,
                            // because the flag is cleared right away.
                            if ( audioPending )
                            {
                                pendingAudio = intent.getParcelableExtra( "" );
                                audioPending = false;
                            }

                            break;

                        default:
                            // Others are ignored
                            break;
                    }
                }
            }
        }
    }

    /**
     * Clearing after the run makes a second call a no-op, so the action runs at most once.
     */
    private void runPendingAction()
    {
        if ( pendingAction != null )
        {
            pendingAction.run();
            pendingAction = null;
        }
    }

    // Show an ad, if its ready
    public final boolean showWithCallback(Activity activity, Runnable action) {
        pendingAction = action;

        // With IMMEDIATE the action runs before any show attempt, and the later call below finds
        // nothing left to run.
        if ( getAudioState() == AudioState.IMMEDIATE )
        {
            runPendingAction();

            AdBanner.refresh();
        }

        // actually try show
        boolean shown = canShow() && tryShowAd( activity );
        // When the ad was not shown the action runs now, since no close or fail callback will
        // follow.
        if ( !shown || getAudioState() == AudioState.AFTER_SHOW ) {
            // not shown, or the action runs right after showing
	        runPendingAction();	            // Trigger the action

            AdBanner.refresh();
        }

        return shown;
    }

    protected abstract int getAudioState();

    protected abstract boolean tryShowAd( Activity activity);

    protected abstract boolean isLoaded();

    protected abstract boolean canShow();

	protected abstract void loadAd();

    protected void onAdHidden() {

    }

    protected final void onAdClosed() {

        int audioState = getAudioState();
        // AFTER_CLOSE and AFTER_CLOSE_OR_FAIL both run on close; only AFTER_CLOSE_OR_FAIL also
        // runs on failure, in onAdFailed.
        if ( audioState == AudioState.AFTER_CLOSE || audioState == AudioState.AFTER_CLOSE_OR_FAIL )
        {
            runPendingAction();
        }

        AdBanner.refresh();
    }

    protected final void onAdFailed() {

        int audioState = getAudioState();
        if ( audioState == AudioState.AFTER_CLOSE_OR_FAIL )
        {
            runPendingAction();
        }

        AdBanner.refresh();
    }
}
