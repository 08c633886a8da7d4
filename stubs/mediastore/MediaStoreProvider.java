/*
 * Backs the images table with an in-memory SQLite database that a walk of external storage
 * rebuilds on each images/media query and drops rows for files gone from disk, where the
 * platform's media provider keeps its own lasting index.
 */
package mediastore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the system's media provider, which Robolectric lacks. Register it with
 * Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY). Each query of
 * images/media records the pictures found under external storage (not in dot-folders), keeping
 * each path's _id, and answers with the caller's projection and selection; a delete removes the
 * matched rows and their files. Other tables, such as thumbnails, answer no rows.
 */
public class MediaStoreProvider extends ContentProvider {
    private static final String[] EXTENSIONS = { ".jpg", ".jpeg", ".png", ".gif", ".webp" };

    private SQLiteDatabase mDb;

    @Override
    public boolean onCreate() {
        mDb = SQLiteDatabase.create(null);
        mDb.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, _display_name TEXT,"
                + " bucket_id INTEGER, bucket_display_name TEXT, width INTEGER, height INTEGER)");
        return true;
    }

    private static boolean isMedia(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return segments.size() >= 3 && "media".equals(segments.get(2));
    }

    /** images/media/# narrows the caller's selection to that row. */
    private static String where(Uri uri, String selection) {
        if (uri.getPathSegments().size() == 3) {
            return selection;
        }
        String byId = "_id = " + Long.parseLong(uri.getLastPathSegment());
        return selection == null ? byId : byId + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!isMedia(uri)) {
            return new MatrixCursor(projection == null ? new String[] { "_id" } : projection);
        }
        scan();
        return mDb.query("images", projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (!isMedia(uri)) {
            return 0;
        }
        String where = where(uri, selection);
        Cursor cursor = mDb.query("images", new String[] { "_data" }, where, selectionArgs, null, null, null);
        while (cursor.moveToNext()) {
            new File(cursor.getString(0)).delete();
        }
        cursor.close();
        return mDb.delete("images", where, selectionArgs);
    }

    private void scan() {
        Set<String> found = new HashSet<String>();
        scan(Environment.getExternalStorageDirectory(), found);
        Cursor cursor = mDb.query("images", new String[] { "_data" }, null, null, null, null, null);
        while (cursor.moveToNext()) {
            if (!found.contains(cursor.getString(0))) {
                mDb.delete("images", "_data = ?", new String[] { cursor.getString(0) });
            }
        }
        cursor.close();
    }

    private void scan(File dir, Set<String> found) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.getName().startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                scan(file, found);
            } else if (isPicture(file.getName()) && found.add(file.getPath())) {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getPath(), bounds);
                ContentValues values = new ContentValues();
                values.put("_data", file.getPath());
                values.put("_display_name", file.getName());
                values.put("bucket_id", dir.getPath().toLowerCase().hashCode());
                values.put("bucket_display_name", dir.getName());
                values.put("width", bounds.outWidth);
                values.put("height", bounds.outHeight);
                mDb.insertWithOnConflict("images", null, values, SQLiteDatabase.CONFLICT_IGNORE);
            }
        }
    }

    private static boolean isPicture(String name) {
        for (String extension : EXTENSIONS) {
            if (name.toLowerCase().endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every URI, where the platform's media provider reports a MIME type for
        // its image URIs.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Throws on insert, and update throws too, where the platform's media provider accepts
        // both.
        throw new UnsupportedOperationException("The media store stand-in records files by itself");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The media store stand-in records files by itself");
    }
}
