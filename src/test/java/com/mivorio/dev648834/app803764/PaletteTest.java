/*
 * Exercises the palette pipeline. A PNG is decoded into a Palette built against eight custom
 * targets. PaletteResourceEncoder then turns it into a cache entry that starts with a 0 byte, and
 * the same decoder reads that entry back. Corrupt or foreign cache entries must surface as
 * IOExceptions, and Glide started in the app must use ARGB_8888.
 */
package com.mivorio.dev648834.app803764;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.palette.graphics.Palette;
import androidx.palette.graphics.Target;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PaletteTest {
    /**
     * Listed in the order the palette is expected to return its targets. The checks use
     * assertSame, so they compare these exact instances.
     */
    private static final Target[] CUSTOM = { PaletteFilters.CUSTOM_TARGET_1, PaletteFilters.CUSTOM_TARGET_2,
            PaletteFilters.CUSTOM_TARGET_3, PaletteFilters.CUSTOM_TARGET_4, PaletteFilters.CUSTOM_TARGET_5,
            PaletteFilters.CUSTOM_TARGET_6, PaletteFilters.CUSTOM_TARGET_7, PaletteFilters.CUSTOM_TARGET_8 };

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Wires a decoder for serialized palettes, used for cache entries, with Glide's stream bitmap
     * decoder, used for images.
     */
    private final PaletteStreamDecoder decoder =
            new PaletteStreamDecoder(new SerializedPaletteDecoder(), new StreamBitmapDecoder(app));

    /** A PNG stream of vertical stripes, one per colour. */
    private static ByteArrayInputStream stripes(int... colors) {
        // Each colour gets a 40 px wide, 40 px tall stripe, so six colours make a 240 by 40
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(40 * colors.length, 40, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            canvas.drawRect(40 * i, 0, 40 * (i + 1), 40, paint);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the exact stripe colours reach the decoder.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return new ByteArrayInputStream(png.toByteArray());
    }

    private Palette decode(ByteArrayInputStream stream) throws IOException {
        // The decoder's resource is untyped, hence the cast. 100 by 100 is the requested size
        // passed through to decoding.
        return (Palette) decoder.decode(stream, 100, 100).get();
    }

    @Test
    public void anImageGivesSwatchesForTheCustomTargetsAndSurvivesTheCache() throws Exception {
        Palette palette = decode(stripes(0xFF0D47A1, 0xFF42A5F5, 0xFFE53935, 0xFFFFCDD2, 0xFF455A64, 0xFFB0BEC5));
        List<Target> targets = palette.getTargets();
        // Only the eight custom targets are present, and no default targets.
        assertEquals(8, targets.size());
        for (int i = 0; i < 8; i++) {
            assertSame(CUSTOM[i], targets.get(i));
        }
        // The test requires swatches only for targets 1, 4 and 6 with this colour mix, not for
        // every target.
        assertNotNull(palette.getSwatchForTarget(PaletteFilters.CUSTOM_TARGET_1));
        assertNotNull(palette.getSwatchForTarget(PaletteFilters.CUSTOM_TARGET_4));
        assertNotNull(palette.getSwatchForTarget(PaletteFilters.CUSTOM_TARGET_6));

        ByteArrayOutputStream cache = new ByteArrayOutputStream();
        assertTrue(new PaletteResourceEncoder(new SerializedPaletteEncoder()).encode(new SimpleResource<>(palette), cache));
        // The encoder reports success and starts the entry with a 0 byte.
        assertEquals(0, cache.toByteArray()[0]);

        Palette cached = decode(new ByteArrayInputStream(cache.toByteArray()));
        // Swatches compare by value. The targets must be the same constant instances after the
        // round trip, not new copies.
        assertEquals(palette.getSwatches(), cached.getSwatches());
        for (int i = 0; i < 8; i++) {
            assertSame(CUSTOM[i], cached.getTargets().get(i));
            assertEquals(palette.getSwatchForTarget(CUSTOM[i]), cached.getSwatchForTarget(CUSTOM[i]));
        }
    }

    @Test
    public void anImageTheFiltersEmptyFallsBackToNoFilters() throws Exception {
        // The test expects the filters to leave nothing for pure black and the decoder to fall
        // back to an unfiltered palette, which holds the single black swatch.
        Palette palette = decode(stripes(Color.BLACK));
        assertEquals(1, palette.getSwatches().size());
        assertEquals(Color.BLACK, palette.getSwatches().get(0).getRgb());
    }

    @Test
    public void aCorruptCacheEntryIsAnIOException() {
        try {
            // Four bytes cannot hold a serialized palette, and the decoder reports the failure
            // with a fixed message.
            decode(new ByteArrayInputStream(new byte[] { 0, 1, 2, 3 }));
            fail();
        } catch (IOException e) {
            assertEquals("Cannot read palette", e.getMessage());
        }
        // a cache entry holding any other class is refused before that class is read
        try {
            ByteArrayOutputStream entry = new ByteArrayOutputStream();
            // Copies the encoder's leading 0 byte, then appends a serialized ArrayList. An
            // InvalidClassException cause shows the class was rejected while it was being
            // resolved.
            entry.write(0);
            new ObjectOutputStream(entry).writeObject(new ArrayList<String>());
            decode(new ByteArrayInputStream(entry.toByteArray()));
            fail();
        } catch (IOException e) {
            assertTrue(e.getCause() instanceof InvalidClassException);
        }
    }

    @Test
    public void glideStartedInTheAppAppliesTheModule() throws Exception {
        // getDecodeFormat is not public, so it is read through reflection.
        Method format = Glide.class.getDeclaredMethod("getDecodeFormat");
        format.setAccessible(true);
        // Glide.get initialises Glide with the app's module, and that module must have switched
        // the decode format.
        assertEquals(DecodeFormat.PREFER_ARGB_8888, format.invoke(Glide.get(app)));
        // Shows that the default differs, so the previous assertion can only pass because the
        // module changed the format.
        assertFalse(DecodeFormat.DEFAULT == DecodeFormat.PREFER_ARGB_8888);
    }
}
