/*
 * Plain record of one stored image (names, paths, folder, thumbnail and size) that converts itself
 * into ContentValues whose keys equal its field names.
 */
package com.raldelia.imageLocker.bean;

import android.content.ContentValues;

public class DataItem {
    public int _id;

    public String name;

    public String path;

    public String originalPath;

    public String folderName;

    public String folderPath;

    public String thumbnailPath;

    public int height;

    public int width;

    public ContentValues toContentValues() {
        ContentValues v = new ContentValues();

        // A negative _id counts as unset and is left out; since _id defaults to 0, a caller must
        // set it below zero for it to be omitted.
        if (_id >= 0) {
            v.put("_id", _id);
        }

        v.put("name", name);
        v.put("path", path);
        v.put("originalPath", originalPath);
        v.put("folderName", folderName);
        v.put("folderPath", folderPath);
        v.put("thumbnailPath", thumbnailPath);
        v.put("height", height);
        v.put("width", width);

        return v;
    }

}
