/*
 * Lists hidden images from one fixed content provider URI, optionally restricted to a single
 * folder, and turns each cursor row into a HideImage. The bucket id given to the constructor is
 * the value matched against folderPath. whereClause and whereClauseArgs both depend on it, and
 * createCursor passes them to the provider query.
 */
package com.raldelia.imageLocker.gallery;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class HideImageList extends BaseImageList implements IImageList {
    @SuppressWarnings("unused")
    private static final String TAG = "HideImageList";

    /**
     * Column positions used by getImageId and loadImageFromCursor. createCursor passes a null
     * projection, so they rely on the provider's default column order putting id, title and path
     * first.
     */
    private static final int INDEX_ID = 0;

    private static final int INDEX_TITLE = 1;

    private static final int INDEX_DATA_PATH = 2;

    public static final Uri CONTENT_URI = Uri.parse("content://com.raldelia.imageLocker.IMAGES/images");

    private static final String WHERE_CLAUSE_WITH_BUCKET_ID = "folderPath = ?";

    private Map<String, String> mFolderIdToPath = new HashMap<String, String>();

    public HideImageList(ContentResolver resolver, Uri imageUri, int sort,
            String bucketId) {
        super(resolver, CONTENT_URI, sort, bucketId);
    }

    @Override
    public HashMap<String, String> getBucketIds() {
        Cursor cursor = mContentResolver.query(mBaseUri, new String[] {
                "folderName", "folderPath" }, null, null,
                null);
        try {
            HashMap<String, String> hash = new HashMap<String, String>();
            while (cursor.moveToNext()) {
                // The map is keyed by folderPath with folderName as the value. A path that appears
                // in many rows keeps one entry, holding the name from the last such row.
                hash.put(cursor.getString(1), cursor.getString(0));
            }
            return hash;
        } finally {
            cursor.close();
        }
    }

    protected String whereClause() {
        // With no bucket id the query is unfiltered. whereClauseArgs returns null in the same
        // case, so the clause and its argument stay paired.
        return mBucketId == null ? null : WHERE_CLAUSE_WITH_BUCKET_ID;
    }

    protected String[] whereClauseArgs() {
        return mBucketId != null ? new String[] { mBucketId } : null;
    }

    @Override
    protected Cursor createCursor() {
        return mContentResolver.query(mBaseUri, null, whereClause(),
                whereClauseArgs(), null);
    }

    @Override
    protected long getImageId(Cursor cursor) {
        return cursor.getLong(INDEX_ID);
    }

    @Override
    protected BaseImage loadImageFromCursor(Cursor cursor) {
        long id = cursor.getLong(INDEX_ID);
        String path = cursor.getString(INDEX_DATA_PATH);
        // Date and orientation are not read from the cursor, so every image gets zero for both.
        long dateTaken = 0;
        int orientation = 0;

        String title = cursor.getString(INDEX_TITLE);
        String mimeType = "ximage";
        // An empty or missing title falls back to the path. For example, a row with an empty title
        // and path /x/a.jpg is titled /x/a.jpg.
        if (title == null || title.length() == 0) {
            title = path;
        }

        return new HideImage(this, mContentResolver, id, cursor.getPosition(),
                contentUri(id), path, mimeType, dateTaken, title, orientation);
    }
}
