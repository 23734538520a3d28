/*
 * Decodes an image stream at a reduced size in two passes. A bounds-only decode reads the image's
 * dimensions, calculateSampleSize picks a power-of-two sample factor from them, and a second
 * decode reads the pixels after the stream is rewound. The static maxWidth and maxHeight fields
 * cap the requested size, and 2048 is used for any cap that is zero or negative.
 */
package com.mivorio.dev648834.app803764;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public final class BitmapSampler {
    static int maxHeight;
    static int maxWidth;

    /**
     * Clamps the request to the limits, then doubles the factor until both scaled dimensions fit.
     * Example: a 5000x3000 image with a 1024x1024 request tries 1, 2 and 4, and stops at 8, where
     * the image is 625x375.
     */
    private static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int sampleSize = 1;
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        int maxWidth = BitmapSampler.getMaxWidth();
        int maxHeight = BitmapSampler.getMaxHeight();
        if(reqWidth > maxWidth) {
            reqWidth = maxWidth;
        }

        if(reqHeight > maxHeight) {
            reqHeight = maxHeight;
        }

        while(true) {
            if(outHeight / sampleSize <= reqHeight && outWidth / sampleSize <= reqWidth) {
                break;
            }

            sampleSize *= 2;
        }

        return sampleSize;
    }

    /**
     * The bounds pass consumes the stream, so the caller must have marked it at the image start
     * for reset to rewind it. A failed reset is swallowed, and the second decode then reads from
     * wherever the stream stands.
     */
    public static Bitmap decodeSampled(InputStream inputStream, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(inputStream, null, options);
        options.inSampleSize = BitmapSampler.calculateSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        try {
            inputStream.reset();
        }
        catch(IOException ignored) {
        }

        return BitmapFactory.decodeStream(inputStream, null, options);
    }

    public static int getMaxHeight() {
        return BitmapSampler.maxHeight > 0 ? BitmapSampler.maxHeight : 2048;
    }

    public static int getMaxWidth() {
        return BitmapSampler.maxWidth > 0 ? BitmapSampler.maxWidth : 2048;
    }

    /**
     * True only when both limits were given positive values, so neither of them falls back to
     * 2048.
     */
    public static boolean hasExplicitLimits() {
        return BitmapSampler.maxWidth > 0 && BitmapSampler.maxHeight > 0;
    }
}
