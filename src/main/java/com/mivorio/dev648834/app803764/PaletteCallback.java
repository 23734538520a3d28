package com.mivorio.dev648834.app803764;

public interface PaletteCallback {
    void onPaletteGenerated(android.support.v7.d.b palette);
}
