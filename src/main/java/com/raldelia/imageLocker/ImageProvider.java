/*
 * Keeps hidden pictures' rows in one SQLite table and serves them through the content provider
 * calls. UriMatcher tells apart the whole table (images) and a single row (images/#). where()
 * turns a single-row Uri into an _id condition that query, delete and update share. insert adds to
 * the table and returns the new row's Uri. The database opens lazily, on the first call that asks
 * the helper for it.
 */
package com.raldelia.imageLocker;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The hidden pictures, one row each, behind HideImageList.CONTENT_URI. The columns follow
 * DataItem's fields in order, so that _id, name and path come first.
 */
public class ImageProvider extends ContentProvider {
    private static final String TABLE = "images";

    private static final int IMAGES = 1;

    private static final int IMAGE_ID = 2;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // The authority here has to match the one the callers' Uris carry; otherwise match() gives
        // NO_MATCH and where() throws.
        MATCHER.addURI("com.raldelia.imageLocker.IMAGES", "images", IMAGES);
        MATCHER.addURI("com.raldelia.imageLocker.IMAGES", "images/#", IMAGE_ID);
    }

    private SQLiteOpenHelper mHelper;

    @Override
    public boolean onCreate() {
        // Version 1, with the table created in onCreate; the helper opens the file only when a
        // database is first requested.
        mHelper = new SQLiteOpenHelper(getContext(), "images.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, path TEXT,"
                        + " originalPath TEXT, folderName TEXT, folderPath TEXT, thumbnailPath TEXT, height INTEGER, width INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /**
     * images/# narrows the caller's selection to that row.
     */
    private String where(Uri uri, String selection) {
        switch (MATCHER.match(uri)) {
            case IMAGES:
                return selection;
            case IMAGE_ID:
                String byId = "_id = " + ContentUris.parseId(uri);
                // The caller's selection is wrapped in parentheses so an OR inside it can't widen
                // the id condition. For example, images/7 with "name = ?" becomes "_id = 7 AND
                // (name = ?)".
                return selection == null ? byId : byId + " AND (" + selection + ")";
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return mHelper.getReadableDatabase().query(TABLE, projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The new row id is appended to the Uri the caller passed, so inserting at images returns
        // images/<id>.
        return ContentUris.withAppendedId(uri, mHelper.getWritableDatabase().insert(TABLE, null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return mHelper.getWritableDatabase().delete(TABLE, where(uri, selection), selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return mHelper.getWritableDatabase().update(TABLE, values, where(uri, selection), selectionArgs);
    }
}
