/*
 * Reads image rows from the MediaStore external images table into DataItem objects, then merges in
 * the app's restored items whose files still exist on disk. As a side effect, it drops restored
 * entries whose files are gone from the App's record. getFolders yields one entry per directory,
 * getImageInFolder lists one bucket's images with mini-thumbnail paths, and getImageSelected
 * resolves picked images through their full-size URIs. All three share convertToImageItem for
 * column mapping and closeCursor for releasing cursors.
 */
package com.raldelia.imageLocker.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.util.Log;

import com.raldelia.imageLocker.App;
import com.raldelia.imageLocker.bean.DataItem;
import com.raldelia.imageLocker.gallery.IImage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SystemImageUtil {
	private static SystemImageUtil mSystemImageUtil;

	/**
	 * Created lazily on the first call and reused on every later call.
	 */
	public static SystemImageUtil getInstance() {
		if (mSystemImageUtil == null) {
			mSystemImageUtil = new SystemImageUtil();
		}
		return mSystemImageUtil;
	}

	/**
	 * The first MediaStore row seen for a directory represents that folder, and restored items add
	 * folders that MediaStore did not report.
	 */
	public List<DataItem> getFolders(Context context) {
		List<DataItem> list = new ArrayList<DataItem>();

		ContentResolver cr = context.getContentResolver();
		Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
		DataItem image = null;
		Map<String, DataItem> map = new HashMap<String, DataItem>();
		if (cursor != null && cursor.moveToFirst()) {
			do {
				image = convertToImageItem(cursor, true);
				// The dedup key is the directory prefix, so /sdcard/DCIM/a.jpg and
				// /sdcard/DCIM/b.jpg collapse into one entry keyed "/sdcard/DCIM/".
				if (!map.containsKey(image.folderPath)) {
					list.add(image);
					map.put(image.folderPath, image);
				}
			} while (cursor.moveToNext());
		}
		closeCursor(cursor);

		List<DataItem> restored = App.getInstance().getRestoredItems();
		for (DataItem item : restored) {
			File file = null;
			if (!map.containsKey(item.folderPath)) {
				file = new File(item.path);
				if (file.exists()) {
					Log.d("cx", "add " + item.path);
					// The name is set to the folder name so the restored entry displays like the
					// MediaStore folder rows, whose name is the bucket display name.
					item.name = item.folderName;
					list.add(item);
					map.put(item.folderPath, item);
				} else {
					// A restored item whose file no longer exists is removed from the App's record
					// instead of being listed.
					App.getInstance().removeRestoreItem(item);
				}
			}
		}
		map.clear();
		return list;
	}

	public List<DataItem> getImageInFolder(Context context, int bucketID) {
		List<DataItem> list = new ArrayList<DataItem>();
		ContentResolver cr = context.getContentResolver();
		// The bucket id is compared as a quoted string literal against the bucket_id column.
		String selection = "bucket_id ='" + bucketID + "'";
		Cursor cursor = cr.query(Images.Media.EXTERNAL_CONTENT_URI, null, selection, null, null);
		DataItem image = null;
		Map<String, Integer> map = new HashMap<String, Integer>();
		if (cursor != null && cursor.moveToFirst()) {
			do {
				image = convertToImageItem(cursor, false);

				Cursor tmpCursor = MediaStore.Images.Thumbnails.queryMiniThumbnail(context.getContentResolver(),
				        image._id, MediaStore.Images.Thumbnails.MINI_KIND, null);

				// When no mini thumbnail exists, thumbnailPath stays unset and the item is still
				// listed.
				if ((tmpCursor != null) && tmpCursor.moveToFirst()) {
					image.thumbnailPath = tmpCursor.getString(tmpCursor
					        .getColumnIndex(MediaStore.Images.Thumbnails.DATA));
					image.height = cursor.getInt(cursor.getColumnIndex(Images.Media.HEIGHT));
					image.width = cursor.getInt(cursor.getColumnIndex(Images.Media.WIDTH));
				}
				closeCursor(tmpCursor);
				list.add(image);
				// Keyed by full path, so a restored item already returned by the query is not
				// added twice.
				map.put(image.path, 0);
			} while (cursor.moveToNext());
		}
		closeCursor(cursor);

		// Restored items are appended whenever their file exists and their path is not already
		// listed; they are not filtered by bucketID.
		List<DataItem> restored = App.getInstance().getRestoredItems();
		for (DataItem item : restored) {
			File file = null;
			if (!map.containsKey(item.path)) {
				file = new File(item.path);
				if (file.exists()) {
					Log.d("cx", "add image--" + item.path);
					list.add(item);
					map.put(item.path, 0);
				} else {
					App.getInstance().removeRestoreItem(item);
				}
			}
		}
		map.clear();
		return list;
	}

	/**
	 * A null set yields an empty list, and a selected image whose URI query returns no row is
	 * skipped.
	 */
	public List<DataItem> getImageSelected(Context context, HashSet<IImage> selected) {
		List<DataItem> list = new ArrayList<DataItem>();
		if (selected != null) {
			Iterator<IImage> it = selected.iterator();
			Map<String, Integer> map = new HashMap<String, Integer>();
			while (it.hasNext()) {
				IImage image = it.next();
				Uri uri = image.fullSizeImageUri();
				ContentResolver cr = context.getContentResolver();
				Cursor cursor = cr.query(uri, null, null, null, null);
				Log.d("cx", "uri " + uri);
				if (cursor != null && cursor.moveToFirst()) {
					DataItem item = convertToImageItem(cursor, false);
					Cursor tmpCursor = MediaStore.Images.Thumbnails.queryMiniThumbnail(context.getContentResolver(),
					        item._id, MediaStore.Images.Thumbnails.MINI_KIND, null);

					if ((tmpCursor != null) && tmpCursor.moveToFirst()) {
						item.thumbnailPath = tmpCursor.getString(tmpCursor
						        .getColumnIndex(MediaStore.Images.Thumbnails.DATA));
						item.height = cursor.getInt(cursor.getColumnIndex(Images.Media.HEIGHT));
						item.width = cursor.getInt(cursor.getColumnIndex(Images.Media.WIDTH));
					}
					closeCursor(tmpCursor);
					list.add(item);
					map.put(item.path, 0);
				}
				closeCursor(cursor);
			}

			// This pass only prunes restored items whose files are missing; nothing from it is
			// added to the returned list.
			List<DataItem> restored = App.getInstance().getRestoredItems();
			for (DataItem item : restored) {
				File file = null;
				if (!map.containsKey(item.path)) {
					file = new File(item.path);
					if (file.exists()) {
						map.put(item.path, 0);
					} else {
						App.getInstance().removeRestoreItem(item);
					}
				}
			}
			map.clear();
		}
		return list;
	}

	public void deleteExternalItem(Context context, DataItem item) {

		ContentResolver cr = context.getContentResolver();
		// Deletes by _ID, and the logged count is 0 when no row matches.
		int count = cr.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media._ID + " = '"
		        + item._id + "'", null);
		Log.d("cx", "deleteCount is " + count);
	}

	/**
	 * With isFolder true, _id holds the bucket id and name holds the bucket display name instead
	 * of the image's own values.
	 */
	private DataItem convertToImageItem(Cursor cursor, boolean isFolder) {
		DataItem image = new DataItem();
		if (isFolder) {
			image._id = cursor.getInt(cursor.getColumnIndex(Images.Media.BUCKET_ID));
			image.name = cursor.getString(cursor.getColumnIndex(Images.Media.BUCKET_DISPLAY_NAME));
		} else {
			image._id = cursor.getInt(cursor.getColumnIndex(Images.Media._ID));
			image.name = cursor.getString(cursor.getColumnIndex(Images.Media.DISPLAY_NAME));

		}
		image.path = cursor.getString(cursor.getColumnIndex(Images.Media.DATA));
		image.originalPath = cursor.getString(cursor.getColumnIndex(Images.Media.DATA));
		image.folderName = cursor.getString(cursor.getColumnIndex(Images.Media.BUCKET_DISPLAY_NAME));
		// The trailing separator is kept; a path with no separator gives lastIndexOf of -1, so
		// folderPath becomes empty.
		image.folderPath = image.path.substring(0, image.path.lastIndexOf(File.separator) + 1);

		image.height = cursor.getInt(cursor.getColumnIndex(Images.Media.HEIGHT));
		image.width = cursor.getInt(cursor.getColumnIndex(Images.Media.WIDTH));
		return image;
	}

	/**
	 * Accepts null or already-closed cursors, so callers can call it unconditionally after a
	 * query.
	 */
	private void closeCursor(Cursor cursor) {
		if ((cursor != null) && !cursor.isClosed()) {
			cursor.close();
		}
	}

}
