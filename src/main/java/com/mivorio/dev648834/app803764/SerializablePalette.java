package com.mivorio.dev648834.app803764;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

final class SerializablePalette implements Serializable {
    private static final Map<String, android.support.v7.d.c> swatchByKey = new HashMap<>();
    android.support.v7.d.b palette;

    static {
        SerializablePalette.swatchByKey.put(SerializablePalette.swatchKey(android.support.v7.d.c.b), android.support.v7.d.c.b);
        SerializablePalette.swatchByKey.put(SerializablePalette.swatchKey(android.support.v7.d.c.a), android.support.v7.d.c.a);
        SerializablePalette.swatchByKey.put(SerializablePalette.swatchKey(android.support.v7.d.c.c), android.support.v7.d.c.c);
        SerializablePalette.swatchByKey.put(SerializablePalette.swatchKey(android.support.v7.d.c.e), android.support.v7.d.c.e);
        SerializablePalette.swatchByKey.put(SerializablePalette.swatchKey(android.support.v7.d.c.f), android.support.v7.d.c.f);
        SerializablePalette.swatchByKey.put(SerializablePalette.swatchKey(android.support.v7.d.c.d), android.support.v7.d.c.d);
        SerializablePalette.swatchByKey.put(SerializablePalette.swatchKey(PaletteFilters.CUSTOM_TARGET_1), PaletteFilters.CUSTOM_TARGET_1);
        SerializablePalette.swatchByKey.put(SerializablePalette.swatchKey(PaletteFilters.CUSTOM_TARGET_2), PaletteFilters.CUSTOM_TARGET_2);
        SerializablePalette.swatchByKey.put(SerializablePalette.swatchKey(PaletteFilters.CUSTOM_TARGET_3), PaletteFilters.CUSTOM_TARGET_3);
        SerializablePalette.swatchByKey.put(SerializablePalette.swatchKey(PaletteFilters.CUSTOM_TARGET_4), PaletteFilters.CUSTOM_TARGET_4);
        SerializablePalette.swatchByKey.put(SerializablePalette.swatchKey(PaletteFilters.CUSTOM_TARGET_5), PaletteFilters.CUSTOM_TARGET_5);
        SerializablePalette.swatchByKey.put(SerializablePalette.swatchKey(PaletteFilters.CUSTOM_TARGET_6), PaletteFilters.CUSTOM_TARGET_6);
        SerializablePalette.swatchByKey.put(SerializablePalette.swatchKey(PaletteFilters.CUSTOM_TARGET_7), PaletteFilters.CUSTOM_TARGET_7);
        SerializablePalette.swatchByKey.put(SerializablePalette.swatchKey(PaletteFilters.CUSTOM_TARGET_8), PaletteFilters.CUSTOM_TARGET_8);
    }

    public SerializablePalette(android.support.v7.d.b palette) {
        super();
        this.palette = palette;
    }

    private static String swatchKey(android.support.v7.d.c target) {
        StringBuilder builder = new StringBuilder();
        builder.append(target.j);
        builder.append("_").append(target.i[2]);
        builder.append("_").append(target.i[1]);
        builder.append("_").append(target.h[0]);
        builder.append("_").append(target.h[1]);
        builder.append("_").append(target.h[2]);
        builder.append("_").append(target.i[0]);
        builder.append("_").append(target.g[0]);
        builder.append("_").append(target.g[1]);
        builder.append("_").append(target.g[2]);
        return builder.toString();
    }
}
