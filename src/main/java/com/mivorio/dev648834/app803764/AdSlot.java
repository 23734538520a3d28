package com.mivorio.dev648834.app803764;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * A kind of ad that AdBanner offers an ad area to.
 */
public abstract class AdSlot {
    /**
     * Whether this slot can take the given view in the given activity.
     */
    protected abstract boolean canShow(Activity activity, View view);

    protected abstract int getSlotType();

    /**
     * A slot that is not enabled is never offered the ad area.
     */
    protected abstract boolean isEnabled();

    /**
     * Shows the ad in the area at the given index; returns whether it did.
     */
    public abstract boolean show(Activity activity, ViewGroup viewGroup, int index);
}
