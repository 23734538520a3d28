package com.mivorio.dev648834.app803764;

import android.app.Activity;
import android.content.Intent;

public final class Navigator {
    private static InterstitialHelperBase interstitial;

    /**
     * Starts the activity through the interstitial, which runs the start when its ad allows.
     */
    public static void launch(final Activity activity, final Intent intent) {
        // One helper is made lazily and shared by every launch.
        if (interstitial == null) {
            interstitial = new InterstitialHelper();
        }
        interstitial.showWithCallback(activity, new Runnable() {
            @Override
            public void run() {
                // If the helper never runs this callback, the activity never starts.
                activity.startActivity(intent);
            }
        });
    }
}
