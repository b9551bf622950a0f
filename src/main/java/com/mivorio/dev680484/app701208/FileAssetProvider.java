/*
 * A content provider that serves files from the app's assets under URI paths. query returns one
 * row naming the file with a JPEG MIME type, adding its size when the asset opens, and both asset
 * open calls return the asset's file descriptor or throw FileNotFoundException. Writes change
 * nothing and return null or 0.
 */
package com.mivorio.dev680484.app701208;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    /**
     * Set in onCreate and used by each later call.
     */
    private AssetManager assetManager;

    public boolean onCreate() {
        this.assetManager = getContext().getAssets();
        return true;
    }

    private static String unableToOpenMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    /**
     * Every URI is reported as JPEG, whatever the asset holds.
     */
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Drops the leading slash, so a path of /photo.jpg names the asset photo.jpg.
        String assetName = uri.getPath().substring(1);
        long length = 0;
        if (assetName != null) {
            try {
                AssetFileDescriptor fd = this.assetManager.openFd(assetName);
                if (fd != null) {
                    length = fd.getLength();
                    try {
                        fd.close();
                    } catch (IOException e) {
                    }
                }
            } catch (IOException e2) {
            }
        }
        // A length of 0, from a failed open or an empty asset, leaves out the _size column, so
        // callers see three columns instead of four.
        String[] cursorColumns = length == 0 ? new String[]{"_display_name", "mime_type", "_data"} : new String[]{"_display_name", "_size", "mime_type", "_data"};
        MatrixCursor cursor = new MatrixCursor(cursorColumns);
        Object[] cursorValues = length == 0 ? new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()} : new Object[]{uri.getLastPathSegment(), length, "image/jpeg", uri.getLastPathSegment()};
        cursor.addRow(cursorValues);
        return cursor;
    }

    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Returns no descriptor here; readers get the asset through openAssetFile or
     * openTypedAssetFile.
     */
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    /**
     * The MIME filter and options are ignored; any asset that opens is returned.
     */
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        String assetName = uri.getPath().substring(1);
        if (assetName == null) {
            throw new FileNotFoundException(unableToOpenMessage(uri));
        }
        try {
            return this.assetManager.openFd(assetName);
        } catch (IOException e) {
            throw new FileNotFoundException(unableToOpenMessage(uri));
        }
    }

    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String assetName = uri.getPath().substring(1);
        if (assetName == null) {
            throw new FileNotFoundException(unableToOpenMessage(uri));
        }
        try {
            return this.assetManager.openFd(assetName);
        } catch (IOException e) {
            throw new FileNotFoundException(unableToOpenMessage(uri));
        }
    }
}
