package com.mivorio.dev648834.app803764;

import com.bumptech.glide.load.b.l;
import com.bumptech.glide.load.f;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class SerializedPaletteEncoder implements f {
    public SerializedPaletteEncoder() {
        super();
    }

    @Override
    public final String a() {
        return SerializedPaletteEncoder.class.getSimpleName();
    }

    @Override
    public final boolean a(Object resource, OutputStream outputStream) {
        return SerializedPaletteEncoder.writePalette(((l)resource), outputStream);
    }

    private static boolean writePalette(l<android.support.v7.d.b> resource, OutputStream stream) {
        SerializablePalette serialized = new SerializablePalette(resource.a());
        try {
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
