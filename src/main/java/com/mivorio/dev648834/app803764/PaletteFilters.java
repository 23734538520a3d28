/*
 * Builds eight non-exclusive palette Targets from one helper, each centred on a lightness from 0.2
 * to 0.8 with a window of 0.2 either side.
 */
package com.mivorio.dev648834.app803764;

import androidx.palette.graphics.Target;

/**
 * The app's own palette targets: a vibrant and a muted one in each of four lightness bands.
 */
public final class PaletteFilters {
    /**
     * Lightness runs 0.0 to 0.4 around 0.2; being vibrant means a saturation of at least 0.35,
     * aiming for full.
     */
    public static final Target CUSTOM_TARGET_1 = target(0.2f, true);
    public static final Target CUSTOM_TARGET_2 = target(0.4f, true);
    public static final Target CUSTOM_TARGET_3 = target(0.6f, true);
    public static final Target CUSTOM_TARGET_4 = target(0.8f, true);
    /**
     * The muted partner of the first target: the same lightness window, with saturation from 0 to
     * 0.4 aiming at 0.3.
     */
    public static final Target CUSTOM_TARGET_5 = target(0.2f, false);
    public static final Target CUSTOM_TARGET_6 = target(0.4f, false);
    public static final Target CUSTOM_TARGET_7 = target(0.6f, false);
    public static final Target CUSTOM_TARGET_8 = target(0.8f, false);

    /**
     * Lightness gives half of a swatch's score, and saturation and population a quarter each.
     */
    private static Target target(float lightness, boolean vibrant) {
        return new Target.Builder()
                .setMinimumLightness(lightness - 0.2f)
                .setTargetLightness(lightness)
                .setMaximumLightness(lightness + 0.2f)
                .setMinimumSaturation(vibrant ? 0.35f : 0f)
                .setTargetSaturation(vibrant ? 1f : 0.3f)
                .setMaximumSaturation(vibrant ? 1f : 0.4f)
                .setSaturationWeight(0.25f)
                .setLightnessWeight(0.5f)
                .setPopulationWeight(0.25f)
                .setExclusive(false)
                .build();
    }
}
