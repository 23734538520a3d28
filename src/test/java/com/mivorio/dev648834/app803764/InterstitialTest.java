/*
 * Tests the interstitial callback contract. The action given to showWithCallback must run exactly
 * once, at the point its audio state selects: at once, after the ad shows, after it closes, or
 * after it closes or fails. A shared counter lets each assertion check the running total. The
 * navigator must start its intent exactly once.
 */
package com.mivorio.dev648834.app803764;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    /** An interstitial whose ad is loaded and, when it opens, shown, to reach the branches the stand-in never takes. */
    static final class LoadedAd extends InterstitialHelperBase {
        /**
         * The audio state returned to the base class, which picks when the action runs.
         */
        final int audioState;
        final boolean opens;
        Activity shownIn;

        LoadedAd(int audioState, boolean opens) { this.audioState = audioState; this.opens = opens; }

        @Override protected int getAudioState() { return audioState; }
        /**
         * Records the activity the ad was shown in. The opens flag decides whether showing
         * succeeds.
         */
        @Override protected boolean tryShowAd(Activity activity) { shownIn = activity; return opens; }
        @Override protected boolean isLoaded() { return true; }
        @Override protected boolean canShow() { return true; }
        @Override protected void loadAd() { }
    }

    @Test
    public void navigatorStartsTheActivityOnceThroughTheInterstitial() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent(activity, Gallery153327_Content.class);
        Navigator.launch(activity, intent);
        assertEquals(intent, shadowOf(activity).getNextStartedActivity());
        // A second read returning null proves that only one activity was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void eachAudioStateRunsTheActionOnceAtItsPoint() {
        // A one-element array, because a lambda can only capture effectively final locals but must
        // still update the count.
        int[] runs = new int[1];
        Runnable action = () -> runs[0]++;
        Activity activity = Robolectric.buildActivity(Activity.class).get();

        assertTrue(new LoadedAd(AudioState.IMMEDIATE, true).showWithCallback(activity, action));
        assertEquals(1, runs[0]);
        new LoadedAd(AudioState.AFTER_SHOW, true).showWithCallback(activity, action);
        assertEquals(2, runs[0]);

        LoadedAd afterClose = new LoadedAd(AudioState.AFTER_CLOSE, true);
        afterClose.showWithCallback(activity, action);
        assertSame(activity, afterClose.shownIn);
        // For AFTER_CLOSE a failure does not run the action. The first close runs it, and a second
        // close does not run it again.
        afterClose.onAdFailed();
        assertEquals(2, runs[0]);
        afterClose.onAdClosed();
        afterClose.onAdClosed();
        assertEquals(3, runs[0]);

        LoadedAd closeOrFail = new LoadedAd(AudioState.AFTER_CLOSE_OR_FAIL, true);
        closeOrFail.showWithCallback(activity, action);
        assertEquals(3, runs[0]);
        // For AFTER_CLOSE_OR_FAIL the failure alone is enough to run the action.
        closeOrFail.onAdFailed();
        assertEquals(4, runs[0]);
        // The plain InterstitialHelper reports that no ad was shown, and still runs the action
        // immediately.
        assertFalse(new InterstitialHelper().showWithCallback(activity, action));
        assertEquals(5, runs[0]);
        // a loaded ad that fails to open is not reported as shown, and the action runs at once
        assertFalse(new LoadedAd(AudioState.AFTER_CLOSE, false).showWithCallback(activity, action));
        assertEquals(6, runs[0]);
    }
}
