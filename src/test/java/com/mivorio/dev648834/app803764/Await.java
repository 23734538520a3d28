package com.mivorio.dev648834.app803764;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowContentResolver;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Test support: waits for the background image loads, and sets the screens' licence-gated fields. */
final class Await {
    static void until(BooleanSupplier condition) throws InterruptedException {
        // At most 200 tries 25 ms apart, about 5 s. The main looper is idled each time so posted
        // callbacks run.
        for (int attempt = 0; attempt < 200 && !condition.getAsBoolean(); attempt++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more, so a timeout fails the test.
        assertTrue(condition.getAsBoolean());
    }

    /** Sets the screen's own wallpaperAllowed field, as a licensed start would: tests begin behind the check. */
    static void allowWallpaper(Class<?> screen, Object instance, boolean allowed) throws Exception {
        // The device's media store takes the DATA path of a file the app wrote; Robolectric's fake
        // one refuses DATA outright, so its resolver's own record of queries and inserts stands in.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
        // The tests pass a null instance, which works only while the field is static.
        Field field = screen.getDeclaredField("wallpaperAllowed");
        field.setAccessible(true);
        field.set(instance, allowed);
    }
}
