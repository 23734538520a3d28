/*
 * Receives a generated Palette through its single method.
 */
package com.mivorio.dev648834.app803764;

public interface PaletteCallback {
    void onPaletteGenerated(androidx.palette.graphics.Palette palette);
}
