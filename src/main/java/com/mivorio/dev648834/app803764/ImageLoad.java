package com.mivorio.dev648834.app803764;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes one asset image off the main thread, caches it and hands it to the callback on the main
 * thread.
 */
public final class ImageLoad implements Runnable {
    public interface Callback {
        void onImageLoaded(BitmapDrawable drawable);
    }

    /**
     * Shared by every load, so callbacks run on the main thread whichever worker decoded.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Resources resources;
    private final LruCache<String, BitmapDrawable> cache;
    private final String assetPath;
    private final Callback callback;

    ImageLoad(Resources resources, LruCache<String, BitmapDrawable> cache, String assetPath, Callback callback) {
        this.resources = resources;
        this.cache = cache;
        this.assetPath = assetPath;
        this.callback = callback;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        // The asset stream supports mark and reset, which the sampler needs to read it twice.
        try (InputStream stream = resources.getAssets().open(assetPath, AssetManager.ACCESS_RANDOM)) {
            bitmap = BitmapSampler.decodeSampled(stream, BitmapSampler.getMaxWidth(), BitmapSampler.getMaxHeight());
        } catch (IOException e) {
            // A failed open or read leaves bitmap null.
            e.printStackTrace();
        }
        // With no bitmap, nothing is cached and the callback is never called.
        if (bitmap == null) {
            return;
        }
        final BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
        // Cached before the post, so a lookup made once the callback runs finds the drawable.
        cache.put(assetPath, drawable);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Nothing here checks whether the target still wants this image.
                callback.onImageLoaded(drawable);
            }
        });
    }
}
