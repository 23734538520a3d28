package com.mivorio.dev648834.app803764;

import com.bumptech.glide.load.b.l;
import com.bumptech.glide.load.f;

import java.io.IOException;
import java.io.OutputStream;

public class PaletteResourceEncoder implements f {
    private final f<android.support.v7.d.b> paletteEncoder;

    public PaletteResourceEncoder(f<android.support.v7.d.b> paletteEncoder) {
        super();
        this.paletteEncoder = paletteEncoder;
    }

    @Override
    public final String a() {
        return PaletteResourceEncoder.class.getSimpleName();
    }

    @Override
    public final boolean a(Object resource, OutputStream outputStream) {
        return this.encodePalette(((l)resource), outputStream);
    }

    private boolean encodePalette(l<android.support.v7.d.b> resource, OutputStream stream) {
        boolean written = false;
        try {
            // the zero byte marks the stream as a serialized palette
            stream.write(0);
            written = this.paletteEncoder.a(resource, stream);
        }
        catch(IOException ignored) {
        }

        return written;
    }
}
