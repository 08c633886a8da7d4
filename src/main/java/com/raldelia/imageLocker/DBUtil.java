/*
 * Wraps the content resolver calls on HideImageList.CONTENT_URI in one lazily made shared
 * instance. addImage inserts an item's values, deleteImage removes the row whose id is appended to
 * that Uri, getFolders turns HideImageList's bucket map into folder items, and getImage reads one
 * row back into a DataItem. No method keeps state between calls, so each one goes straight to the
 * provider.
 */
package com.raldelia.imageLocker;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.raldelia.imageLocker.bean.DataItem;
import com.raldelia.imageLocker.gallery.HideImageList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes the hidden pictures' rows of the app's provider.
 */
public class DBUtil {
    private static DBUtil mDBUtil;

    /**
     * Made on the first call, with no locking; every later call returns that same instance.
     */
    public static DBUtil getInstance() {
        if (mDBUtil == null) {
            mDBUtil = new DBUtil();
        }
        return mDBUtil;
    }

    public void addImage(Context context, DataItem item) {
        context.getContentResolver().insert(HideImageList.CONTENT_URI, item.toContentValues());
    }

    public void deleteImage(Context context, DataItem item) {
        // Appending the id gives an images/# Uri, which the provider narrows to that one row.
        context.getContentResolver().delete(ContentUris.withAppendedId(HideImageList.CONTENT_URI, item._id), null, null);
    }

    /**
     * One item a hidden folder, with its folderPath and folderName.
     */
    public List<DataItem> getFolders(Context context) {
        List<DataItem> list = new ArrayList<DataItem>();
        // The list is built only to reach getBucketIds. Its keys become folderPath and its values
        // folderName, so each distinct key yields exactly one folder item.
        for (Map.Entry<String, String> folder : new HideImageList(context.getContentResolver(), null, 0, null).getBucketIds().entrySet()) {
            DataItem item = new DataItem();
            item.folderPath = folder.getKey();
            item.folderName = folder.getValue();
            list.add(item);
        }
        return list;
    }

    /**
     * The row of a hidden picture's Uri, or null when the provider has none.
     */
    public DataItem getImage(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        try {
            // An empty result, such as a row deleted after its Uri was taken, returns null, and
            // the finally block still closes the cursor.
            if (!cursor.moveToFirst()) {
                return null;
            }
            DataItem item = new DataItem();
            // Columns are looked up by name rather than by position, so the order of the
            // provider's columns doesn't matter here.
            item._id = cursor.getInt(cursor.getColumnIndex("_id"));
            item.name = cursor.getString(cursor.getColumnIndex("name"));
            item.path = cursor.getString(cursor.getColumnIndex("path"));
            item.originalPath = cursor.getString(cursor.getColumnIndex("originalPath"));
            item.folderName = cursor.getString(cursor.getColumnIndex("folderName"));
            item.folderPath = cursor.getString(cursor.getColumnIndex("folderPath"));
            item.thumbnailPath = cursor.getString(cursor.getColumnIndex("thumbnailPath"));
            item.height = cursor.getInt(cursor.getColumnIndex("height"));
            item.width = cursor.getInt(cursor.getColumnIndex("width"));
            return item;
        } finally {
            cursor.close();
        }
    }
}
