package com.raldelia.imageLocker.gallery;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * A hidden picture: a row of the app's provider.
 */
public class HideImage extends BaseImage {

    public HideImage(BaseImageList container, ContentResolver cr, long id, int index, Uri uri,
            String dataPath, String mimeType, long dateTaken, String title, int rotation) {
        super(container, cr, id, index, uri, dataPath, mimeType, dateTaken, title, rotation);
    }
}
