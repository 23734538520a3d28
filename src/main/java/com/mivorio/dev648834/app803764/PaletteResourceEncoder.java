/*
 * Glide encoder that writes one zero byte and then hands the resource to the wrapped palette
 * encoder. The leading zero lets PaletteStreamDecoder tell a stored palette from raw image data.
 * If writing the marker throws IOException, encoding returns false.
 */
package com.mivorio.dev648834.app803764;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.ResourceEncoder;

import java.io.IOException;
import java.io.OutputStream;

public class PaletteResourceEncoder implements ResourceEncoder {
    private final ResourceEncoder<androidx.palette.graphics.Palette> paletteEncoder;

    public PaletteResourceEncoder(ResourceEncoder<androidx.palette.graphics.Palette> paletteEncoder) {
        this.paletteEncoder = paletteEncoder;
    }

    @Override
    public final String getId() {
        // The simple class name serves as the id.
        return PaletteResourceEncoder.class.getSimpleName();
    }

    @Override
    public final boolean encode(Object resource, OutputStream outputStream) {
        return this.encodePalette((Resource) resource, outputStream);
    }

    private boolean encodePalette(Resource<androidx.palette.graphics.Palette> resource, OutputStream stream) {
        boolean written = false;
        try {
            // the zero byte marks the stream as a serialized palette
            stream.write(0);
            written = this.paletteEncoder.encode(resource, stream);
        }
        catch(IOException ignored) {
        }

        return written;
    }
}
