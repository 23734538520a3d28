package com.mivorio.dev648834.app803764;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
    /** An interstitial whose ad is loaded and shown, to reach the branches the stand-in never takes. */
    static final class LoadedAd extends InterstitialHelperBase {
        final int audioState;

        LoadedAd(int audioState) { this.audioState = audioState; }

        @Override protected int getAudioState() { return audioState; }
        @Override protected boolean tryShowAd(Activity activity) { return true; }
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
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void eachAudioStateRunsTheActionOnceAtItsPoint() {
        int[] runs = new int[1];
        Runnable action = () -> runs[0]++;

        assertTrue(new LoadedAd(AudioState.IMMEDIATE).showWithCallback(action));
        assertEquals(1, runs[0]);
        new LoadedAd(AudioState.AFTER_SHOW).showWithCallback(action);
        assertEquals(2, runs[0]);

        LoadedAd afterClose = new LoadedAd(AudioState.AFTER_CLOSE);
        afterClose.showWithCallback(action);
        afterClose.onAdFailed();
        assertEquals(2, runs[0]);
        afterClose.onAdClosed();
        afterClose.onAdClosed();
        assertEquals(3, runs[0]);

        LoadedAd closeOrFail = new LoadedAd(AudioState.AFTER_CLOSE_OR_FAIL);
        closeOrFail.showWithCallback(action);
        assertEquals(3, runs[0]);
        closeOrFail.onAdFailed();
        assertEquals(4, runs[0]);
        assertFalse(new InterstitialHelper().showWithCallback(action));
        assertEquals(5, runs[0]);
    }
}
