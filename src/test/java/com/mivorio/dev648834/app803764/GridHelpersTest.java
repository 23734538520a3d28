/*
 * Tests several RecyclerView helpers under Robolectric: a column grid manager that recomputes its
 * span count once the view has a width, a divider decoration's offsets and drawing for grid and
 * horizontal linear managers, a recycler that drops its adapter when it leaves the window, and the
 * bitmap sampler's halving. Most tests build their recycler through show, which attaches it to the
 * one shared activity and drains the main looper. That way a real layout pass has run before any
 * offsets or span counts are read.
 */
package com.mivorio.dev648834.app803764;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class GridHelpersTest {
    /**
     * Built up to the resumed state once per test instance. Each show call replaces its content
     * view, so only the latest recycler stays attached.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** Six 40 px square items. */
    private static final class Squares extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Every item is a plain 40 by 40 px view that draws nothing. In a 3-column grid this puts
         * item 0 at pixels 0 to 40 on both axes, before offsets are added.
         */
        @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = new View(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(40, 40));
            return new RecyclerView.ViewHolder(view) { };
        }
        @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
        @Override public int getItemCount() { return 6; }
    }

    /**
     * The order matters: manager, then adapter, then attach, then idle. Without draining the
     * looper no layout pass has run, and findViewByPosition would return null.
     */
    private RecyclerView show(RecyclerView recycler, RecyclerView.LayoutManager manager) {
        recycler.setLayoutManager(manager);
        recycler.setAdapter(new Squares());
        activity.setContentView(recycler);
        shadowOf(Looper.getMainLooper()).idle();
        return recycler;
    }

    /** The offsets the decoration gave the item in the recycler's own layout pass. */
    private static Rect offsets(RecyclerView recycler, int position) {
        // Reads the insets the layout manager stored from the decoration's getItemOffsets during
        // layout, so these are the values layout really used. The position must be laid out, or
        // the child is null.
        RecyclerView.LayoutManager manager = recycler.getLayoutManager();
        View child = manager.findViewByPosition(position);
        return new Rect(manager.getLeftDecorationWidth(child), manager.getTopDecorationHeight(child),
                manager.getRightDecorationWidth(child), manager.getBottomDecorationHeight(child));
    }

    private static RecyclerView withDivider(RecyclerView recycler, DividerItemDecoration divider) {
        // Adding a decoration requests a new layout, and idling runs it so the recorded offsets
        // include the divider.
        recycler.addItemDecoration(divider);
        shadowOf(Looper.getMainLooper()).idle();
        return recycler;
    }

    @Test
    @Config(qualifiers = "land")
    public void columnGridWidensItsSpansOnceTheViewHasAWidth() {
        // Asks for 2 spans. Until the view is attached and measured, the manager still reports
        // that count.
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(activity, 2);
        RecyclerView recycler = new RecyclerView(activity);
        recycler.setLayoutManager(manager);
        assertEquals(2, manager.getSpanCount());
        activity.setContentView(recycler);
        shadowOf(Looper.getMainLooper()).idle();
        // 470 px wide, laid out for 320: 3 columns of 156 px come closest to 160
        assertEquals(3, manager.getSpanCount());
        // attached again, it starts from the 2 columns asked for, not from the 3 it computed
        activity.setContentView(new View(activity));
        activity.setContentView(recycler);
        // The reattached recycler needs a fresh layout pass before the span count is recomputed
        // from its width.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, manager.getSpanCount());
    }

    @Test
    public void columnGridKeepsItsSpansInPortrait() {
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(activity, 2);
        // In the default portrait configuration the width-based choice equals the 2 spans asked
        // for, so the count is unchanged.
        show(new RecyclerView(activity), manager);
        assertEquals(2, manager.getSpanCount());
    }

    @Test
    public void dividersOffsetAndDrawForGridAndLinearManagers() {
        DividerItemDecoration divider = new DividerItemDecoration(activity);
        RecyclerView grid = withDivider(show(new RecyclerView(activity), new GridLayoutManager(activity, 3)), divider);
        // In a 3-column grid of 6 items, position 4 is the middle cell of the second row.
        Rect rect = offsets(grid, 4);
        assertTrue(rect.bottom > 0);
        // A grid cell gets a divider only on its right and bottom, and of equal thickness. The
        // bottom value therefore stands for the divider size in the checks that follow.
        assertEquals(new Rect(0, 0, rect.bottom, rect.bottom), rect);
        // The bitmap matches the laid-out recycler. draw runs the decoration's drawing along with
        // the children.
        Bitmap pixels = Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888);
        grid.draw(new Canvas(pixels));
        // below the first item and right of it, not inside it
        assertTrue(pixels.getPixel(20, 40) != 0);
        assertTrue(pixels.getPixel(40, 20) != 0);
        // The item view has no background, so any colour here could only come from the decoration
        // painting over the item.
        assertEquals(0, pixels.getPixel(20, 20));

        DividerItemDecoration rowDivider = new DividerItemDecoration(activity);
        RecyclerView row = withDivider(show(new RecyclerView(activity),
                new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)), rowDivider);
        // In the horizontal list the first item gets the same right and bottom offsets as a grid
        // cell.
        assertEquals(new Rect(0, 0, rect.bottom, rect.bottom), offsets(row, 0));
        // The last item, position 5, keeps its bottom offset but gets no right offset, so no
        // divider follows the final item in the scroll direction.
        assertEquals(new Rect(0, 0, 0, rect.bottom), offsets(row, 5));
    }

    @Test
    public void dividersRefuseAnUnknownLayoutManager() {
        DividerItemDecoration divider = new DividerItemDecoration(activity);
        // A vertical linear manager lays out a real child first. Then an anonymous manager,
        // unknown to the decoration, is swapped in.
        RecyclerView recycler = show(new RecyclerView(activity), new LinearLayoutManager(activity));
        View child = recycler.getChildAt(0);
        recycler.setLayoutManager(new RecyclerView.LayoutManager() {
            @Override public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(40, 40);
            }
        });
        try {
            // getItemOffsets is called directly with a fresh State. For this manager it must throw
            // rather than return zero offsets.
            divider.getItemOffsets(new Rect(), child, recycler, new RecyclerView.State());
            fail();
        } catch (UnsupportedOperationException e) {
            assertEquals("Incompatible layout manager.", e.getMessage());
        }
    }

    @Test
    public void detachingRecyclerDropsItsAdapter() {
        RecyclerView recycler = show(new DetachingRecyclerView(activity), new LinearLayoutManager(activity));
        assertNotNull(recycler.getAdapter());
        // Replacing the content view detaches the recycler. The assertion runs without idling, so
        // the adapter must be cleared during the detach itself.
        activity.setContentView(new FrameLayout(activity));
        assertNull(recycler.getAdapter());
    }

    @Test
    public void samplerHalvesUntilThePhotoFitsTheRequestAndTheTextureLimit() throws Exception {
        String photo = "Gallery153327/gallery_803764_648834_153327/photo_1.jpg";
        try (InputStream in = activity.getAssets().open(photo)) {
            // With both limit fields at 0, only the 100 by 100 request bounds the decode, and the
            // result is 60 px wide.
            assertEquals(60, BitmapSampler.decodeSampled(in, 100, 100).getWidth());
        }
        // These limits are static fields shared by every test. The finally block resets them to 0
        // so later tests decode without a texture limit.
        BitmapSampler.maxWidth = 200;
        BitmapSampler.maxHeight = 200;
        try (InputStream in = activity.getAssets().open(photo)) {
            // A 1000 px request alone is not the binding limit here, so the 200 px limit is. The
            // result, 120 px, is one halving fewer than the 60 px above.
            assertEquals(120, BitmapSampler.decodeSampled(in, 1000, 1000).getWidth());
        } finally {
            BitmapSampler.maxWidth = 0;
            BitmapSampler.maxHeight = 0;
        }
    }
}
