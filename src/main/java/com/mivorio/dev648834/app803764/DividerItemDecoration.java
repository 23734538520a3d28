/*
 * Draws list dividers from the theme's listDivider drawable for RecyclerViews laid out by linear,
 * grid or staggered grid managers. getItemOffsets reserves divider-sized space beside each item,
 * and onDraw paints the drawable into that space. Both methods first refresh the shared GridInfo
 * from the current layout manager: its span count, orientation and reverse flag. Row position
 * comes from the adapter position, and span position comes from a SpanInfo that is reused for
 * every child instead of allocated per item. Any other layout manager makes fillGridInfo and
 * fillSpanInfo throw UnsupportedOperationException.
 */
package com.mivorio.dev648834.app803764;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public final class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Theme attribute list read in the constructor; index 0 of the resulting TypedArray holds
     * listDivider.
     */
    private static final int[] ATTRS;

    static {
        ATTRS = new int[]{ android.R.attr.listDivider };
    }

    /**
     * GridLayoutManager is tested before LinearLayoutManager because a grid manager is also a
     * LinearLayoutManager. In the other order, grids would be read as a single span. A plain
     * linear list counts as one span.
     */
    private static void fillGridInfo(RecyclerView recyclerView, GridInfo info) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if(layoutManager instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager)layoutManager;
            info.spanCount = manager.getSpanCount();
            info.orientation = manager.getOrientation();
            info.reverseLayout = manager.getReverseLayout();
        }
        else if(layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager)layoutManager;
            info.spanCount = manager.getSpanCount();
            info.orientation = manager.getOrientation();
            info.reverseLayout = manager.getReverseLayout();
        }
        else if(layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager)layoutManager;
            info.spanCount = 1;
            info.orientation = manager.getOrientation();
            info.reverseLayout = manager.getReverseLayout();
        }
        else {
            throw new UnsupportedOperationException("Incompatible layout manager.");
        }
    }

    /**
     * Casts the child's layout params to the current manager's type and reads its span position
     * from them. A full-span staggered item reports the whole span count as its size, so it counts
     * as rightmost: with 3 spans, 0 + 3 == 3.
     */
    private static void fillSpanInfo(RecyclerView recyclerView, View view, SpanInfo spanInfo) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if(layoutManager instanceof GridLayoutManager) {
            GridLayoutManager.LayoutParams gridParams = (GridLayoutManager.LayoutParams)view.getLayoutParams();
            spanInfo.spanIndex = gridParams.getSpanIndex();
            spanInfo.spanSize = gridParams.getSpanSize();
        }
        else if(layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredManager = (StaggeredGridLayoutManager)layoutManager;
            StaggeredGridLayoutManager.LayoutParams staggeredParams = (StaggeredGridLayoutManager.LayoutParams)view.getLayoutParams();
            spanInfo.spanIndex = staggeredParams.getSpanIndex();
            spanInfo.spanSize = staggeredParams.isFullSpan() ? staggeredManager.getSpanCount() : 1;
        }
        else if(layoutManager instanceof LinearLayoutManager) {
            spanInfo.spanIndex = 0;
            spanInfo.spanSize = 1;
        }
        else {
            throw new UnsupportedOperationException("Incompatible layout manager.");
        }
    }

    /**
     * True for the first spanCount adapter positions; with 3 spans, that is positions 0, 1 and 2.
     */
    private static boolean isInFirstRow(int position, int spanCount) {
        return position < spanCount;
    }

    /**
     * Rounds the last position down to a multiple of spanCount to find where the final row starts.
     * Example: 10 items with 3 spans give 9 / 3 * 3 = 9, so only position 9 is in it. With 9
     * items, 8 / 3 * 3 = 6, so positions 6 to 8 are. The arithmetic counts each position as one
     * span.
     */
    private static boolean isInLastRow(int position, int spanCount, int itemCount) {
        return position >= (itemCount - 1) / spanCount * spanCount;
    }

    /**
     * True when the item ends at the last column; e.g. with 3 spans, index 1 and size 2 give 1 + 2
     * == 3.
     */
    private static boolean isRightmostSpan(int spanIndex, int spanSize, int spanCount) {
        return spanIndex + spanSize == spanCount;
    }

    /**
     * When true, getItemOffsets sets every offset to zero.
     */
    private boolean disabled;
    private Drawable divider;
    /**
     * Created on first use and refilled on every getItemOffsets and onDraw call, so changes to the
     * layout manager take effect.
     */
    private GridInfo gridInfo;
    /**
     * Lets onDraw draw the outer divider along first-row items even when only part of the list has
     * views.
     */
    private boolean includeTopEdge;
    /**
     * Scratch rect that getDecoratedBoundsWithMargins overwrites for each child during onDraw.
     */
    private final Rect bounds;
    /**
     * Scratch span data, overwritten for each child.
     */
    private final SpanInfo spanInfo;

    /**
     * Reads the divider drawable from the context's theme; the TypedArray is recycled right after
     * reading, as the platform requires.
     */
    public DividerItemDecoration(Context context) {
        this.bounds = new Rect();
        this.spanInfo = new SpanInfo();
        TypedArray attributes = context.obtainStyledAttributes(ATTRS);
        this.divider = attributes.getDrawable(0);
        attributes.recycle();
    }

    /**
     * Reserves the divider's intrinsic width and height beside each item, for onDraw to paint into
     * later. RecyclerView reuses rect, so each branch sets all four sides.
     */
    @Override public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        int rightOffset = 0;
        if(this.disabled) {
            rect.set(0, 0, 0, 0);
        }
        else {
            int position = recyclerView.getChildAdapterPosition(view);
            int itemCount = state.getItemCount();
            if(this.gridInfo == null) {
                this.gridInfo = new GridInfo(recyclerView);
            }
            else {
                DividerItemDecoration.fillGridInfo(recyclerView, this.gridInfo);
            }
            int spanCount = this.gridInfo.spanCount;
            int orientation = this.gridInfo.orientation;
            boolean reverse = this.gridInfo.reverseLayout;
            // In vertical lists, every item gets one horizontal divider and a divider on its
            // right, regardless of which row it is in.
            if(orientation == LinearLayoutManager.VERTICAL) {
                DividerItemDecoration.fillSpanInfo(recyclerView, view, this.spanInfo);
                // Reversed lists grow upward, so the row divider's space goes on top instead of
                // the bottom, where onDraw paints it.
                if(reverse) {
                    rect.left = 0;
                    rect.top = this.divider.getIntrinsicHeight();
                    rect.right = this.divider.getIntrinsicWidth();
                    rect.bottom = 0;
                    return;
                }
                rect.left = 0;
                rect.top = 0;
                rect.right = this.divider.getIntrinsicWidth();
                rect.bottom = this.divider.getIntrinsicHeight();
                return;
            }
            // Horizontal lists always reserve the bottom divider. The divider between columns is
            // skipped for items in the last group of spanCount positions, and in reversed lists it
            // sits on the left.
            if(reverse) {
                int leftOffset;
                if(DividerItemDecoration.isInLastRow(position, spanCount, itemCount)) {
                    leftOffset = 0;
                }
                else {
                    leftOffset = this.divider.getIntrinsicWidth();
                }
                rect.left = leftOffset;
                rect.right = 0;
                rect.top = 0;
                rect.bottom = this.divider.getIntrinsicHeight();
                return;
            }
            rect.left = 0;
            rect.top = 0;
            // Example: 7 items with 2 spans put the last group at 6 / 2 * 2 = 6, so only position
            // 6 gets no right offset.
            if(!DividerItemDecoration.isInLastRow(position, spanCount, itemCount)) {
                rightOffset = this.divider.getIntrinsicWidth();
            }

            rect.right = rightOffset;
            rect.bottom = this.divider.getIntrinsicHeight();
        }
    }

    /**
     * Paints a divider for each attached child at its decorated bounds. The four branches differ
     * only in which edges get a divider, chosen by orientation and reverse flag.
     */
    @Override public final void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        // Without a layout manager there are no spans to read, and fillGridInfo would throw.
        if(recyclerView.getLayoutManager() == null) {
            return;
        }
        if(this.gridInfo == null) {
            this.gridInfo = new GridInfo(recyclerView);
        }
        else {
            DividerItemDecoration.fillGridInfo(recyclerView, this.gridInfo);
        }
        int spanCount = this.gridInfo.spanCount;
        int orientation = this.gridInfo.orientation;
        boolean reverse = this.gridInfo.reverseLayout;
        if(orientation == LinearLayoutManager.VERTICAL) {
            if(reverse) {
                canvas.save();
                int childCount = recyclerView.getChildCount();
                int itemCount = state.getItemCount();
                // when every item has a view, the edge dividers are drawn as well
                boolean allChildrenShown = childCount >= state.getItemCount();
                for(int index = 0; index < childCount; ++index) {
                    View child = recyclerView.getChildAt(index);
                    int position = recyclerView.getChildAdapterPosition(child);
                    // The decorated bounds include the offsets from getItemOffsets, so each
                    // divider lands in the reserved gap rather than over the item.
                    recyclerView.getDecoratedBoundsWithMargins(child, this.bounds);
                    // The child's translation is added so dividers follow children that item
                    // animations move.
                    int left = this.bounds.left + Math.round(ViewCompat.getTranslationX(child));
                    int right = this.bounds.right + Math.round(ViewCompat.getTranslationX(child));
                    int top = this.bounds.top + Math.round(ViewCompat.getTranslationY(child));
                    // In reversed lists, the row divider runs along the top of the decorated
                    // bounds, where getItemOffsets left room.
                    int bottom = this.divider.getIntrinsicHeight() + top;
                    // Last-row items skip the row divider unless every item has a view; with 3
                    // spans and 9 items, positions 6 to 8 skip it.
                    if(allChildrenShown || !DividerItemDecoration.isInLastRow(position, spanCount, itemCount)) {
                        this.divider.setBounds(left, top, right, bottom);
                        this.divider.draw(canvas);
                    }

                    // In a reversed list the first row sits at the bottom, so its outer edge
                    // divider is drawn inside the bottom of its bounds.
                    if((allChildrenShown || this.includeTopEdge) && DividerItemDecoration.isInFirstRow(position, spanCount)) {
                        int edgeBottom = this.bounds.bottom + Math.round(ViewCompat.getTranslationY(child));
                        int edgeTop = edgeBottom - this.divider.getIntrinsicHeight();
                        this.divider.setBounds(left, edgeTop, right, edgeBottom);
                        this.divider.draw(canvas);
                    }

                    // Only items that don't end at the last column get the vertical divider, drawn
                    // inside their right edge over the full bounds height.
                    DividerItemDecoration.fillSpanInfo(recyclerView, child, this.spanInfo);
                    if(!DividerItemDecoration.isRightmostSpan(this.spanInfo.spanIndex, this.spanInfo.spanSize, spanCount)) {
                        int dividerTop = this.bounds.top + Math.round(ViewCompat.getTranslationY(child));
                        int dividerBottom = Math.round(ViewCompat.getTranslationY(child)) + this.bounds.bottom;
                        int dividerLeft = right - this.divider.getIntrinsicWidth();
                        this.divider.setBounds(dividerLeft, dividerTop, right, dividerBottom);
                        this.divider.draw(canvas);
                    }
                }

                canvas.restore();
                return;
            }

            // Forward vertical lists take the same steps, with the row divider at the bottom edge
            // and the outer edge divider at the top of first-row items.
            canvas.save();
            int childCount = recyclerView.getChildCount();
            int itemCount = state.getItemCount();
            // when every item has a view, the edge dividers are drawn as well
            boolean allChildrenShown = childCount >= state.getItemCount();
            for(int index = 0; index < childCount; ++index) {
                View child = recyclerView.getChildAt(index);
                int position = recyclerView.getChildAdapterPosition(child);
                recyclerView.getDecoratedBoundsWithMargins(child, this.bounds);
                int left = this.bounds.left + Math.round(ViewCompat.getTranslationX(child));
                int right = this.bounds.right + Math.round(ViewCompat.getTranslationX(child));
                int bottom = this.bounds.bottom + Math.round(ViewCompat.getTranslationY(child));
                int top = bottom - this.divider.getIntrinsicHeight();
                if(allChildrenShown || !DividerItemDecoration.isInLastRow(position, spanCount, itemCount)) {
                    this.divider.setBounds(left, top, right, bottom);
                    this.divider.draw(canvas);
                }

                if((allChildrenShown || this.includeTopEdge) && DividerItemDecoration.isInFirstRow(position, spanCount)) {
                    int edgeTop = this.bounds.top + Math.round(ViewCompat.getTranslationY(child));
                    int edgeBottom = this.divider.getIntrinsicHeight() + edgeTop;
                    this.divider.setBounds(left, edgeTop, right, edgeBottom);
                    this.divider.draw(canvas);
                }

                DividerItemDecoration.fillSpanInfo(recyclerView, child, this.spanInfo);
                if(!DividerItemDecoration.isRightmostSpan(this.spanInfo.spanIndex, this.spanInfo.spanSize, spanCount)) {
                    int dividerTop = this.bounds.top + Math.round(ViewCompat.getTranslationY(child));
                    int dividerBottom = Math.round(ViewCompat.getTranslationY(child)) + this.bounds.bottom;
                    int dividerLeft = right - this.divider.getIntrinsicWidth();
                    this.divider.setBounds(dividerLeft, dividerTop, right, dividerBottom);
                    this.divider.draw(canvas);
                }
            }

            canvas.restore();
            return;
        }

        // In reversed horizontal lists, every child gets a bottom divider. Items outside the last
        // group of spanCount positions also get a vertical divider on their left edge, matching
        // the left offset.
        if(reverse) {
            canvas.save();
            int childCount = recyclerView.getChildCount();
            int itemCount = state.getItemCount();
            for(int index = 0; index < childCount; ++index) {
                View child = recyclerView.getChildAt(index);
                recyclerView.getDecoratedBoundsWithMargins(child, this.bounds);
                int left = this.bounds.left + Math.round(ViewCompat.getTranslationX(child));
                int right = this.bounds.right + Math.round(ViewCompat.getTranslationX(child));
                int bottom = this.bounds.bottom + Math.round(ViewCompat.getTranslationY(child));
                int top = bottom - this.divider.getIntrinsicHeight();
                this.divider.setBounds(left, top, right, bottom);
                this.divider.draw(canvas);
                if(!DividerItemDecoration.isInLastRow(recyclerView.getChildAdapterPosition(child), spanCount, itemCount)) {
                    int dividerTop = this.bounds.top + Math.round(ViewCompat.getTranslationY(child));
                    int dividerBottom = Math.round(ViewCompat.getTranslationY(child)) + this.bounds.bottom;
                    int dividerRight = this.divider.getIntrinsicWidth() + left;
                    this.divider.setBounds(left, dividerTop, dividerRight, dividerBottom);
                    this.divider.draw(canvas);
                }
            }

            canvas.restore();
            return;
        }

        // Forward horizontal lists work the same way, except that the vertical divider sits inside
        // the right edge.
        canvas.save();
        int childCount = recyclerView.getChildCount();
        int itemCount = state.getItemCount();
        for(int index = 0; index < childCount; ++index) {
            View child = recyclerView.getChildAt(index);
            int position = recyclerView.getChildAdapterPosition(child);
            recyclerView.getDecoratedBoundsWithMargins(child, this.bounds);
            int left = this.bounds.left + Math.round(ViewCompat.getTranslationX(child));
            int right = this.bounds.right + Math.round(ViewCompat.getTranslationX(child));
            int bottom = this.bounds.bottom + Math.round(ViewCompat.getTranslationY(child));
            int top = bottom - this.divider.getIntrinsicHeight();
            this.divider.setBounds(left, top, right, bottom);
            this.divider.draw(canvas);
            if(!DividerItemDecoration.isInLastRow(position, spanCount, itemCount)) {
                int dividerTop = this.bounds.top + Math.round(ViewCompat.getTranslationY(child));
                int dividerBottom = Math.round(ViewCompat.getTranslationY(child)) + this.bounds.bottom;
                int dividerLeft = right - this.divider.getIntrinsicWidth();
                this.divider.setBounds(dividerLeft, dividerTop, right, dividerBottom);
                this.divider.draw(canvas);
            }
        }

        canvas.restore();
    }

    /**
     * Holds the layout manager's span count, orientation and reverse flag. The constructor fills
     * it at once, and the same instance is refilled on later calls.
     */
    private static final class GridInfo {
        public int orientation;
        public boolean reverseLayout;
        public int spanCount;

        public GridInfo(RecyclerView recyclerView) {
            DividerItemDecoration.fillGridInfo(recyclerView, this);
        }
    }

    /**
     * Span position of one child as written by fillSpanInfo; -1 marks a value not yet filled.
     */
    private static final class SpanInfo {
        public int spanIndex;
        public int spanSize;

        public SpanInfo() {
            this.spanIndex = -1;
            this.spanSize = -1;
        }
    }

}
