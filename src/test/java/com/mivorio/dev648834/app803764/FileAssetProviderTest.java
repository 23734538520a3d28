/*
 * Tests the content provider registered in the manifest by resolving content URIs through the
 * application's ContentResolver. A present asset is listed with its name, size and JPEG type and
 * opens as a stream. A missing one is listed without a size and fails to open.
 */
package com.mivorio.dev648834.app803764;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    private static final String BASE = "content://com.mivorio.dev648834.app803764.provider.FileAssetProvider/";
    private static final Uri PHOTO = Uri.parse(BASE + "Gallery153327/gallery_803764_648834_153327/photo_1.jpg");
    private static final Uri MISSING = Uri.parse(BASE + "Gallery153327/missing.jpg");

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void theManifestProviderServesAnAssetByUri() throws Exception {
        // The expected size is read straight from the asset manager, so the provider's reported
        // size is checked against the packaged file.
        long length;
        try (AssetFileDescriptor asset = RuntimeEnvironment.getApplication().getAssets()
                .openFd("Gallery153327/gallery_803764_648834_153327/photo_1.jpg")) {
            length = asset.getLength();
        }
        try (Cursor cursor = resolver.query(PHOTO, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("photo_1.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
        }
        assertEquals("image/jpeg", resolver.getType(PHOTO));

        try (AssetFileDescriptor typed = resolver.openTypedAssetFileDescriptor(PHOTO, "image/*", null)) {
            assertEquals(length, typed.getLength());
        }
        try (InputStream in = resolver.openAssetFileDescriptor(PHOTO, "r").createInputStream()) {
            // 0xFF 0xD8 is the JPEG start-of-image marker, so real file bytes are served, not just
            // metadata.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
    }

    @Test
    public void aMissingAssetFailsToOpenAndIsListedWithoutASize() {
        try (Cursor cursor = resolver.query(MISSING, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // The row exists but has no SIZE column, since no length can be known.
            assertFalse(cursor.getColumnIndex(OpenableColumns.SIZE) >= 0);
            // The _data column holds only the file name, not a full path.
            assertEquals("missing.jpg", cursor.getString(cursor.getColumnIndex("_data")));
        }
        try {
            resolver.openAssetFileDescriptor(MISSING, "r");
            fail();
        } catch (FileNotFoundException e) {
            // The exception message names the full URI.
            assertEquals("Unable to open " + MISSING, e.getMessage());
        }
    }
}
