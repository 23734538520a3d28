package com.mivorio.dev648834.app803764;

import android.graphics.Bitmap;

import com.bumptech.glide.load.b.l;
import com.bumptech.glide.load.e;
import com.bumptech.glide.load.resource.c_2;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

public class PaletteStreamDecoder implements e {
    private final e<InputStream, android.support.v7.d.b> paletteDecoder;
    private final e<InputStream, Bitmap> bitmapDecoder;

    public PaletteStreamDecoder(e<InputStream, android.support.v7.d.b> paletteDecoder, e<InputStream, Bitmap> bitmapDecoder) {
        super();
        this.paletteDecoder = paletteDecoder;
        this.bitmapDecoder = bitmapDecoder;
    }


    @Override
    public final String a() {
        return PaletteStreamDecoder.class.getSimpleName();
    }

    @Override
    public final l a(Object o, int width, int height) throws IOException {
        return this.decodePalette(((InputStream) (o)), width, height);
    }

    private l<android.support.v7.d.b> decodePalette(InputStream stream, int width, int height) throws IOException {
        if(!stream.markSupported()) {
            stream = new BufferedInputStream(stream);
        }

        boolean isImage = true;
        if(!stream.markSupported()) {
            throw new IllegalArgumentException("Cannot peek");
        }

        // a leading zero byte marks an already serialized palette, anything else is image data
        stream.mark(1);
        if(stream.read() == 0) {
            isImage = false;
        }

        stream.reset();
        l result;
        if(isImage) {
            l<Bitmap> bitmapResource = bitmapDecoder.a(stream, width, height);
            try {
                android.support.v7.d.b palette = new android.support.v7.d.b.a(bitmapResource.a()).a().a(PaletteFilters.CUSTOM_TARGET_1).a(PaletteFilters.CUSTOM_TARGET_2).a(PaletteFilters.CUSTOM_TARGET_3).a(PaletteFilters.CUSTOM_TARGET_4).a(PaletteFilters.CUSTOM_TARGET_5).a(PaletteFilters.CUSTOM_TARGET_6).a(PaletteFilters.CUSTOM_TARGET_7).a(PaletteFilters.CUSTOM_TARGET_8).b();
                if(Collections.unmodifiableList(palette.a).isEmpty()) {
                    android.support.v7.d.b.a builder = new android.support.v7.d.b.a(bitmapResource.a()).a().a(PaletteFilters.CUSTOM_TARGET_1).a(PaletteFilters.CUSTOM_TARGET_2).a(PaletteFilters.CUSTOM_TARGET_3).a(PaletteFilters.CUSTOM_TARGET_4).a(PaletteFilters.CUSTOM_TARGET_5).a(PaletteFilters.CUSTOM_TARGET_6).a(PaletteFilters.CUSTOM_TARGET_7).a(PaletteFilters.CUSTOM_TARGET_8);
                    builder.a.clear();
                    palette = builder.b();
                }

                result = new c_2<>(palette);
            }
            finally {
                bitmapResource.c();
            }

            return result;
        }

        if(stream.read() != 0) {
            throw new IOException("Cannot read palette magic.");
        }

        return paletteDecoder.a(stream, width, height);
    }
}
