/*
 * Glide decoder that reads a SerializablePalette from the stream with Java serialization and
 * returns the palette it holds. Any failure, including a class the filter refuses, is rethrown as
 * an IOException with the cause attached. Reading starts at the stream's current position, so any
 * leading marker byte must already be consumed.
 */
package com.mivorio.dev648834.app803764;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

public class SerializedPaletteDecoder implements ResourceDecoder {
    @Override
    public final String getId() {
        return SerializedPaletteDecoder.class.getSimpleName();
    }

    @Override
    public final Resource decode(Object source, int width, int height) throws IOException {
        return SerializedPaletteDecoder.readPalette((InputStream) source);
    }

    private static Resource<androidx.palette.graphics.Palette> readPalette(InputStream stream) throws IOException {
        try {
            SerializablePalette serialized = (SerializablePalette)new ObjectInputStream(stream) {
                // Only the palette's own class is read; any other class named in the stream is refused.
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    // The comparison uses the exact class name, so subclasses and arrays are
                    // refused too.
                    if (!SerializablePalette.class.getName().equals(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "not a palette");
                    }
                    return super.resolveClass(desc);
                }
            }.readObject();
            return new SimpleResource<>(serialized.palette);
        }
        catch(Exception exception) {
            throw new IOException("Cannot read palette", exception);
        }
    }
}
