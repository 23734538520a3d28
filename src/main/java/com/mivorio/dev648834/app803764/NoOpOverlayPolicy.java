/*
 * AdSlot that never shows anything: it is disabled, canShow is always false, getSlotType returns
 * 0, and show returns false without using its arguments.
 */
package com.mivorio.dev648834.app803764;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NoOpOverlayPolicy extends AdSlot {
    @Override
    protected final boolean canShow(Activity activity, View view) {
        return false;
    }

    @Override
    protected final int getSlotType() {
        return 0;
    }

    @Override
    protected final boolean isEnabled() {
        return false;
    }

    @Override
    public final boolean show(Activity activity, ViewGroup viewGroup, int index) {
        return false;
    }
}
