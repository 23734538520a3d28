/*
 * Shows the gallery's bundled photos one per page in a swipeable pager, building each page from
 * the same index of three parallel string arrays: file names, titles and captions. One caption
 * flag, captionsVisible, is shared by all pages; it is pushed to pages as they scroll into view,
 * toggled from the options menu and kept across recreation under "CaptionState". Share builds a
 * chooser for a content URI that points at the asset. Set as wallpaper first checks storage write
 * permission, then either streams the asset straight to WallpaperManager or exports it to the
 * public Pictures folder, finds or adds it in the media store and opens a "set as" chooser. A
 * receiver for wallpaper-changed broadcasts, live from onCreate to onDestroy, confirms a wallpaper
 * set directly.
 */
package com.mivorio.dev648834.app803764;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Photo gallery viewer.
 * Options include share, set as wallpaper, show/hide captions.
 */
public class Gallery153327_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so one helper serves every instance of this screen; shouldShowRate asks it with the
     * label "none".
     */
    private static MivorioActivity.RateDialogHelper dialogHelper = new MivorioActivity.RateDialogHelper();

    /**
     * Found in onCreate under R.id.pager; every menu action acts on its current item.
     */
    PhotoViewPager photoPager;
    /**
     * Besides supplying pages, its fragmentRefs map lets the caption toggle reach pages that are
     * built but not on screen.
     */
    PhotoPagerAdapter pagerAdapter;

    /**
     * Set to 2 before each storage permission request; onRequestPermissionsResult acts on case 2
     * only.
     */
    private int permissionRequestCode;

    int pendingIndex = -1;
    /**
     * While true, onCreate opens the pager at the "index_position" extra of the launching intent.
     */
    private boolean restoreIndexFromIntent = true;

    /**
     * Fixed at construction from LicenseUtils; gates the context menu entry, the options menu item
     * and setAsWallpaper itself.
     */
    private boolean wallpaperAllowed = !LicenseUtils.isRestricted();
    private boolean shareAllowed = true;
    private boolean captionsDefault = true;
    /**
     * Registered for ACTION_WALLPAPER_CHANGED in onCreate and unregistered in onDestroy, so it
     * lives exactly as long as the activity.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set just before a direct WallpaperManager.setStream and cleared on failure or by the
     * receiver, so only a wallpaper set here produces the success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Passed to every new fragment in getItem and to pages as they scroll in;
     * onOptionsItemSelected flips it and both instance-state hooks read it back.
     */
    private boolean captionsVisible = captionsDefault;
    /**
     * Obtained in onCreate and handed to each page fragment from getItem.
     */
    private CaptionStore captionStore = null;

    // try and write the current photo to external storage
    private Uri exportPhoto( int currentItem, boolean forWallpaper )
    {
        String assetPath = getPhotoPath( currentItem );
        if ( assetPath != "" )
        {
            Uri assetUri = Uri.parse( assetPath );
            if ( assetUri != null )
            {
                // If no name is available, use defaults.
                String imageName = assetUri.getLastPathSegment();
                String imageExtension;
                int extensionStart = imageName.lastIndexOf( "." );
                // The extension runs from the last dot, so a last segment of "sunset.jpg" gives
                // ".jpg".
                imageExtension = imageName.substring( extensionStart );

                // An export for sharing keeps the asset's own name; for wallpaper only the
                // extension is kept, so "sunset.png" becomes "wallpaper" plus ".png".
                if ( !forWallpaper )
                {
                    if ( imageName == null || "".equals( imageName ) )
                    {
                        imageName = "image";
                        imageExtension = ".jpg";
                    }
                }
                else
                {
                    // Save it under the wallpaper name
                    if ( imageName == null || "".equals( imageName ) )
                    {
                        imageName = "wallpaper";
                        imageExtension = ".jpg";
                    }
                    else
                    {
                        extensionStart = imageName.lastIndexOf( "." );
                        imageExtension = imageName.substring( extensionStart );
                        imageName = "wallpaper";
                    }
                }


                // Name of the folder where gallery images will be saved.
                File pictureDirectory;
                // API 8 and later have getExternalStoragePublicDirectory; older builds assemble
                // the same Pictures subfolder path by hand.
                if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO )
                {
                    pictureDirectory = new File( Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_PICTURES ),
                            File.separator + "Silver Sonic Wallpaper HD" );
                }
                else
                {
                    pictureDirectory = new File( Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Silver Sonic Wallpaper HD" );
                }
                if ( !pictureDirectory.exists() )
                {
                    // The mkdirs result is not checked. If it fails, the copy below fails with an
                    // IOException that is logged, and null is returned.
                    pictureDirectory.mkdirs();
                }

                String directoryAbsolutePath = pictureDirectory.getAbsolutePath();
                if ( directoryAbsolutePath != null )
                {
                    // From here on this holds the file URI of the copy
                    directoryAbsolutePath = uniqueFileUri( directoryAbsolutePath, imageName, imageExtension );
                }

                File finalImage = null;
                Uri finalImageUri = null;
                if ( directoryAbsolutePath != null )
                {
                    // The string from uniqueFileUri is parsed back so that getPath gives the plain
                    // file path for the copy target.
                    finalImageUri = Uri.parse( directoryAbsolutePath );
                    if (  finalImageUri != null )
                    {
                        finalImage = new File( finalImageUri.getPath() );

                        if ( finalImage != null )
                        {
                            // AssetManager.openFd works only for assets stored uncompressed in the
                            // APK; a compressed one throws an IOException, which the catch below
                            // turns into a null result.
                            try
                            {
                                // Do the copy.
                                copyAsset( getResources().getAssets().openFd( assetPath ), finalImage );

                                // And have the scanners start.
                                Intent intent = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, finalImageUri );
                                // The scan broadcast is asynchronous, so setAsWallpaper cannot
                                // count on the file already being in the media store and inserts
                                // it itself when it is absent.
                                sendBroadcast( intent );
                            }
                            catch ( IOException e )
                            {
                                e.printStackTrace();
                                // A null result makes setAsWallpaper show the failure toast and
                                // stop.
                                finalImageUri = null;
                            }
                        }
                    }
                }

                return finalImageUri;
            }
        }

        return null;
    }


    private static String uniqueFileUri( String directoryAbsolutePath, String name, String extension )
    {
        String possibleName = name + extension;

        File item = new File( directoryAbsolutePath, possibleName );
        for ( int i = 1; item.exists(); ++i )
        {
            possibleName = name + i + extension;

            item = new File( directoryAbsolutePath, possibleName );
        }

        return "file://" + directoryAbsolutePath + File.separator + possibleName;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getScreenTitle() {
        return "Photo";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery153327_activity_title);
    }

    /**
     * instantiateItem hands back the fragment for the index, creating it through getItem when
     * needed; indexes outside the adapter's range are ignored, which covers position + 1 on the
     * last page.
     */
    private void applyFragmentState( int index, boolean showCaption, boolean animate )
    {
        if ( index < 0 || index >= pagerAdapter.getCount() )
        {
            // Out of range, do nothing
        }
        else
        {
            final PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem( photoPager, index );

            if ( fragment != null )
            {
                fragment.setCaptionVisible( showCaption, animate );
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged( int state )
    {
        // do nothing
    }

    @Override
    public final void onPageScrolled( int position, float offset, int offsetPixels )
    {
        // While a drag is under way, both the page being left and the next one can be visible, so
        // both get the shared caption state, without animation.
        applyFragmentState( position, captionsVisible, false );
        applyFragmentState( position + 1, captionsVisible, false );
    }

    @Override
    public final void onPageSelected( int position )
    {
        photoPager.currentView = null;
        
        // Pages built while the caption flag had another value are brought into line here.
        applyFragmentState( position, captionsVisible, false );
    }

    @Override
    protected final boolean isBannerEnabled() {
        return true;
    }

    @Override
    protected final boolean shouldShowRate() {
        return dialogHelper.shouldShow(this, "none");
    }

    /**
     * Copies the whole asset into target in 8 KB chunks; any IOException is printed and rethrown
     * so exportPhoto's catch sees it, and the streams are closed in finally.
     */
    private static void copyAsset(AssetFileDescriptor assetFd, File target) throws IOException {
        InputStream inputStream=null;
        OutputStream outputStream=null;

        try {
            int bufferSize = 8192;
            byte[] buffer = new byte[bufferSize];

            inputStream = new BufferedInputStream( assetFd.createInputStream() );
            outputStream = new BufferedOutputStream( new FileOutputStream( target ) );

            while ( true )
            {
                int readCount = inputStream.read( buffer );
                // read returns -1 only at end of stream; any other count, including a short read,
                // is written out in full.
                if( readCount == -1 )
                {
                    break;
                }

                // write/copy the bytes to the target file
                outputStream.write( buffer, 0, readCount );
            }
        }
        catch( IOException e )
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            // In all cases, close the input and output streams
            try
            {
                if ( inputStream != null )
                {
                    inputStream.close();
                }
                if ( outputStream != null )
                {
                    outputStream.close();
                }
            }
            catch ( IOException e )
            {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Returns a chooser wrapping an ACTION_SEND whose EXTRA_STREAM is the asset path appended to
     * the app's asset provider authority, or null when sharing is off or the index has no photo
     * path.
     */
    private Intent createShareIntent( int index )
    {
        Intent sendIntent;
        String photoPath = null;

        if ( shareAllowed )
        {
            if( shareAllowed )
            {
                sendIntent = new Intent( Intent.ACTION_SEND );
                // The MIME type is always image/jpeg, whatever the file's extension.
                sendIntent.setType( "image/jpeg" );
                // Image is in custom provider assets
                photoPath = getPhotoPath( index );
                if ( photoPath != "" )
                {
                    sendIntent.putExtra( Intent.EXTRA_STREAM,
                            Uri.parse( "content://com.mivorio.dev648834.app803764.provider.FileAssetProvider/" + photoPath ) );
                }
                else
                {
                    // Can't set it, don't send
                    sendIntent = null;
                }
            }
            else
            {
                // Sharing was disabled
                sendIntent = null;
            }

            if ( sendIntent != null )
            {
                sendIntent = Intent.createChooser( sendIntent, getString( R.string.share_using ) );
            }
        }
        else
        {
            sendIntent = null;
        }

        return sendIntent;
    }

    /**
     * Prefixes the file name at index in Gallery153327_photo_files with the asset folder, so an
     * entry "p1.jpg" gives "Gallery153327/gallery_803764_648834_153327/p1.jpg"; an index out of
     * range gives "". getItem builds the same path inline, so the two must stay in step.
     */
    private String getPhotoPath( int index )
    {
        String[] photoAssets = getResources().getStringArray( R.array.Gallery153327_photo_files );
        String filePath = "";
        if ( index >= 0 && index < photoAssets.length )
        {
            if ( photoAssets[ index ] != "" )
            {
                filePath = new StringBuilder( "Gallery153327" ).append( "/gallery_803764_648834_153327" ).append( "/" ).append( photoAssets[ index ] ).toString();
            }
        }
        return filePath;
    }

    /**
     * Two routes: below API 9, unless PermissionUtils asks for the chooser, the asset stream goes
     * straight to WallpaperManager; otherwise the photo is exported and handed to a "set as"
     * chooser.
     */
    private void setAsWallpaper(int currentItem)
    {
        if ( wallpaperAllowed )
        {
            // Before API 9, set the wallpaper directly from the asset stream.
            if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !PermissionUtils.useSetAsChooser() )
            {
                String photoPath = getPhotoPath( currentItem );
                if ( photoPath != "" )
                {
                    try
                    {
                        // Raised before setStream because setting the wallpaper fires the
                        // broadcast that WallpaperSetReceiver turns into the success toast.
                        wallpaperPending = true;

                        InputStream photoStream = getResources().getAssets().open( photoPath );
                        WallpaperManager manager = WallpaperManager.getInstance( this );
                        try
                        {
                            manager.setStream( photoStream );
                        }
                        finally
                        {
                            // Closed in finally so the asset stream is released even when
                            // setStream throws.
                            photoStream.close();
                        }

                        // Track the category, action and name of the wallpaper.
                        Analytics.logEventWithLabel("Photo", "Set as wallpaper", photoPath);
                        Analytics.logEvent("Photo", "Set as wallpaper");
                    }
                    catch ( IOException e )
                    {
                        // Cleared so that a later wallpaper change made elsewhere does not show a
                        // success toast.
                        wallpaperPending = false;
                        // Stream failed to open, could not set
                        Toast.makeText( this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG ).show();
                    }
                }
            }
            else if ( wallpaperAllowed )
            {
                // Reached on API 9 and later, or whenever PermissionUtils.useSetAsChooser() is
                // true.
                String photoPath = getPhotoPath( currentItem );
                if ( photoPath != "" )
                {
                    // Export it to external storage, where other apps can open it.
                    Uri localUri = exportPhoto( currentItem, wallpaperAllowed );
                    if ( localUri == null )
                    {
                        Toast.makeText( this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG ).show();
                        return;
                    }

                    // Look the exported picture up in the media store, adding it if missing.
                    File finalImage = new File( localUri.getPath() );
                    // The absolute path is the key matched against the media store's DATA column.
                    final String finalPath = finalImage.getAbsolutePath();

                    ContentResolver resolver = getContentResolver();
                    Cursor c = resolver.query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{ MediaStore.Images.Media._ID },
                            MediaStore.Images.Media.DATA + "=? ",
                            new String[]{ finalPath }, null );
                    Uri newPicture = null;

                    // A row that is found becomes a content URI from its _ID; id 42 gives
                    // EXTERNAL_CONTENT_URI followed by "/42".
                    if ( c != null && c.moveToFirst() )
                    {
                        int id = c.getInt( c.getColumnIndex( MediaStore.MediaColumns._ID ) );
                        Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        newPicture = Uri.withAppendedPath( baseUri, "" + id );
                    }
                    else if ( finalImage.exists() )
                    {
                        // No row yet, usually because the scan has not run, so the file is
                        // inserted with only its DATA path.
                        ContentValues values = new ContentValues();
                        values.put( MediaStore.Images.Media.DATA, finalPath );
                        newPicture = resolver.insert( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values );
                    }
                    // The cursor is closed whichever branch ran, including when no row was found.
                    if ( c != null )
                    {
                        c.close();
                    }

                    if ( newPicture != null  )
                    {
                        // ACTION_ATTACH_DATA on a content URI lets the user pick any app that
                        // accepts the picture, such as a wallpaper or contact photo setter.
                        Intent intent = new Intent( Intent.ACTION_ATTACH_DATA );
                        intent.setDataAndType( newPicture, "image/*" );
                        intent.putExtra( "mimeType", "image/*" );

                        // The grant flags let the chosen app open the media store URI without
                        // holding storage permission itself.
                        intent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION );

                        final Intent chooserIntent = Intent.createChooser( intent, getString( R.string.set_as_chooser_title ) );
                        chooserIntent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );

                        Analytics.logEventWithLabel( "Photo", "Set picture as", photoPath );
                        Analytics.logEvent( "Photo", "Set picture as" );

                        try
                        {
                            // When no activity can take the chooser, the code below falls back to
                            // setting the wallpaper directly.
                            startActivity( chooserIntent );
                        }
                        catch( ActivityNotFoundException ex )
                        {
                            // Failed to start, fall back to setting the wallpaper directly
                            if ( PermissionUtils.shouldRequestPermission() )
                            {
                                // PermissionUtils decides whether permission has to be requested
                                // first; in that case no wallpaper is set on this pass.
                                PermissionUtils.requestPermission( this );
                            }
                            else
                            {
                                try
                                {
                                    if ( photoPath != "" )
                                    {
                                        try
                                        {
                                            wallpaperPending = true;

                                            InputStream photoStream = getResources().getAssets().open( photoPath );
                                            WallpaperManager manager = WallpaperManager.getInstance( this );
                                            try
                                            {
                                                manager.setStream( photoStream );
                                            }
                                            finally
                                            {
                                                photoStream.close();
                                            }

                                            Analytics.logEventWithLabel( "Photo", "Set as wallpaper", photoPath );
                                            Analytics.logEvent( "Photo", "Set as wallpaper" );
                                        }
                                        catch ( IOException e )
                                        {
                                            wallpaperPending = false;
                                            Toast.makeText( this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG ).show();
                                        }
                                    }
                                }
                                catch ( NullPointerException e )
                                {
                                    // Ignored
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Receives every ACTION_WALLPAPER_CHANGED while registered; it toasts only when
     * wallpaperPending is set and then always clears the flag.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive( Context context, Intent intent )
        {
            if ( wallpaperPending )
            {
                Toast.makeText( context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG ).show();
            }
            wallpaperPending = false;
        }
    }

    @Override
    protected final void setupLayout() {
		// The photo_main layout must contain R.id.pager and R.id.contentAdLayout, which onCreate
		// looks up.
		setContentView(R.layout.photo_main);
	}

    /**
     * Unpinned themes from the base class are swapped for their pinned counterparts; any other
     * theme is returned unchanged.
     */
    @Override
    public final int getThemeResId() {
        int theme = super.getThemeResId();

        if (theme == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            theme = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (theme == R.style.DetailOverrides_UnpinnedNoImage) {
            theme = R.style.DetailOverrides_PinnedNoImage;
        }

        return theme;
    }



    /**
     * Supplies one PhotoViewerFragment per entry in the files array and records each live fragment
     * by position as a weak reference, so the caption toggle can reach cached pages without
     * keeping them alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {
        // Keep our own fragment cache of the instantiated items
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter( FragmentManager fragmentManager )
        {
            super( fragmentManager );
        }

        @Override
        public final int getCount() {
            return getResources().getStringArray(R.array.Gallery153327_photo_files).length;
        }

        @Override
        public final void destroyItem( ViewGroup container, int position, Object object )
        {
            // The map entry stays, but its reference is cleared so the caption loop skips the
            // destroyed page.
            super.destroyItem( container, position, object );
            // Keep our own cache via weak refs
            WeakReference<Fragment> ref = fragmentRefs.get( position );
            if ( ref != null ) {
                ref.clear();
            }
        }

        /**
         * Reads index in the files, titles and captions arrays together, so all three must be at
         * least as long as the files array, which sets getCount; the current caption flag is
         * passed so new pages match the others.
         */
        @Override
        public final Fragment getItem(int index) {
            Resources resources = getResources();
            PhotoViewerFragment item = null;
            if (resources != null ) {
                String[] files = resources.getStringArray(R.array.Gallery153327_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery153327_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery153327_photo_captions);

                if (files != null && titles != null && captions != null) {
                    item = PhotoViewerFragment.newInstance(new StringBuilder("Gallery153327").append("/gallery_803764_648834_153327").append("/").append(files[index]).toString(), titles[index], captions[index], captionsVisible, captionStore);
                }
            }

            return item;
        }

        @Override
        public final Object instantiateItem( ViewGroup container, int position )
        {
            // super returns the existing fragment for the position or creates one through getItem;
            // whichever comes back replaces any older reference kept for that position.
            Object obj = super.instantiateItem( container, position );

            if ( obj != null )
            {
                // Keep our own cache via weak refs
                PhotoViewerFragment fragment = (PhotoViewerFragment) obj;
                WeakReference<Fragment> ref = fragmentRefs.get( position );
                if ( ref != null ) {
                    ref.clear();
                }
                fragmentRefs.put( position, new WeakReference<Fragment>( fragment ) );
            }

            return obj;
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver( wallpaperReceiver );
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onRestoreInstanceState( Bundle savedInstanceState )
    {
        if ( savedInstanceState != null )
        {
            // The same key and default as onCreate, which also reads this bundle.
            captionsVisible = savedInstanceState.getBoolean( "CaptionState", true );
        }

        super.onRestoreInstanceState( savedInstanceState );
    }

    @Override
    public void onSaveInstanceState( Bundle outState )
    {
        // Save the caption visibility
        super.onSaveInstanceState( outState );

        if ( outState != null )
        {
            // Read back under "CaptionState" in onCreate and onRestoreInstanceState.
            outState.putBoolean( "CaptionState", captionsVisible );
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        initLayout();

        if ( savedInstanceState != null )
        {
            // Without a saved bundle the flag falls back to captionsDefault.
            captionsVisible = savedInstanceState.getBoolean( "CaptionState", true );
        }
        else
        {
            captionsVisible = captionsDefault;
        }
        captionStore = CaptionStore.getInstance( this );

        IntentFilter intentFilter = new IntentFilter( Intent.ACTION_WALLPAPER_CHANGED );
        registerReceiver( wallpaperReceiver, intentFilter );

        pagerAdapter = new PhotoPagerAdapter( getSupportFragmentManager() );

        photoPager = (PhotoViewPager) findViewById( R.id.pager );
        // 16 dp of gap between pages, converted to pixels; at density 2.0 that is 32 px.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        photoPager.setPageMargin( pageMargin );

        photoPager.setAdapter( pagerAdapter );
        // Without this listener, pages scrolled into view would keep the caption state they were
        // built with.
        photoPager.setOnPageChangeListener( this );

        if ( restoreIndexFromIntent )
        {
            Bundle b = getIntent().getExtras();
            int index = -1;
            if ( b != null )
            {
                // A missing extra gives -1, which leaves the pager on its first page; any other
                // value is jumped to without animation.
                index = b.getInt( "index_position", -1 );
            }

            if ( index != -1 )
            {
                photoPager.setCurrentItem( index, false );
            }
        }

        AdBanner.setup(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.BannerPosition.CONTENT);
    }

    /**
     * Every item has id 0, so the group ids, 1 for wallpaper and 3 for share, are what
     * onContextItemSelected dispatches on.
     */
    @Override
    public void onCreateContextMenu( ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo )
    {
        super.onCreateContextMenu( menu, v, menuInfo );

        menu.setHeaderTitle( R.string.photo_context_menu_title );
        if ( wallpaperAllowed )
        {
            menu.add( 1, 0, 0, R.string.photo_context_menu_wallpaper );
        }
        if ( shareAllowed )
        {
            menu.add( 3, 0, 0, R.string.photo_context_menu_share );
        }
    }

    @Override
    public boolean onContextItemSelected( MenuItem item )
    {
        final int currentItem = photoPager.getCurrentItem();
        boolean handled = true;
        if ( currentItem != -1 )
        {
            // Group 2 is accepted and does nothing; unknown groups go to the superclass.
            switch ( item.getGroupId() )
            {
                case 1: // WallpaperAllowed
                    if ( wallpaperAllowed )
                    {
                        setWallpaperWithPermission();
                    }

                    break;

                case 2:
                    break;

                case 3: // ShareAllowed
                    if ( shareAllowed )
                    {
                        final Intent sendIntent = createShareIntent( currentItem );
                        if ( sendIntent != null )
                        {
                            startActivity( sendIntent );
                        }
                    }

                    break;

                default:
                    // not handled.
                    handled = super.onContextItemSelected( item );
                    break;
            }
        }
        else
        {
            // No picture to export
            handled = super.onContextItemSelected( item );
        }
        return handled;
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu )
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate( R.menu.photo_viewer_options_menu, menu );

        if ( menu != null )
        {
            // The captions item and the wallpaper item come from the menu resource and are removed
            // when disabled; share is added in code with R.id.share so onOptionsItemSelected can
            // match it.
            if ( !captionsDefault )
            {
                menu.removeItem(R.id.captions);
            }

            if ( wallpaperAllowed == false )
            {
                menu.removeItem( R.id.set_as_wallpaper );
            }
        }

        if ( shareAllowed == true )
        {
            MenuItem item;
            item = menu.add( Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share );
            if ( item != null )
            {
                item.setShowAsAction( MenuItem.SHOW_AS_ACTION_ALWAYS );
                
                if ( item != null )
                {
                    item.setShowAsAction( MenuItem.SHOW_AS_ACTION_ALWAYS );
                    item.setIcon( R.drawable.ic_share_black_24dp );
                }
            }
        }
        return super.onCreateOptionsMenu( menu );
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item )
    {
        boolean handled = true;

        // The captions case flips the shared flag, animates the change on the current page and
        // applies it without animation to every other page whose fragment is still reachable
        // through fragmentRefs; pages built later take the flag from getItem.
        switch ( item.getItemId() )
        {
            case R.id.captions:
            {
                final int currentItem = photoPager.getCurrentItem();

                captionsVisible = !captionsVisible;

                // Apply visibility to the current fragment
                applyFragmentState( currentItem, captionsVisible, true );

                // Apply to the other cached fragments.
                for ( int i = 0; i < pagerAdapter.getCount(); ++i )
                {
                    WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get( i );
                    // A reference can be missing, cleared by destroyItem, or collected; any of
                    // these skips the page.
                    Fragment frag = ref != null ? ref.get() : null;
                    if ( i != currentItem && frag != null )
                    {
                        PhotoViewerFragment detailFrag = (PhotoViewerFragment) frag;
                        detailFrag.setCaptionVisible( captionsVisible, false );
                    }
                }
                break;
            }

            case R.id.set_as_wallpaper:
            {
                setWallpaperWithPermission();
                break;
            }

            case R.id.share:
            {
                int currentItem = photoPager.getCurrentItem();
                final Intent sendIntent = createShareIntent( currentItem );
                startActivity( sendIntent );
                break;
            }

            default:
                handled = super.onOptionsItemSelected( item );
                break;
        }

        return handled;
    }

    /**
     * With WRITE_EXTERNAL_STORAGE granted, sets the current photo at once; otherwise requests it,
     * first showing an explanation dialog when the system asks for one, and the answer arrives in
     * onRequestPermissionsResult under code 2.
     */
    private void setWallpaperWithPermission()
    {
        permissionRequestCode = 2;
        if ( ContextCompat.checkSelfPermission( this, Manifest.permission.WRITE_EXTERNAL_STORAGE )
                != PackageManager.PERMISSION_GRANTED )
        {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                // Explain to the user why we need to write to storage
                String message = getString( R.string.file_save_permission_request );
                DialogInterface.OnClickListener clickListener =
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick( DialogInterface dialog, int which )
                            {
                                switch ( which )
                                {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        // Positive click
                                        ActivityCompat.requestPermissions( Gallery153327_Content.this,
                                                new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                                permissionRequestCode );
                                        break;

                                    // Cancelling ends the flow; no request is made and no
                                    // wallpaper is set.
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        // Negative click
                                        break;
                                }
                            }
                        };

                AlertDialog.Builder aDialogBuilder = new AlertDialog.Builder( this )
                        .setMessage( message )
                        .setPositiveButton( android.R.string.ok, clickListener )
                        .setNegativeButton( android.R.string.cancel, clickListener );
                AlertDialog aDialog = aDialogBuilder.create();
                aDialog.show();
            }
            else
            {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions( this,
                        new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode );
            }
        }
        else
        {
            // Permission already granted.
            setAsWallpaper( photoPager.getCurrentItem() );
        }
    }

    @Override
    public void onRequestPermissionsResult( int requestCode, String permissions[], int[] grantResults )
    {
        switch ( requestCode )
        {
            case 2:
            {
                // If request is cancelled, the result arrays are empty.
                if ( grantResults.length > 0 && grantResults[ 0 ] == PackageManager.PERMISSION_GRANTED )
                {
                    // Uses the page current when the answer arrives, not when the request was
                    // made.
                    setAsWallpaper( photoPager.getCurrentItem() );
                }
                break;
            }

            default:
                super.onRequestPermissionsResult( requestCode, permissions, grantResults );
                break;
        }
    }
}
