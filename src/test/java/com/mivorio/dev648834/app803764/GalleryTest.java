/*
 * Robolectric tests of the photo grid opened through the package's launch intent. Thumbnails load
 * and size to the column width, and a tap opens the viewer once at its index. The long-press menu
 * offers only share until the licence-gated wallpaper field is set, and sharing sends a provider
 * URI. Setting a wallpaper reuses an existing media store row, or asks for storage through a
 * rationale dialog. The After step resets the gated static field, so later tests start behind the
 * check again.
 */
package com.mivorio.dev648834.app803764;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    private Application app;
    private Gallery153327 grid;
    private RecyclerView recycler;

    @Before
    public void startGrid() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Confirms that the manifest's launcher entry is this grid before the grid is built with
        // that intent.
        assertEquals(Gallery153327.class.getName(), launch.getComponent().getClassName());
        grid = Robolectric.buildActivity(Gallery153327.class, launch).setup().get();
        recycler = (RecyclerView) grid.findViewById(R.id.recycler);
    }

    @After
    public void restoreLicence() throws Exception {
        // The field is static, so null works as the instance, and the reset must run after every
        // test.
        Await.allowWallpaper(Gallery153327.class, null, false);
    }

    private View entry(int position) {
        // A position that is not laid out gives a null holder and a NullPointerException here.
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Builds the entry's long-press menu as the framework does and picks the item of the group. */
    private MenuItem longPressItem(int position, int group) {
        ContextMenuBuilder menu = new ContextMenuBuilder(grid);
        entry(position).createContextMenu(menu);
        // Returns the first item of the group, or null when the group is absent, which the menu
        // test relies on.
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == group) {
                return menu.getItem(i);
            }
        }
        return null;
    }

    @Test
    public void photoIndexShowsAThumbnailPerPhoto() throws Exception {
        assertEquals("Photos", grid.getTitle().toString());
        assertEquals(4, recycler.getAdapter().getItemCount());
        // 320 px wide: a third of the shorter side gives 106 px, rounded up to 4 columns of 80 px
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        assertEquals(DensityUtils.toPixels(grid, 2f), recycler.getPaddingLeft());
        // Thumbnails decode on background threads; each wait idles the main looper so their posted
        // callbacks set the drawables.
        Await.until(() -> {
            for (int i = 0; i < 4; i++) {
                if (((ImageView) entry(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
        ImageView third = (ImageView) entry(2).findViewById(R.id.thumbnail);
        assertEquals(80, third.getLayoutParams().width);
        // The thumbnail's tag is null once its drawable is in place.
        assertNull(third.getTag());
        assertEquals(0, ((LinearLayout) grid.findViewById(R.id.contentAdLayout)).getChildCount());
    }

    @Test
    public void tappingAThumbnailOpensTheViewerAtItsIndexOnce() {
        entry(2).performClick();
        Intent started = shadowOf(grid).getNextStartedActivity();
        assertEquals(Gallery153327_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("index_position", -1));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // A second started activity would mean the click launched twice.
        assertNull(shadowOf(grid).getNextStartedActivity());
    }

    @Test
    public void theLicenceCheckLeavesOnlyShareInTheLongPressMenu() {
        // Group 1 holds the wallpaper item, which is absent while the licence field is false;
        // group 3 holds share.
        assertNull(longPressItem(0, 1));
        assertEquals("Share", longPressItem(0, 3).getTitle().toString());
    }

    @Test
    public void sharingFromTheGridGivesTheProviderUri() {
        grid.onContextItemSelected(longPressItem(3, 3));
        Intent send = shadowOf(grid).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.parse("content://com.mivorio.dev648834.app803764.provider.FileAssetProvider/"
                + "Gallery153327/gallery_803764_648834_153327/photo_4.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void wallpaperReusesAnExistingMediaStoreRow() throws Exception {
        // Opens the licence gate for this test only; restoreLicence closes it again.
        Await.allowWallpaper(Gallery153327.class, null, true);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RoboCursor row = new RoboCursor();
        row.setColumnNames(Arrays.asList(MediaStore.Images.Media._ID));
        row.setResults(new Object[][] { { 42 } });
        // The resolver returns id 42 for queries on the external images table, so the wallpaper
        // path should find an existing row.
        shadowOf(app.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);

        grid.onContextItemSelected(longPressItem(1, 1));

        Intent chooser = shadowOf(grid).getNextStartedActivity();
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The attach intent points at the existing row's URI and no insert was made, so the row
        // was reused.
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "42"), attach.getData());
        assertTrue(shadowOf(app.getContentResolver()).getInsertStatements().isEmpty());
    }

    @Test
    public void theRationaleDialogAsksForStorageOnlyOnOk() throws Exception {
        Await.allowWallpaper(Gallery153327.class, null, true);
        // Forces the rationale path, so a dialog appears before any permission request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        grid.onContextItemSelected(longPressItem(0, 1));

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Cancelling the dialog must request nothing.
        assertNull(shadowOf(grid).getLastRequestedPermission());

        grid.onContextItemSelected(longPressItem(0, 1));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Only the positive button leads to the request, under code 2.
        assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(grid).getLastRequestedPermission().requestedPermissions[0]);
    }
}
