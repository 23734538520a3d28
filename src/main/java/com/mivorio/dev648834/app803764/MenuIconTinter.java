/*
 * Tints a menu item's icon with one color, and does nothing for a null item or for an item without
 * an icon.
 */
package com.mivorio.dev648834.app803764;

import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.MenuItem;

public final class MenuIconTinter {
    public static void tintIcon(MenuItem menuItem, int color) {
        if(menuItem == null) {
            return;
        }

        Drawable icon = menuItem.getIcon();
        if(icon == null) {
            return;
        }

        // Wrapping and mutating give the icon its own state, so the tint doesn't spread to other
        // users of the same drawable.
        Drawable wrapped = DrawableCompat.wrap(icon);
        DrawableCompat.setTint(wrapped.mutate(), color);
        menuItem.setIcon(wrapped);
    }
}
