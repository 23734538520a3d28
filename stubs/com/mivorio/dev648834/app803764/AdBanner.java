// Stand-in for the ad network's banner: it offers each screen's ad area to the app's ad slots.
// The slots here are the no-op ones, so no ad is shown and the area stays empty.
package com.mivorio.dev648834.app803764;

import android.app.Activity;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;

public final class AdBanner {
    private static final AdSlot[] slots = { new NoOpOverlayAdapter(), new NoOpOverlayHelper(), new NoOpOverlayPolicy() };

    private static WeakReference<Activity> activityRef = new WeakReference<>(null);
    private static WeakReference<LinearLayout> areaRef = new WeakReference<>(null);

    public static void setup(Activity activity, LinearLayout adArea, AdConfig.BannerPosition position) {
        activityRef = new WeakReference<>(activity);
        areaRef = new WeakReference<>(adArea);
        offer();
    }

    /**
     * Offers the last ad area again, as after the screen changed.
     */
    public static void update() {
        offer();
    }

    /**
     * Offers the last ad area again, as after an interstitial.
     */
    public static void refresh() {
        offer();
    }

    private static void offer() {
        Activity activity = activityRef.get();
        LinearLayout area = areaRef.get();
        if (activity == null || area == null) {
            return;
        }
        for (AdSlot slot : slots) {
            if (slot.isEnabled() && slot.canShow(activity, area) && slot.show(activity, area, area.getChildCount())) {
                return;
            }
        }
    }
}
