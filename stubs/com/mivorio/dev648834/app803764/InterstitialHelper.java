// Stand-in for the ad network's interstitial: no ad is ever loaded, so the caller's action runs at
// once.
package com.mivorio.dev648834.app803764;

import android.app.Activity;

public final class InterstitialHelper extends InterstitialHelperBase {
    @Override
    protected int getAudioState() {
        return AudioState.AFTER_CLOSE_OR_FAIL;
    }

    @Override
    protected boolean tryShowAd(Activity activity) {
        return false;
    }

    @Override
    protected boolean isLoaded() {
        return false;
    }

    @Override
    protected boolean canShow() {
        return enabled && isLoaded();
    }

    @Override
    protected void loadAd() {
    }
}
