/*
 * Shows a scrolling grid of photo thumbnails packaged as app assets, and lets the user open a
 * photo, set it as wallpaper, or share it. onCreate registers a wallpaper-changed receiver, sizes
 * the grid columns from the display, and attaches a ThumbnailAdapter whose view holders report
 * taps to onPhotoClick and build a long-press menu. In that menu the group id picks the action and
 * the item id carries the grid position. onContextItemSelected checks the storage write
 * permission, then calls setPhotoAs, either directly or from onRequestPermissionsResult through
 * selectedPosition. setPhotoAs either streams the asset straight to WallpaperManager or exports it
 * to the public Pictures folder and offers a "set as" chooser. wallpaperPending is set there and
 * cleared by the receiver, so the success toast appears only for changes this screen asked for.
 */
package com.mivorio.dev648834.app803764;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery153327 extends MivorioActivity implements ItemClickListener {
    
    /**
     * The app id, resolved when the activity is created.
     */
    int appId = -1;
    
    /**
     * Indicates whether to allow users to set wallpaper from this grid.
     */
    private static boolean wallpaperAllowed = !LicenseUtils.isRestricted();
    
    /**
     * Indicates whether to allow users to share photos.
     */
    private static boolean shareEnabled = true;
    
    private int lastIndex = -1;
    
    /**
     * Indicates whether the user has requested to set the wallpaper and we haven't received a
     * a wallpaper changed event yet.  We expect to receive a wallpaper chanaged event if 
     * the user did actually change the wallpaper.
     */
    private boolean wallpaperPending = false;
    
    /**
     * Listens for the event of the system's wallpaper changing
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    
    /**
     * Handles dialog display for this activity.
     */
    private static MivorioActivity.RateDialogHelper dialogHelper = new MivorioActivity.RateDialogHelper();
    
    /**
     * Cell width in pixels, computed in onCreate and passed to the adapter as the square thumbnail
     * size.
     */
    private int columnWidth = 0;
    /**
     * Selects the layout manager in onCreate: 1 gives a grid with spanCount columns plus padding
     * decoration, 0 or any other value gives a single column.
     */
    private int layoutMode = 1;
    /**
     * Number of grid columns, derived from the display width in onCreate.
     */
    private int spanCount = 0;
    
    /**
     * The adapter that holds photo index thumbnails to be shown in the index grid.
     */
    ThumbnailAdapter adapter;
    
    /**
     * The recyclerView to display thumbnails in.
     */
    protected RecyclerView recyclerView;
    
    /**
     * LayoutManager used by the recycler view to display thumbnails.   The view could present
     * photos in a grid or in a single column.
     */
    protected RecyclerView.LayoutManager layoutManager;
    
    /**
     * Broadcast receiver that processes wallpaper change system event.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        /**
         * Runs for every system wallpaper change, including ones made outside this screen.
         */
        @Override
        public final void onReceive(Context context, Intent intent) {
            // The toast appears only while a request from setPhotoAs is outstanding, and clearing
            // the flag keeps later unrelated changes from showing it again.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    };
    
    /**
     * Exports the image at the specified index location in the gallery to the public photos directory
     * on the SD card.
     * @param index Index of image to export
     * @param makeWallpaper Whether to name the exported file as a wallpaper
     * @return The public Uri of the image, or null if the image could not be exported.
     */
    private Uri exportImage(int index, boolean makeWallpaper) {
        // Stays null unless a destination name was built and the asset copy finished without an
        // IOException.
        Uri outputUri = null;
        
        // getPhotoPath returns an empty path when the array entry for this index is empty, and in
        // that case nothing is exported.
        String assetPath = getPhotoPath(index);
        if (assetPath != "") {
            
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                String filename = assetUri.getLastPathSegment();
                
                String basename = filename;
                // The extension keeps its leading dot, so "sunset.jpg" yields ".jpg".
                int extensionStart = basename.lastIndexOf(".");
                String extension = basename.substring(extensionStart);
                
                // In wallpaper mode the original extension is kept and the name becomes
                // "wallpaper", so "sunset.png" is saved as "wallpaper.png", or "wallpaper1.png" if
                // that already exists.
                if (makeWallpaper) {
                    if (filename == null || "".equals(filename)) {
                        basename = "wallpaper";
                        extension = ".jpg";
                    } else if (filename != null && !"".equals(filename)) {
                        extensionStart = filename.lastIndexOf(".");
                        extension = filename.substring(extensionStart);
                        basename = "wallpaper";
                    }
                } else {
                    if (filename == null || "".equals(filename)) {
                        basename = "image";
                        extension = ".jpg";
                    }
                }
                
                File dstFile = null;
                File pictureDirectory = null;
                
                // create a directory
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    pictureDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), 
                            File.separator + "Silver Sonic Wallpaper HD");
                } else {
                    pictureDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Silver Sonic Wallpaper HD");
                }
                
                // Make sure the directory exists
                if (!pictureDirectory.exists()) {
                    // The result of mkdirs is ignored. If creation fails, the copy below fails
                    // with an IOException, which is caught and logged, and null is returned.
                    pictureDirectory.mkdirs();
                }
                
                String directoryPath = pictureDirectory.getAbsolutePath();
                if (directoryPath != null) {
                    filename = uniqueFileUri(directoryPath, basename, extension);
                    if (filename != null) {
                        outputUri = Uri.parse(filename);
                    }
                }
                
                if (outputUri != null) {
                    dstFile = new File(outputUri.getPath());
                }
                
                if (dstFile != null) {
                    AssetManager assetManager = getResources().getAssets();
                    AssetFileDescriptor fdesc;
                    
                    try {
                        // openFd throws an IOException for an asset it cannot open as a
                        // descriptor, such as a compressed one, and control then reaches the catch
                        // below with outputUri reset to null.
                        fdesc = assetManager.openFd(assetPath);
                        // A copy failure is logged and null is returned, since the file may be
                        // missing or partial.
                        copyAsset(fdesc, dstFile);
                        
                        // Notify the media store of the new photo
                        Intent mediaIntent = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri);
                        // The media scan runs asynchronously, so setPhotoAs may not find a
                        // MediaStore row yet and falls back to inserting one itself.
                        sendBroadcast(mediaIntent);
                        
                    } catch (IOException e) {
                        e.printStackTrace();
                        outputUri = null;
                    }
                    
                }
            }
        }
        
        return outputUri;
    }
    
    private static String uniqueFileUri(String directory, String basename, String extension) {
        String guess = basename + extension;
        File testFile = new File (directory, guess);
        int addNum = 0;
        while (testFile.exists()) {
            addNum++;
            guess = basename + addNum + extension;
            testFile = new File (directory, guess);
        }
        
        return "file://" + directory + File.separator + guess;

    }
    
    /**
     * Copies the asset in 8 KB chunks. Read and write errors are printed and rethrown to
     * exportImage, and the finally block closes both streams. Closing the buffered output stream
     * is what flushes its last bytes to the file.
     */
    private static void copyAsset(AssetFileDescriptor fdesc, File dstFile) throws IOException {
        InputStream inStream = null;
        BufferedOutputStream outStream = null;
        try
        {
            byte[] buffer = new byte[8192];
            inStream = new BufferedInputStream(fdesc.createInputStream());
            outStream = new BufferedOutputStream(new FileOutputStream (dstFile));
            int length;
            while ((length = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, length);
            }
            
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inStream != null) {
                    inStream.close();
                }
                
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }
    
    /**
     * Maps a grid position to an asset path by looking it up in the photo_files array, which is
     * indexed in step with the photo_index_files array the adapter shows. An index outside the
     * array throws, and an empty entry gives an empty path.
     */
    private String getPhotoPath(int index) {
        String assetPath = "";
        String photoFilesArray[] = getResources().getStringArray(R.array.Gallery153327_photo_files);
        if (photoFilesArray[index] != "") {
            assetPath = "Gallery153327/gallery_803764_648834_153327/" + photoFilesArray[index];
        }
        return assetPath;
    }
    
    /**
     * Does nothing unless wallpaper setting is allowed. On builds before Gingerbread without the
     * chooser option it writes the asset straight to the system wallpaper. Otherwise it exports
     * the photo, resolves a MediaStore content Uri for it, and starts an ATTACH_DATA chooser.
     */
    private void setPhotoAs(int index) {
        Uri path = null;
        
        if (wallpaperAllowed) {
            // Direct path: wallpaperPending is raised before setStream so that the broadcast which
            // follows can show the success toast, and it is lowered again if opening or writing
            // the asset fails.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD && 
                    !PermissionUtils.useSetAsChooser()) {
                String assetPath = getPhotoPath(index);
                if (assetPath != "") {
                    try {
                        wallpaperPending = true;
                        InputStream inStream = getResources().getAssets().open(assetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(inStream);
                        } finally {
                            inStream.close();
                        }
                        Analytics.logEventWithLabel("Photo", "Set as wallpaper", assetPath);
                        Analytics.logEvent("Photo", "Set as wallpaper");
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                
            } else {
                if (wallpaperAllowed) {
                    String assetPath = getPhotoPath(index);
                    if (assetPath != "") {
                        // wallpaperAllowed is true on this branch, so the export is always named
                        // as a wallpaper file.
                        Uri exportedUri = exportImage(index, wallpaperAllowed);
                        // exportImage returns null when the photo could not be exported.
                        if (exportedUri == null) {
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            return;
                        }
                        File file = new File(exportedUri.getPath());
                        String filePath = file.getAbsolutePath();
                        // Looks for an existing MediaStore image row whose DATA column equals the
                        // exported file's absolute path.
                        Cursor cursor = this.getContentResolver().query(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[] { MediaStore.Images.Media._ID },
                                MediaStore.Images.Media.DATA + "=? ",
                                new String[] { filePath }, null);
                        // An existing MediaStore row for this path is reused. Otherwise a new row
                        // is inserted only when the file really exists; if neither applies, path
                        // stays null and nothing is launched. The cursor is closed once read.
                        if (cursor != null && cursor.moveToFirst()) {
                            int columnId = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                            int id = cursor.getInt(columnId);
                            path = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    String.valueOf(id));
                        } else if (file.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, filePath);
                            path = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                        
                        if (path != null) {
                            // ATTACH_DATA with an image type lets the user pick any app that can
                            // use the picture, such as a wallpaper or contact photo setter. The
                            // grant flags let that app open the content Uri.
                            final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(path, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            final Intent wallpaperIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            // NEW_TASK is added to the chooser intent, so the picked app is
                            // started with that flag.
                            wallpaperIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            
                            // Allow user to set the photo as something now.
                            Analytics.logEventWithLabel("Photo", "Set picture as", assetPath);
                            Analytics.logEvent("Photo", "Set picture as");
                            try {
                                startActivity(wallpaperIntent);
                            } catch (ActivityNotFoundException e) {
                                if (PermissionUtils.shouldRequestPermission()) {
                                    PermissionUtils.requestPermission(this);
                                } else {
                                    try {
                                        if (assetPath != "") {
                                            wallpaperPending = true;
                                            InputStream inStream = getResources().getAssets().open(assetPath);
                                            try {
                                                WallpaperManager.getInstance(this).setStream(inStream);
                                            } finally {
                                                inStream.close();
                                            }
                                            Analytics.logEventWithLabel("Photo", "Set as wallpaper", assetPath);
                                            Analytics.logEvent("Photo", "Set as wallpaper");
                                        }
                                    } catch (IOException ex) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    } catch (NullPointerException npe) {
                                        // We explicitly want to eat the null pointer exception here.
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Launches the appropriate content viewer for the photo at the specified position in the grid.
     * 
     * @param photoPosition Zero-based index position within the grid of the photo to show.
     */
    @Override
    public final void onPhotoClick(int photoPosition) {
        
        // The content activity is looked up by class name at run time. The intent carries the
        // tapped position under "index_position", and CLEAR_TOP reuses an instance already on the
        // back stack.
        try {
            // Resolve the content activity class by name
            Class <? extends Activity> cls =
                    (Class<? extends Activity>) Class.forName("com.mivorio.dev648834.app803764.Gallery153327_Content");
            
            final Intent intent = new Intent(this, cls);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", photoPosition);
            Navigator.launch(this, intent);
            
        } catch (ClassNotFoundException e) {
            // The content activity is missing; nothing to show.
        }
    }
    
    @Override
    protected final boolean isBannerEnabled() {
        // Turns off the base class banner; this screen places its ad in the content area in
        // onCreate instead.
        return false;
    }
    
    @Override
    public final String[] getActivityClasses() {
        // Supplies the base class with the activity class names listed in the activity_000_classes
        // resource array.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getScreenTitle() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery153327_activity_title);
    }
    
    @Override
    protected final boolean shouldShowRate() {
        // dialogHelper is static, so its state is shared by every instance of this activity.
        return dialogHelper.shouldShow(this, "none");
    }
    
    @Override
    protected final void setupLayout() {
        setContentView(R.layout.photo_index_main);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
    }
    
    @Override
     public void onBackPressed() {
         super.onBackPressed();
     }
    
    
    /**
     * Long-press menu items carry the grid position as the item id and the action as the group id
     * (1 wallpaper, 3 share), as set in onCreateContextMenu. An id of -1 matches
     * RecyclerView.NO_POSITION and is passed to the superclass.
     */
    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        boolean handled = true;
        final int itemId     = item.getItemId();
        if (itemId != -1) {
            switch(item.getGroupId()) {
            case 1: // Wallpaper
                if (wallpaperAllowed) {
                    // The photo position and request code are saved first, because after a
                    // permission prompt the flow resumes in onRequestPermissionsResult rather than
                    // here.
                    pendingRequestCode = 2;
                    selectedPosition = itemId;
                    // Exporting writes to shared external storage, so the write permission is
                    // needed before setPhotoAs runs.
                    if (ContextCompat.checkSelfPermission( this, Manifest.permission.WRITE_EXTERNAL_STORAGE )
                            != PackageManager.PERMISSION_GRANTED) {
                        // When the system asks for a rationale, only the OK button starts the
                        // request. Cancel leaves the photo unset, and the saved position waits for
                        // a later attempt.
                        if ( ActivityCompat.shouldShowRequestPermissionRationale( 
                                this, Manifest.permission.WRITE_EXTERNAL_STORAGE ) ) {
                            final String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery153327.this,
                                                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, pendingRequestCode);
                                            break;
                                    }
                                }
                            };

                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setMessage(message)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener).create().show();
                        } else {
                            // Request code 2 matches the case handled in
                            // onRequestPermissionsResult.
                            ActivityCompat.requestPermissions(this,
                                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
                        }
                    } else {
                        // Permission is already held, so the photo is set at once.
                        setPhotoAs(selectedPosition);
                    }
                }
                break;
            // Group 2 is accepted as handled with no action.
            case 2:
                break;
            case 3: // Share
                if (shareEnabled) {
                	Intent chooser = null;
                	if (shareEnabled) {
                		final Intent intent = new Intent(Intent.ACTION_SEND);
                		intent.setType("image/jpeg");
                		String assetPath = getPhotoPath(itemId);
                		if (assetPath != "") {
                			// Shares the asset through the app's file asset content provider by
                			// appending the asset path to its authority. No chooser is built for
                			// an empty path, so nothing starts.
                			Uri uri = Uri.parse("content://com.mivorio.dev648834.app803764.provider.FileAssetProvider/" + assetPath);
                			intent.putExtra(Intent.EXTRA_STREAM, uri);
                			chooser = Intent.createChooser(intent, getString(R.string.share_using));
                		}
                	}
                	if (chooser != null) {
                		startActivity(chooser);
                	}
                }
                break;
            default:
                // Group ids other than 1, 2 and 3 are left to the base class.
                handled = super.onContextItemSelected(item);
                break;
            }
            
        } else {
            handled = super.onContextItemSelected(item);
        }
        return handled;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);
        
        // appId keeps any value it already has and is fetched from AppIdProvider only while it is
        // still -1.
        if (appId == -1) {
            appId = AppIdProvider.getAppId(this);
        }
        
        // Setup layout views
        initLayout();
        
        // Determine a reasonable column width
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Aims for about three columns on the shorter side, then rounds the count up. On
            // 1000x1800, min(333, 600) = 333, 1000 / 333 = 3, and 3 < 3.003 makes it 4 columns of
            // 250. On 1080x1920 the result is exactly 3 columns of 360.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / columnWidth;
            if (spanCount < ((double) display.getWidth() / (double) columnWidth)) {
                spanCount++;
            }
            columnWidth = display.getWidth() / spanCount;
            
            // Fixed size tells RecyclerView that adapter changes do not alter its own dimensions,
            // which saves layout passes.
            recyclerView.setHasFixedSize(true);
            switch(layoutMode) {
            case 0:
                layoutManager = new LinearLayoutManager(this);
                break;
            case 1:
                layoutManager = new GridLayoutManager(this, spanCount);
                break;
            default:
                layoutManager = new LinearLayoutManager(this);
            }
        
            recyclerView.setLayoutManager(layoutManager);
            // The adapter receives the computed cell width as its thumbnail size and this activity
            // as its click listener.
            adapter = new ThumbnailAdapter(this, columnWidth, this);
            if (layoutMode == 1) {
                // Padding between cells is added only in grid mode.
                recyclerView.addItemDecoration(new PaddingItemDecoration(this, 4f));
            }
            
            recyclerView.setAdapter(adapter);
        }
        
        // Setup any ads for the content ad area
        LinearLayout adView = (LinearLayout) findViewById(R.id.contentAdLayout);
        // Places the content-area ad banner configured for this screen in the contentAdLayout
        // view.
        AdBanner.setup(this, adView, AdConfig.BannerPosition.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }
    
    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
     return super.onOptionsItemSelected(item);
    }
    
    
    /**
     * This method is called after the user is presented with a system dialog prompting
     * him/her to enable or disable permission for this app.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2 : {
                // grantResults is empty when the permission dialog was dismissed without an
                // answer, so the photo is set only on an explicit grant of the first permission.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setPhotoAs(selectedPosition);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    
    /**
     * Grid position saved by the wallpaper menu action and consumed after the permission result.
     */
    private int selectedPosition;
    int pendingRequestCode;
    
    /**
     * Static adapter that reads only the outer class's static flags. It binds one thumbnail per
     * entry of the photo_index_files array.
     */
    public final static class ThumbnailAdapter extends RecyclerView.Adapter {
        
        public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder 
            implements View.OnClickListener, View.OnCreateContextMenuListener {
            
            ImageView thumbnail = null;
            
            private ItemClickListener clickListener;
            
            // Create new holder with views
            public ThumbnailViewHolder(View itemView, int thumbnailSize, ItemClickListener listener) {
                super(itemView);
                
                clickListener = listener;
                
                itemView.setOnClickListener(this);
                // The long-press menu is attached only when at least one of its actions is
                // enabled, so with both disabled a long press shows nothing.
                if (wallpaperAllowed || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                
                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Width and height are both set to thumbnailSize, which makes every cell a
                    // square of the column width.
                    LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(lparams);
                }
            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // Gets the position in the grid for the card the user selected.
                    final int position = getAdapterPosition();
                    clickListener.onPhotoClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                int position = this.getAdapterPosition();
                
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperAllowed) {
                    // Group ids 1 and 3 and the position as item id are the values
                    // onContextItemSelected decodes.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        };
        
        private final LayoutInflater inflater;
        Resources resources;
        String photoIndexFiles[];
        int photoIndexFilesArrayId = R.array.Gallery153327_photo_index_files;
        private ImageLoader imageLoader = null;
        
        private ItemClickListener listener;
        
        private int thumbnailSize;
        
        public ThumbnailAdapter(final Context context, int size, ItemClickListener clickListener) {
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            // The file list is read once at construction. Its length is the item count, and each
            // position indexes it directly.
            photoIndexFiles = resources.getStringArray(photoIndexFilesArrayId);
            
            thumbnailSize = size;
            listener = clickListener;
        }
        
        @Override
        public final int getItemCount() {
            return photoIndexFiles.length;
        }
        
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ThumbnailViewHolder vh = (ThumbnailViewHolder) viewHolder;
            if (vh != null && vh.thumbnail != null) {
                String assetBasePath = "Gallery153327/gallery_803764_648834_153327/";
                
                String thumbPath = assetBasePath + photoIndexFiles[position];
                DrawableTargetCallback thumbCallback = new DrawableTargetCallback(vh.thumbnail, thumbPath);
                // The tag records which asset path this recycled view expects, for the callback
                // created just above with the same view and path.
                vh.thumbnail.setTag(thumbPath);
                BitmapDrawable drawable = imageLoader.loadDrawable(thumbPath, thumbCallback);
                
                // If the image is available right away, show it now.
                if (drawable != null) {
                    // A drawable returned synchronously is shown immediately, and the tag is
                    // cleared since no pending load is tied to this view any more.
                    vh.thumbnail.setImageDrawable(drawable);
                    vh.thumbnail.setTag(null);
                }
            }
        }
        
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each cell is inflated into the parent with attachToRoot false, because RecyclerView
            // attaches the view itself.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailViewHolder(itemView, thumbnailSize, listener);
        }
    } // ThumbnailAdapter
}//class Gallery153327
