package com.mivorio.dev648834.app803764;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public final class PermissionUtils {
    /**
     * The set-as chooser needs the photo exported to shared storage, so it is used only while that
     * storage is mounted.
     */
    public static boolean useSetAsChooser() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Whether the direct wallpaper write still lacks the app's SET_WALLPAPER permission.
     */
    public static boolean shouldRequestPermission() {
        // Reads the application instance, so it must not run before MivorioApplication.onCreate.
        return ContextCompat.checkSelfPermission(MivorioApplication.getInstance(), Manifest.permission.SET_WALLPAPER)
                != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for SET_WALLPAPER under request code 2, whose grant resumes setting the wallpaper.
     */
    public static void requestPermission(Activity activity) {
        // The result arrives in the given activity's onRequestPermissionsResult with code 2.
        ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.SET_WALLPAPER }, 2);
    }
}
