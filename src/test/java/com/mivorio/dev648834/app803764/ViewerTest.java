/*
 * Drives the photo viewer activity Gallery153327_Content through Robolectric. The tests cover
 * opening at an index, paging, caption toggling that survives recreation, menu and long-press
 * entries, sharing a provider URI, and the wallpaper export path with its permission request. The
 * helpers build the activity from the "index_position" extra, create a pager page on demand and
 * inflate the options menu into a standalone MenuBuilder so entries can be queried. Tests reaching
 * the wallpaper entry first call Await.allowWallpaper, since without it the entry is absent.
 */
package com.mivorio.dev648834.app803764;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.android.internal.view.menu.MenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {
    /**
     * Shared URIs are this base plus the photo's file name. Index i maps to photo_(i+1).jpg, so
     * index 1 gives photo_2.jpg.
     */
    private static final String SHARE_BASE = "content://com.mivorio.dev648834.app803764.provider.FileAssetProvider/"
            + "Gallery153327/gallery_803764_648834_153327/";
    /**
     * Passed with request code 2 to onRequestPermissionsResult, in the shape the system uses.
     */
    private static final String[] STORAGE = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
    private static final int[] GRANTED = { PackageManager.PERMISSION_GRANTED };

    private final Application app = RuntimeEnvironment.getApplication();

    private static ActivityController<Gallery153327_Content> viewer(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery153327_Content.class);
        intent.putExtra("index_position", index);
        // setup takes the activity through create, start and resume.
        return Robolectric.buildActivity(Gallery153327_Content.class, intent).setup();
    }

    private static View page(Gallery153327_Content viewer, int index) {
        // instantiateItem returns the fragment for that index and creates it if the pager has not
        // yet. Its view is what the assertions inspect.
        return ((PhotoViewerFragment) viewer.pagerAdapter.instantiateItem(viewer.photoPager, index)).getView();
    }

    private static Menu optionsMenu(Gallery153327_Content viewer) {
        // Inflating into a MenuBuilder gives a menu the test can search, independent of any action
        // bar.
        Menu menu = new MenuBuilder(viewer);
        viewer.onCreateOptionsMenu(menu);
        return menu;
    }

    private static Intent startedChooserTarget(Gallery153327_Content viewer) {
        // Share and set-as both start a chooser, and the real target is its EXTRA_INTENT. Reading
        // the started activity consumes it, so each call sees the next one.
        return shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static File wallpaperDir() {
        // The public Pictures subfolder where exported wallpapers are expected.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Silver Sonic Wallpaper HD");
    }

    @Test
    public void viewerOpensAtTheIndexAndSwipesBetweenPages() throws Exception {
        Gallery153327_Content viewer = viewer(2).get();
        // Index 2 opens the third photo, because titles and file names count from 1.
        assertEquals(2, viewer.photoPager.getCurrentItem());
        assertEquals(R.style.DetailOverrides_PinnedNoImage, viewer.getThemeResId());
        View page = page(viewer, 2);
        assertEquals("Photo 3", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("Caption of photo 3", ((TextView) page.findViewById(R.id.caption)).getText().toString());
        ImageView photo = (ImageView) page.findViewById(R.id.photo);
        // The photo loads asynchronously, so the test waits for a drawable before checking its 480
        // px width.
        Await.until(() -> photo.getDrawable() != null);
        assertEquals(480, photo.getDrawable().getIntrinsicWidth());

        // currentView is set by hand so the test can check that changing page clears it.
        viewer.photoPager.currentView = page;
        viewer.photoPager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(viewer.photoPager.currentView);
        assertEquals("Photo 4", ((TextView) page(viewer, 3).findViewById(R.id.title)).getText().toString());
        // No ad is shown, so the ad area stays empty.
        assertEquals(0, ((android.widget.LinearLayout) viewer.findViewById(R.id.contentAdLayout)).getChildCount());
    }

    @Test
    public void captionsToggleOnCachedPagesAndSurviveRotation() {
        ActivityController<Gallery153327_Content> controller = viewer(1);
        Gallery153327_Content viewer = controller.get();
        assertEquals(View.VISIBLE, page(viewer, 1).findViewById(R.id.caption).getVisibility());

        // One toggle hides the caption on the current page and on the cached neighbour, page 2.
        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertEquals(View.GONE, page(viewer, 1).findViewById(R.id.caption).getVisibility());
        assertEquals(View.GONE, page(viewer, 2).findViewById(R.id.caption).getVisibility());

        // recreate destroys and rebuilds the activity. The hidden state must carry over, and it
        // must also apply to page 3, created afterwards.
        viewer = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, page(viewer, 1).findViewById(R.id.caption).getVisibility());
        viewer.photoPager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, page(viewer, 3).findViewById(R.id.caption).getVisibility());

        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, page(viewer, 3).findViewById(R.id.caption).getVisibility());
    }

    @Test
    public void licenceCheckHidesWallpaperEntriesAndTheShareIconShowsOnTheDarkBar() {
        Gallery153327_Content viewer = viewer(0).get();
        Menu menu = optionsMenu(viewer);
        // Without allowWallpaper the wallpaper entry is missing while the captions entry remains.
        assertNull(menu.findItem(R.id.set_as_wallpaper));
        assertNotNull(menu.findItem(R.id.captions));
        ContextMenuBuilder contextMenu = new ContextMenuBuilder(viewer);
        page(viewer, 0).findViewById(R.id.photo).createContextMenu(contextMenu);
        // The long-press menu holds a single entry, in group 3.
        assertEquals(1, contextMenu.size());
        assertEquals(3, contextMenu.getItem(0).getGroupId());

        // Draws the share icon into a 24 px bitmap. A white centre pixel shows it is tinted to
        // stand out on a dark bar.
        Drawable icon = menu.findItem(R.id.share).getIcon();
        Bitmap pixels = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, 24, 24);
        icon.draw(new Canvas(pixels));
        assertEquals(Color.WHITE, pixels.getPixel(12, 12));
    }

    @Test
    public void shareFromOptionsAndFromTheLongPressMenuGivesTheProviderUri() {
        Gallery153327_Content viewer = viewer(1).get();
        shadowOf(viewer).clickMenuItem(R.id.share);
        Intent send = startedChooserTarget(viewer);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse(SHARE_BASE + "photo_2.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));

        ContextMenuBuilder contextMenu = new ContextMenuBuilder(viewer);
        page(viewer, 1).findViewById(R.id.photo).createContextMenu(contextMenu);
        // The long-press entry must share the same provider URI as the options menu.
        viewer.onContextItemSelected(contextMenu.getItem(0));
        assertEquals(Uri.parse(SHARE_BASE + "photo_2.jpg"), startedChooserTarget(viewer).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void wallpaperExportsThePhotoAddsItToTheMediaStoreAndOffersSetAs() throws Exception {
        Gallery153327_Content viewer = viewer(2).get();
        // true makes the wallpaper entries available to this viewer.
        Await.allowWallpaper(Gallery153327_Content.class, viewer, true);
        Menu menu = optionsMenu(viewer);
        viewer.onOptionsItemSelected(menu.findItem(R.id.set_as_wallpaper));
        // Without storage permission, selecting the entry only requests it with code 2, and
        // nothing is written yet.
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
        assertFalse(wallpaperDir().exists());

        shadowOf(app).grantPermissions(STORAGE);
        // Granting first and then delivering the result starts the export.
        viewer.onRequestPermissionsResult(2, STORAGE, GRANTED);
        File exported = new File(wallpaperDir(), "wallpaper.jpg");
        try (InputStream photo = viewer.getAssets().open("Gallery153327/gallery_803764_648834_153327/photo_3.jpg")) {
            // The exported file has as many bytes as the asset stream reports, so the photo is
            // copied rather than re-encoded.
            assertEquals(photo.available(), exported.length());
        }
        // The first media store insert records the exported file's absolute path in its DATA
        // column.
        assertEquals(exported.getAbsolutePath(),
                shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.DATA));

        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // The set-as target must be allowed to read the URI it receives.
        assertTrue((attach.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Strips the trailing numeric id, so the data URI must point at an item under the external
        // images URI.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString(), attach.getData().toString().replaceAll("/\\d+$", ""));
    }

    @Test
    public void deniedStorageLeavesNothingExported() throws Exception {
        Gallery153327_Content viewer = viewer(0).get();
        Await.allowWallpaper(Gallery153327_Content.class, viewer, true);
        // A denied result and an empty result array both leave nothing exported and start no
        // activity.
        viewer.onRequestPermissionsResult(2, STORAGE, new int[] { PackageManager.PERMISSION_DENIED });
        viewer.onRequestPermissionsResult(2, STORAGE, new int[0]);
        assertFalse(wallpaperDir().exists());
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void withoutASetAsAppTheWallpaperIsWrittenDirectlyUnderANewName() throws Exception {
        Gallery153327_Content viewer = viewer(0).get();
        Await.allowWallpaper(Gallery153327_Content.class, viewer, true);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SET_WALLPAPER);
        // Robolectric now resolves intents only against declared activities, so no app takes the
        // set-as intent and the viewer sets the wallpaper itself.
        shadowOf(app).checkActivities(true);

        MenuItem setAsWallpaper = optionsMenu(viewer).findItem(R.id.set_as_wallpaper);
        viewer.onOptionsItemSelected(setAsWallpaper);
        // The second selection finds wallpaper.jpg taken and writes wallpaper1.jpg.
        viewer.onOptionsItemSelected(setAsWallpaper);
        assertTrue(new File(wallpaperDir(), "wallpaper.jpg").exists());
        assertTrue(new File(wallpaperDir(), "wallpaper1.jpg").exists());
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The system wallpaper is set from the 480 px wide photo.
        assertEquals(480, wallpaper.getWidth());

        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Idling delivers the broadcast, and the viewer's response is the "Wallpaper set" toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }
}
