/*
 * Read-only content provider that serves files from the app's assets. The asset path is the URI
 * path with its leading slash removed. Every URI is reported as image/jpeg. query returns a single
 * metadata row whose size column appears only when the asset's length could be read. The write
 * operations change nothing, and openFile returns null, so callers must use the asset-descriptor
 * methods.
 */
package com.mivorio.dev648834.app803764;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    private AssetManager assetManager;

    /**
     * Builds a localized error message that includes the URI, used for every open failure.
     */
    private static String getOpenFailureMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    public String getType(Uri uri) {
        return "image/jpeg";
    }

    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    public boolean onCreate() {
        // Cached here so every open and query uses the same AssetManager.
        this.assetManager = getContext().getAssets();
        return true;
    }

    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Strips the leading slash, e.g. the path /images/a.jpg becomes the asset name
        // images/a.jpg.
        String assetPath = uri.getPath().substring(1);
        if (assetPath != null) {
            try {
                return this.assetManager.openFd(assetPath);
            } catch (IOException e) {
                // Turns the asset I/O error into FileNotFoundException, the exception this method
                // declares.
                throw new FileNotFoundException(getOpenFailureMessage(uri));
            }
        } else {
            throw new FileNotFoundException(getOpenFailureMessage(uri));
        }
    }

    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle bundle) throws FileNotFoundException {
        // Ignores the MIME filter and resolves the path the same way as openAssetFile.
        String assetPath = uri.getPath().substring(1);
        if (assetPath != null) {
            try {
                return this.assetManager.openFd(assetPath);
            } catch (IOException e) {
                throw new FileNotFoundException(getOpenFailureMessage(uri));
            }
        } else {
            throw new FileNotFoundException(getOpenFailureMessage(uri));
        }
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String assetPath = uri.getPath().substring(1);
        // Stays 0 when the asset cannot be opened; such failures are swallowed, so a query on a
        // missing asset still returns a row.
        long size = 0;
        if (assetPath != null) {
            try {
                AssetFileDescriptor descriptor = this.assetManager.openFd(assetPath);
                if (descriptor != null) {
                    size = descriptor.getLength();
                    // The descriptor is opened only to read its length, so it is closed right
                    // away.
                    descriptor.close();
                }
            } catch (IOException e) {
            }
        }
        // A size of 0 selects the three-column layout without SIZE, so the row width must match
        // the choice made here.
        MatrixCursor matrixCursor = size == 0 ? new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA}) : new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA});
        if (size == 0) {
            // The display name and DATA both use the last path segment, e.g. a.jpg for
            // /images/a.jpg.
            matrixCursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        } else {
            matrixCursor.addRow(new Object[]{uri.getLastPathSegment(), size, "image/jpeg", uri.getLastPathSegment()});
        }
        return matrixCursor;
    }

    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        return 0;
    }
}
