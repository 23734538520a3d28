/*
 * Spaces RecyclerView items evenly by giving each item half the given padding on every side and
 * giving the RecyclerView itself the same half as padding. The gap between two items is then half
 * plus half, and the gap at each edge is parent padding plus item offset, so both equal the full
 * amount.
 */
package com.mivorio.dev648834.app803764;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class PaddingItemDecoration extends RecyclerView.ItemDecoration {
    private int padding;

    public PaddingItemDecoration(Context context, float itemPadding) {
        // The amount is halved before conversion, because each gap is made of two halves.
        this.padding = DensityUtils.toPixels(context, itemPadding / 2);
    }


    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        // Padding is set only while the left padding differs from the target. Clipping is turned
        // off so items scroll through the padded area rather than being cut at it.
        if(parent.getPaddingLeft() != this.padding) {
            parent.setPadding(this.padding, this.padding, this.padding, this.padding);
            parent.setClipToPadding(false);
        }

        rect.top = this.padding;
        rect.bottom = this.padding;
        rect.left = this.padding;
        rect.right = this.padding;
    }
}
