package com.mivorio.dev648834.app803764;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

public final class AppIdProvider {
    /**
     * The app number: the digits that end the package name (803764 in ...app803764).
     */
    public static int getAppId(Context context) {
        String packageName = context.getPackageName();
        // Walks back from the end over the trailing digits only.
        int start = packageName.length();
        while (start > 0 && Character.isDigit(packageName.charAt(start - 1))) {
            start--;
        }
        // No trailing digits gives -1. A digit run past int range, such as eleven digits, makes
        // Integer.parseInt throw.
        return start < packageName.length() ? Integer.parseInt(packageName.substring(start)) : -1;
    }

    /**
     * The share text and the rate item both use this link, which names this package.
     */
    static String getStoreLink(Context context) {
        return "market://details?id=" + context.getPackageName();
    }

    /**
     * Handles the items of dashboard_options_menu; returns false for any other item.
     */
    public static boolean handleMenuItem(Activity activity, MenuItem item) {
        if (item.getItemId() == R.id.rate) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getStoreLink(activity))));
            return true;
        }
        return false;
    }
}
