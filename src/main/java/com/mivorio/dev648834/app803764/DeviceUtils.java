package com.mivorio.dev648834.app803764;

import android.content.Context;
import android.content.res.Configuration;

public final class DeviceUtils {
    /**
     * Columns are adjusted in landscape, where the grid is wider than the width it was laid out for.
     */
    public static boolean shouldAdjustColumns(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The width the requested columns are meant to fill: the device's smallest width, in pixels.
     */
    public static int getTargetGridWidth(Context context) {
        // Smallest width does not change with orientation; 320 dp at density 2 gives 640 px.
        return DensityUtils.toPixels(context, context.getResources().getConfiguration().smallestScreenWidthDp);
    }
}
