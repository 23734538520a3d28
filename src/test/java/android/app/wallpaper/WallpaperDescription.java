package android.app.wallpaper;

/**
 * Test-only shim. Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 type in method
 * signatures; on SDK 35 the class is absent and WallpaperManager fails to initialise. Its presence
 * on the test classpath lets the shadow load; nothing here is called.
 */
public final class WallpaperDescription {
}
