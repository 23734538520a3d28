package com.mivorio.dev648834.app803764;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads asset images through a memory cache; misses are decoded in the background by ImageLoad.
 */
public final class ImageLoader {
    private static ImageLoader instance;

    private final Resources resources;
    /**
     * Two worker threads decode at a time; further misses wait in the queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, BitmapDrawable value) {
                    return value.getBitmap().getByteCount();
                }
            };

    private ImageLoader(Context context) {
        resources = context.getResources();
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton holds no activity.
            instance = new ImageLoader(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached drawable at once, or null after queuing the decode; the callback then
     * receives the drawable on the main thread.
     */
    public BitmapDrawable loadDrawable(String assetPath, ImageLoad.Callback callback) {
        BitmapDrawable drawable = cache.get(assetPath);
        if (drawable == null) {
            // Two misses on one path before the first decode ends queue two decodes.
            executor.execute(new ImageLoad(resources, cache, assetPath, callback));
        }
        return drawable;
    }
}
