/*
 * Converts dp to whole pixels and drops the fraction; at density 2, 2.7 dp gives 5 px.
 */
package com.mivorio.dev648834.app803764;

import android.content.Context;
import android.util.TypedValue;

public final class DensityUtils {
    public static int toPixels(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
