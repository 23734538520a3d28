/*
 * Java-serialization wrapper for a Palette. writeObject stores each swatch's color and population
 * plus a text key per target, and readObject rebuilds the palette from those swatches with each
 * target found by its key. The palette field is transient, so default serialization skips it and
 * the custom methods carry its data. A target is restored only through the static table of known
 * targets.
 */
package com.mivorio.dev648834.app803764;

import androidx.palette.graphics.Palette;
import androidx.palette.graphics.Target;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class SerializablePalette implements Serializable {
    /**
     * Maps each known target's key to the target itself. The static block fills it once with the
     * six standard targets and eight custom ones; two targets with identical settings would share
     * a key, and the later one would win.
     */
    private static final Map<String, Target> targetByKey = new HashMap<>();
    transient Palette palette;

    static {
        SerializablePalette.targetByKey.put(SerializablePalette.targetKey(Target.VIBRANT), Target.VIBRANT);
        SerializablePalette.targetByKey.put(SerializablePalette.targetKey(Target.LIGHT_VIBRANT), Target.LIGHT_VIBRANT);
        SerializablePalette.targetByKey.put(SerializablePalette.targetKey(Target.DARK_VIBRANT), Target.DARK_VIBRANT);
        SerializablePalette.targetByKey.put(SerializablePalette.targetKey(Target.MUTED), Target.MUTED);
        SerializablePalette.targetByKey.put(SerializablePalette.targetKey(Target.DARK_MUTED), Target.DARK_MUTED);
        SerializablePalette.targetByKey.put(SerializablePalette.targetKey(Target.LIGHT_MUTED), Target.LIGHT_MUTED);
        SerializablePalette.targetByKey.put(SerializablePalette.targetKey(PaletteFilters.CUSTOM_TARGET_1), PaletteFilters.CUSTOM_TARGET_1);
        SerializablePalette.targetByKey.put(SerializablePalette.targetKey(PaletteFilters.CUSTOM_TARGET_2), PaletteFilters.CUSTOM_TARGET_2);
        SerializablePalette.targetByKey.put(SerializablePalette.targetKey(PaletteFilters.CUSTOM_TARGET_3), PaletteFilters.CUSTOM_TARGET_3);
        SerializablePalette.targetByKey.put(SerializablePalette.targetKey(PaletteFilters.CUSTOM_TARGET_4), PaletteFilters.CUSTOM_TARGET_4);
        SerializablePalette.targetByKey.put(SerializablePalette.targetKey(PaletteFilters.CUSTOM_TARGET_5), PaletteFilters.CUSTOM_TARGET_5);
        SerializablePalette.targetByKey.put(SerializablePalette.targetKey(PaletteFilters.CUSTOM_TARGET_6), PaletteFilters.CUSTOM_TARGET_6);
        SerializablePalette.targetByKey.put(SerializablePalette.targetKey(PaletteFilters.CUSTOM_TARGET_7), PaletteFilters.CUSTOM_TARGET_7);
        SerializablePalette.targetByKey.put(SerializablePalette.targetKey(PaletteFilters.CUSTOM_TARGET_8), PaletteFilters.CUSTOM_TARGET_8);
    }

    public SerializablePalette(Palette palette) {
        this.palette = palette;
    }

    /**
     * Joins the exclusive flag and nine numbers (population, lightness and saturation weights, and
     * the minimum, target and maximum lightness and saturation) with underscores. Equal settings
     * give equal keys, which is how a target written out is matched when read back.
     */
    private static String targetKey(Target target) {
        StringBuilder builder = new StringBuilder();
        builder.append(target.isExclusive());
        builder.append("_").append(target.getPopulationWeight());
        builder.append("_").append(target.getLightnessWeight());
        builder.append("_").append(target.getMinimumLightness());
        builder.append("_").append(target.getTargetLightness());
        builder.append("_").append(target.getMaximumLightness());
        builder.append("_").append(target.getSaturationWeight());
        builder.append("_").append(target.getMinimumSaturation());
        builder.append("_").append(target.getTargetSaturation());
        builder.append("_").append(target.getMaximumSaturation());
        return builder.toString();
    }

    /**
     * Writes the swatches, then each target by its key, in the palette's order so that reading
     * them back selects the same swatch for every target.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        // Writes the swatch count, then rgb and population for each swatch, then the target count
        // and one UTF key per target; readObject must read in exactly this order.
        List<Palette.Swatch> swatches = palette.getSwatches();
        out.writeInt(swatches.size());
        for (Palette.Swatch swatch : swatches) {
            out.writeInt(swatch.getRgb());
            out.writeInt(swatch.getPopulation());
        }
        List<Target> targets = palette.getTargets();
        out.writeInt(targets.size());
        for (Target target : targets) {
            out.writeUTF(targetKey(target));
        }
    }

    /**
     * Counts come first, so each loop knows how many entries follow; a count of zero or less reads
     * none.
     */
    private void readObject(ObjectInputStream in) throws IOException {
        List<Palette.Swatch> swatches = new ArrayList<>();
        for (int count = in.readInt(); count > 0; count--) {
            // Java evaluates arguments left to right, so the first int read becomes the rgb and
            // the second the population, matching the write order.
            swatches.add(new Palette.Swatch(in.readInt(), in.readInt()));
        }
        // Clearing the builder's default targets leaves only the stored ones, and generate then
        // picks a swatch for each from the stored swatches.
        Palette.Builder builder = new Palette.Builder(swatches).clearTargets();
        for (int count = in.readInt(); count > 0; count--) {
            builder.addTarget(targetByKey.get(in.readUTF()));
        }
        palette = builder.generate();
    }
}
