/*
 * Glide decoder that turns a stream into a Palette from either of two inputs, telling them apart
 * by the first byte. A zero means a palette written behind PaletteResourceEncoder's marker: the
 * marker is consumed and the rest goes to paletteDecoder. Any other byte, or end of stream, means
 * image data: bitmapDecoder decodes it and the Palette builder analyses it against eight custom
 * targets.
 */
package com.mivorio.dev648834.app803764;

import android.graphics.Bitmap;

import androidx.palette.graphics.Palette;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PaletteStreamDecoder implements ResourceDecoder {
    private final ResourceDecoder<InputStream, Palette> paletteDecoder;
    private final ResourceDecoder<InputStream, Bitmap> bitmapDecoder;

    public PaletteStreamDecoder(ResourceDecoder<InputStream, Palette> paletteDecoder, ResourceDecoder<InputStream, Bitmap> bitmapDecoder) {
        this.paletteDecoder = paletteDecoder;
        this.bitmapDecoder = bitmapDecoder;
    }


    @Override
    public final String getId() {
        return PaletteStreamDecoder.class.getSimpleName();
    }

    @Override
    public final Resource decode(Object source, int width, int height) throws IOException {
        return this.decodePalette((InputStream) source, width, height);
    }

    private Resource<Palette> decodePalette(InputStream stream, int width, int height) throws IOException {
        // Peeking needs mark and reset, which a BufferedInputStream supplies when the source lacks
        // them.
        if(!stream.markSupported()) {
            stream = new BufferedInputStream(stream);
        }

        boolean isImage = true;
        if(!stream.markSupported()) {
            throw new IllegalArgumentException("Cannot peek");
        }

        // a leading zero byte marks an already serialized palette, anything else is image data
        stream.mark(1);
        // The mark allows one byte to be read before reset rewinds, so both paths see the stream
        // from its start.
        if(stream.read() == 0) {
            isImage = false;
        }

        stream.reset();
        Resource result;
        if(isImage) {
            Resource<Bitmap> bitmapResource = bitmapDecoder.decode(stream, width, height);
            try {
                Palette palette = new Palette.Builder(bitmapResource.get()).clearTargets().addTarget(PaletteFilters.CUSTOM_TARGET_1).addTarget(PaletteFilters.CUSTOM_TARGET_2).addTarget(PaletteFilters.CUSTOM_TARGET_3).addTarget(PaletteFilters.CUSTOM_TARGET_4).addTarget(PaletteFilters.CUSTOM_TARGET_5).addTarget(PaletteFilters.CUSTOM_TARGET_6).addTarget(PaletteFilters.CUSTOM_TARGET_7).addTarget(PaletteFilters.CUSTOM_TARGET_8).generate();
                // If the filters reject every color and no swatches remain, the palette is built
                // again with the same targets and all filters removed.
                if(palette.getSwatches().isEmpty()) {
                    Palette.Builder builder = new Palette.Builder(bitmapResource.get()).clearTargets().addTarget(PaletteFilters.CUSTOM_TARGET_1).addTarget(PaletteFilters.CUSTOM_TARGET_2).addTarget(PaletteFilters.CUSTOM_TARGET_3).addTarget(PaletteFilters.CUSTOM_TARGET_4).addTarget(PaletteFilters.CUSTOM_TARGET_5).addTarget(PaletteFilters.CUSTOM_TARGET_6).addTarget(PaletteFilters.CUSTOM_TARGET_7).addTarget(PaletteFilters.CUSTOM_TARGET_8);
                    builder.clearFilters();
                    palette = builder.generate();
                }

                result = new SimpleResource<>(palette);
            }
            finally {
                // The bitmap is recycled only after the palette has been generated from it, and
                // also when generation throws.
                bitmapResource.recycle();
            }

            return result;
        }

        // Reset rewound past the marker, so it is read again here; paletteDecoder must see the
        // stream just after it.
        if(stream.read() != 0) {
            throw new IOException("Cannot read palette magic.");
        }

        return paletteDecoder.decode(stream, width, height);
    }
}
