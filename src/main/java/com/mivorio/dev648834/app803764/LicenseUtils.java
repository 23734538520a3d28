package com.mivorio.dev648834.app803764;

import android.app.Activity;
import android.content.Intent;

public final class LicenseUtils {
    /**
     * The app is restricted unless the licence server confirms its licence.
     */
    public static boolean isRestricted() {
        return !LicenseServer.isLicensed();
    }

    /**
     * A chooser to share the app itself: its name and its store link.
     */
    public static Intent createShareIntent(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Plain text: the subject is the app name; the text is the name, a space, then the store
        // link.
        intent.setType("text/plain");
        String name = activity.getString(R.string.app_name);
        intent.putExtra(Intent.EXTRA_SUBJECT, name);
        intent.putExtra(Intent.EXTRA_TEXT, name + " " + AppIdProvider.getStoreLink(activity));
        // The chooser's title comes from share_using, and the send intent rides in its
        // EXTRA_INTENT.
        return Intent.createChooser(intent, activity.getString(R.string.share_using));
    }
}
