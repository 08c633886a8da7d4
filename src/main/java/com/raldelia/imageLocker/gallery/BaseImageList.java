/*
 * Gives IImageList a lazily made cursor. Subclasses supply the query, the id column and how a row
 * becomes an image, and this class answers counts, positions and lookups from that one cursor.
 * Removing an image deletes its row through the resolver, then closes the cursor so the next call
 * queries again and no longer sees the row. close() may be called at any time, and the next read
 * reopens the cursor.
 */
package com.raldelia.imageLocker.gallery;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;

/**
 * An image list over the cursor that a subclass makes; the cursor is made on first use and again
 * after a removal.
 */
public abstract class BaseImageList implements IImageList {
    protected ContentResolver mContentResolver;

    protected Uri mBaseUri;

    protected String mBucketId;

    private Cursor mCursor;

    public BaseImageList(ContentResolver resolver, Uri uri, int sort, String bucketId) {
        mContentResolver = resolver;
        mBaseUri = uri;
        mBucketId = bucketId;
    }

    protected abstract Cursor createCursor();

    protected abstract long getImageId(Cursor cursor);

    protected abstract BaseImage loadImageFromCursor(Cursor cursor);

    protected Uri contentUri(long id) {
        return ContentUris.withAppendedId(mBaseUri, id);
    }

    /**
     * There is no locking; this one cursor serves every read until close() drops it.
     */
    private Cursor getCursor() {
        if (mCursor == null) {
            mCursor = createCursor();
        }
        return mCursor;
    }

    @Override
    public int getCount() {
        return getCursor().getCount();
    }

    @Override
    public boolean isEmpty() {
        return getCount() == 0;
    }

    @Override
    public IImage getImageAt(int i) {
        Cursor cursor = getCursor();
        // moveToPosition fails for any position outside 0..count-1, so such an index, including
        // the -1 from indexOf, gives null.
        return cursor.moveToPosition(i) ? loadImageFromCursor(cursor) : null;
    }

    @Override
    public int getImageIndex(IImage image) {
        return indexOf(ContentUris.parseId(image.fullSizeImageUri()));
    }

    private int indexOf(long id) {
        Cursor cursor = getCursor();
        // Resetting to before the first row makes the scan start at the top, whatever position
        // getImageAt left the cursor at.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            if (getImageId(cursor) == id) {
                return cursor.getPosition();
            }
        }
        return -1;
    }

    @Override
    public IImage getImageForUri(Uri itemUri) {
        return getImageAt(indexOf(ContentUris.parseId(itemUri)));
    }

    @Override
    public boolean removeImage(IImage oldImage) {
        // A delete that matched no row keeps the cursor open and reports false.
        if (mContentResolver.delete(oldImage.fullSizeImageUri(), null, null) == 0) {
            return false;
        }
        close();
        return true;
    }

    @Override
    public boolean removeImageAt(int i) {
        IImage image = getImageAt(i);
        return image != null && removeImage(image);
    }

    @Override
    public void close() {
        if (mCursor != null) {
            mCursor.close();
            mCursor = null;
        }
    }
}
