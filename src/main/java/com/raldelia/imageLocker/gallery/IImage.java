package com.raldelia.imageLocker.gallery;

import android.net.Uri;

/**
 * One picture of an image list.
 */
public interface IImage {

    /**
     * The picture's row in the provider that listed it.
     */
    Uri fullSizeImageUri();

    /**
     * The file that holds the picture.
     */
    String getDataPath();
}
