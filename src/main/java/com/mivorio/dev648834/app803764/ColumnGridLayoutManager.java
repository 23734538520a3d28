/*
 * Picks the grid's column count from the RecyclerView's measured width so each column lands near a
 * target width taken from DeviceUtils. The count the caller asks for is stored as a baseline, and
 * each recompute starts from it. When the manager is attached, it computes the count straight
 * away; if the view has no width yet, it waits for one global layout pass and computes again. The
 * view is held through a weak reference that is cleared on detach, and without a view the
 * requested count is used unchanged.
 */
package com.mivorio.dev648834.app803764;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
    protected WeakReference<RecyclerView> layoutRecyclerView = new WeakReference<>(null);
    protected int spanCount;

    /**
     * One-shot listener that fires after the next layout pass, when the RecyclerView should have a
     * real width.
     */
    protected final class SpanCountListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            // Removes itself first so the recompute runs once per registration; the two removal
            // calls are split by API level.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                this.recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                this.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            // Calls super.setSpanCount so the computed value does not overwrite the stored
            // requested count; if the width is still 0, computeSpanCount registers a fresh
            // listener.
            ColumnGridLayoutManager.super.setSpanCount(ColumnGridLayoutManager.this.computeSpanCount(ColumnGridLayoutManager.this.spanCount));
        }
    }

    /**
     * Returns the requested count unchanged when there is no view, no width yet, or DeviceUtils
     * says not to adjust. Otherwise it searches upward from the requested count for the column
     * count whose width is closest to the target.
     */
    protected final int computeSpanCount(int requestedSpanCount) {
        RecyclerView recyclerView = this.layoutRecyclerView.get();
        if (recyclerView == null) {
            return requestedSpanCount;
        }
        if (recyclerView.getWidth() == 0) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountListener(recyclerView));
            return requestedSpanCount;
        }
        Context context = recyclerView.getContext();
        if (!DeviceUtils.shouldAdjustColumns(context)) {
            return requestedSpanCount;
        }
        int width = recyclerView.getWidth();
        // Target width per column, e.g. a target grid width of 720 with 2 requested columns gives
        // 360.
        int targetColumnWidth = DeviceUtils.getTargetGridWidth(context) / requestedSpanCount;
        int bestSpanCount = requestedSpanCount;
        int previousDiff = Integer.MAX_VALUE;
        int bestDiff = Integer.MAX_VALUE;
        // Try larger column counts, stopping once the column width moves away from the target
        for (int offset = 0; offset < 9; offset++) {
            int candidate = requestedSpanCount + offset;
            // With width 1080 and target 360: candidate 2 gives 540 (diff 180), 3 gives 360 (diff
            // 0, best), and 4 gives 270 (diff 90, which is greater than the previous diff), so the
            // loop stops and returns 3.
            int diff = Math.abs((width / candidate) - targetColumnWidth);
            if (diff < bestDiff) {
                bestSpanCount = candidate;
                bestDiff = diff;
            } else if (diff > previousDiff) {
                break;
            }
            previousDiff = diff;
        }
        return bestSpanCount;
    }

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        this.layoutRecyclerView = new WeakReference<>(recyclerView);
        // Recomputes against the newly attached view, starting from the stored requested count.
        super.setSpanCount(computeSpanCount(this.spanCount));
    }

    public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(recyclerView, recycler);
        // Drops the view reference so later computes fall back to the requested count.
        this.layoutRecyclerView = new WeakReference<>(null);
    }

    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        // Records the requested count; the computed ones bypass this, so each recompute starts from it.
        this.spanCount = spanCount;
    }
}
