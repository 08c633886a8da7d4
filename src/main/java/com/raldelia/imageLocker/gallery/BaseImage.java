package com.raldelia.imageLocker.gallery;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * A picture of a list's cursor row. Two images are equal when their Uri is, since a list makes new
 * objects for the same row.
 */
public class BaseImage implements IImage {
    protected final Uri mUri;

    protected final String mDataPath;

    public BaseImage(BaseImageList container, ContentResolver cr, long id, int index, Uri uri,
            String dataPath, String mimeType, long dateTaken, String title, int rotation) {
        mUri = uri;
        mDataPath = dataPath;
    }

    @Override
    public Uri fullSizeImageUri() {
        return mUri;
    }

    @Override
    public String getDataPath() {
        return mDataPath;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof IImage && mUri.equals(((IImage) other).fullSizeImageUri());
    }

    @Override
    public int hashCode() {
        return mUri.hashCode();
    }
}
