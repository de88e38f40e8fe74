/*
 * Stand-in for the device's media store (authority "media"), not part of the app: a phone that runs
 * this app (legacy storage) accepts the data column, which Robolectric's own fake media provider
 * refuses. The launcher and the tests register it in Robolectric's place. It keeps the inserted rows
 * in memory and answers a query on the data column with the matching rows' columns.
 */
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {
	private final List<ContentValues> mRows = new ArrayList<>();

	@Override
	public boolean onCreate() {
		return true;
	}

	/** Only a selection of the form "_data=?" is understood. */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(projection);
		for(ContentValues row : mRows) {
			if(row.getAsString(MediaStore.MediaColumns.DATA).equals(selectionArgs[0])) {
				Object[] values = new Object[projection.length];
				for(int i = 0; i < projection.length; i++)
					values[i] = row.get(projection[i]);
				cursor.addRow(values);
			}
		}
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		ContentValues row = new ContentValues(values);
		row.put(MediaStore.MediaColumns._ID, mRows.size() + 1);
		mRows.add(row);
		return ContentUris.withAppendedId(uri, mRows.size());
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Changes nothing and returns 0, unlike the device's media store, which updates matching
		// rows.
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}
}
