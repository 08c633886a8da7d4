/*
 * Contract for a closable, indexed collection of images that can be looked up by position, image
 * or URI, have items removed, and be grouped into named buckets.
 */
package com.raldelia.imageLocker.gallery;

import android.net.Uri;

import java.util.HashMap;

public interface IImageList {

    boolean removeImage(IImage oldImage);

    void close();

    /**
     * get id -> name mapping of buckets.
     */
    HashMap<String, String> getBucketIds();

    int getCount();

    IImage getImageAt(int i);

    int getImageIndex(IImage image);

    IImage getImageForUri(Uri itemUri);

    boolean isEmpty();

    boolean removeImageAt(int i);
}
