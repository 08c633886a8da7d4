/*
 * Lists the media store's external pictures in one bucket, reading each one's id, file path and
 * display name. getBucketIds instead scans every external picture for its bucket id and bucket
 * name. getImageId and loadImageFromCursor read PROJECTION's columns by index.
 */
package com.raldelia.imageLocker.gallery;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore.Images;

import java.util.HashMap;

/**
 * The pictures of one bucket of the system's media store.
 */
public class SystemImageList extends BaseImageList {
    /**
     * Index 0 is the id, 1 the file path and 2 the display name; the getters below rely on this
     * order.
     */
    private static final String[] PROJECTION = new String[] {
            Images.Media._ID, Images.Media.DATA, Images.Media.DISPLAY_NAME };

    public SystemImageList(ContentResolver resolver, String bucketId) {
        super(resolver, Images.Media.EXTERNAL_CONTENT_URI, 0, bucketId);
    }

    @Override
    public HashMap<String, String> getBucketIds() {
        Cursor cursor = mContentResolver.query(mBaseUri, new String[] {
                Images.Media.BUCKET_ID, Images.Media.BUCKET_DISPLAY_NAME }, null, null, null);
        try {
            HashMap<String, String> hash = new HashMap<String, String>();
            while (cursor.moveToNext()) {
                // Pictures in the same bucket share its id, so later rows overwrite the same key
                // and each bucket appears once.
                hash.put(cursor.getString(0), cursor.getString(1));
            }
            return hash;
        } finally {
            cursor.close();
        }
    }

    @Override
    protected Cursor createCursor() {
        // The bucket id is bound as an argument rather than pasted into the selection text.
        return mContentResolver.query(mBaseUri, PROJECTION, Images.Media.BUCKET_ID + " = ?",
                new String[] { mBucketId }, null);
    }

    @Override
    protected long getImageId(Cursor cursor) {
        return cursor.getLong(0);
    }

    @Override
    protected BaseImage loadImageFromCursor(Cursor cursor) {
        long id = cursor.getLong(0);
        return new BaseImage(this, mContentResolver, id, cursor.getPosition(), contentUri(id),
                cursor.getString(1), "image/*", 0, cursor.getString(2), 0);
    }
}
