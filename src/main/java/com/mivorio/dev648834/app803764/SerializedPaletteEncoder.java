/*
 * Glide encoder that wraps the resource's palette in SerializablePalette and writes it with Java
 * serialization. It returns true once the object is written and flushed, and false on an
 * IOException.
 */
package com.mivorio.dev648834.app803764;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.ResourceEncoder;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class SerializedPaletteEncoder implements ResourceEncoder {
    @Override
    public final String getId() {
        return SerializedPaletteEncoder.class.getSimpleName();
    }

    @Override
    public final boolean encode(Object resource, OutputStream outputStream) {
        return SerializedPaletteEncoder.writePalette((Resource) resource, outputStream);
    }

    private static boolean writePalette(Resource<androidx.palette.graphics.Palette> resource, OutputStream stream) {
        SerializablePalette serialized = new SerializablePalette(resource.get());
        try {
            // The object stream is flushed so its buffered bytes reach the target stream. It is
            // not closed, which leaves the caller's stream open.
            ObjectOutputStream objectStream = new ObjectOutputStream(stream);
            objectStream.writeObject(serialized);
            objectStream.flush();
            return true;
        }
        catch(IOException ignored) {
        }

        return false;
    }
}
