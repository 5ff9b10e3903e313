package com.fentedex.ezlocker.base.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Serves, read-only, the one file AppImageUtils.shareBackupApk shares: the copy of this app's
 * package that backupApk leaves in lionbackup/ on external storage. The share goes through
 * CONTENT_URI because file:// URIs may not leave the app on new Android; the receiving app
 * reads it under the grant that the share intent carries.
 */
public class ApkShareProvider extends ContentProvider {

    /** The provider's root; a shared file is this with the file's name appended. */
    public static final Uri CONTENT_URI = Uri.parse("content://com.fentedex.ezlocker.apkshare");

    private static File getFile(Uri uri) {
        return new File(Environment.getExternalStorageDirectory(), "lionbackup" + File.separator + uri.getLastPathSegment());
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return "application/vnd.android.package-archive";
    }

    /** The name and size receivers show for the attachment. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE });
        cursor.addRow(new Object[] { getFile(uri).getName(), getFile(uri).length() });
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(getFile(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }
}
