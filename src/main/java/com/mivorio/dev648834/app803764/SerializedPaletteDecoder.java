package com.mivorio.dev648834.app803764;

import com.bumptech.glide.load.b.l;
import com.bumptech.glide.load.e;
import com.bumptech.glide.load.resource.c_2;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class SerializedPaletteDecoder implements e {
    public SerializedPaletteDecoder() {
        super();
    }

    @Override
    public final String a() {
        return SerializedPaletteDecoder.class.getSimpleName();
    }

    @Override
    public final l a(Object source, int width, int height) throws IOException {
        return SerializedPaletteDecoder.readPalette(((InputStream)source));
    }

    private static l<android.support.v7.d.b> readPalette(InputStream stream) throws IOException {
        try {
            SerializablePalette serialized = (SerializablePalette)new ObjectInputStream(stream).readObject();
            return new c_2<>(serialized.palette);
        }
        catch(Exception exception) {
            throw new IOException("Cannot read palette", exception);
        }
    }
}
