/*
 * Delivers a loaded image to an ImageView held through a soft reference. The image is set only if
 * the view's String tag still equals the item id, ignoring case. The tag is then cleared, so later
 * callbacks for that view find no tag and change nothing.
 */
package com.mivorio.dev648834.app803764;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

public final class DrawableTargetCallback implements ImageLoad.Callback {
    private final SoftReference<ImageView> imageViewRef;
    private final String itemId;

    public DrawableTargetCallback(ImageView imageView, String itemId) {
        this.imageViewRef = new SoftReference<ImageView>(imageView);
        this.itemId = itemId;
    }

    @Override
    public final void onImageLoaded(BitmapDrawable bitmapDrawable) {
        // The view may be reclaimed before loading finishes; the result is then dropped.
        ImageView imageView = this.imageViewRef.get();
        if(imageView != null) {
            Object tag = imageView.getTag();
            // only apply the image if the view still waits for this item
            if(tag != null && tag instanceof String) {
                String tagId = (String)tag;
                if(tagId == null || tagId.equalsIgnoreCase(this.itemId)) {
                    imageView.setImageDrawable(bitmapDrawable);
                    imageView.setTag(null);
                }
            }
        }
    }
}
