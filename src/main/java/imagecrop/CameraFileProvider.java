package imagecrop;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Lets the camera app write a photo into a file in this app's cache folder. The crop screen hands
 * the camera the file's content URI with a one-time write grant; the provider is not exported.
 */
public class CameraFileProvider extends ContentProvider {

	/** content://<package>.imagecrop/<path under the cache folder> */
	public static Uri getUri(Context context, File file) {
		String cacheDir = context.getCacheDir().getAbsolutePath();
		return new Uri.Builder().scheme("content")
				.authority(context.getPackageName() + ".imagecrop")
				.path(file.getAbsolutePath().substring(cacheDir.length())).build();
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		File file = new File(getContext().getCacheDir(), uri.getPath());
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
