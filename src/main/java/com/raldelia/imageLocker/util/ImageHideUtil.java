/*
 * Moves images into and out of a private storage area and keeps the app's database in step.
 * hideImages copies each file and its thumbnail under App.IMAGE_PATH and App.THUMB_NAIL_PATH,
 * using a URI-encoded name ending in .XImageLocker, removes the media-store entry and records the
 * item through DBUtil. restoreImages copies each file back to originalPath, deletes the hidden
 * copy and removes the database row. Both run on a background thread and report running counts
 * through the shared listener field. requestScan then lets the media store see restored files, and
 * findOldHidenImages rebuilds database rows from hidden files when no folders are recorded.
 */
package com.raldelia.imageLocker.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.raldelia.imageLocker.App;
import com.raldelia.imageLocker.DBUtil;
import com.raldelia.imageLocker.bean.DataItem;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.List;

public class ImageHideUtil {
	private Context mContext;
	/**
	 * Set once by getInstance; the context passed on the first call is kept for every later
	 * caller.
	 */
	private static ImageHideUtil mImageHideUtil;
	/**
	 * Marker placed before a counter to make a name unique, e.g. a.jpg_ex_1, then a.jpg_ex_2.
	 */
	private static final String IMAGE_EXIT_APPEND = "_ex_";
	private static final String DOT = ".";
	/**
	 * Read from the worker threads after each item; when it is null, progress is simply not
	 * reported.
	 */
	private HideUnHideListener mHideUnHideListener;

	public ImageHideUtil(Context context) {
		mContext = context;
	}

	/**
	 * The first caller's context is stored; contexts passed on later calls are ignored.
	 */
	public static ImageHideUtil getInstance(Context context) {
		if (mImageHideUtil == null) {
			mImageHideUtil = new ImageHideUtil(context);
		}
		return mImageHideUtil;
	}

	/**
	 * Returns at once; the copying runs on a new thread, and results are seen only through the
	 * listener and the database. Items are changed in place: path becomes the hidden file,
	 * originalPath gets the old path, and _id becomes -1.
	 */
	public void hideImages(final List<DataItem> items) {
		if (items == null || items.size() == 0) {
			return;
		}

		// Both target directories are created on the calling thread before the worker starts.
		File dir = new File(App.IMAGE_PATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		
		File thumbNailDir = new File(App.THUMB_NAIL_PATH);
		if (!thumbNailDir.exists()) {
			thumbNailDir.mkdirs();
		}

		new Thread() {
			public void run() {
				super.run();
				boolean success = false;
				File targetFile;
				int successful = 0;
				int failed = 0;
				int totleSize = items.size();
				for (DataItem item : items) {
					File file = new File(item.path);
					success = false;
					if (file.exists()) {
						try {
							targetFile = getHideTargetFile(item.path, false);
							copyFile(file, targetFile, false);
							App.getInstance().removeRestoreItem(item);
							// originalPath must take path before path is overwritten, because
							// restoreImages copies back to originalPath.
							item.originalPath = item.path;
							item.path = targetFile.getAbsolutePath();
							SystemImageUtil.getInstance().deleteExternalItem(mContext, item);
							// Matches the -1 that findOldHidenImages gives to rebuilt items.
							item._id = -1;
							success = true;
						} catch (IOException e) {
							e.printStackTrace();
						}
						
						// The thumbnail is handled even when the main copy failed. If its copy
						// fails, thumbnailPath stays empty rather than pointing at the old file.
						if (!TextUtils.isEmpty(item.thumbnailPath)) {
							File thumbNail = new File(item.thumbnailPath);
							item.thumbnailPath = "";
							if (thumbNail.exists()) {
								try {
									targetFile = getHideTargetFile(thumbNail.getPath(), true);
									copyFile(thumbNail, targetFile, false);
									item.thumbnailPath = targetFile.getAbsolutePath();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
						
					}
					// Only items whose main image was copied are stored; a missing source file
					// counts as failed.
					if (success) {
						successful++;
						DBUtil.getInstance().addImage(mContext, item);
					} else {
						failed++;
					}
					
					// Called once per item with running totals, so successful + failed equals
					// totleSize on the last call.
					if (mHideUnHideListener != null) {
						mHideUnHideListener.onHideProgress(totleSize, successful, failed);
					}
				}
			};
		}.start();
	}

	/**
	 * Mirror of hideImages: copies each hidden file back to its originalPath, or to a numbered
	 * variant if that path is taken, registers it with App, then deletes the hidden file and its
	 * thumbnail.
	 */
	public void restoreImages(final List<DataItem> items) {
		Log.d("cx", "restoreImages  " + (items == null ? 0 : items.size()));
		if (items == null || items.size() == 0) {
			return;
		}

		File dir = new File(App.IMAGE_PATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		
		File thumbNailDir = new File(App.THUMB_NAIL_PATH);
		if (!thumbNailDir.exists()) {
			thumbNailDir.mkdirs();
		}

		new Thread() {
			public void run() {
				super.run();
				boolean success = false;
				File targetFile;
				int successful = 0;
				int failed = 0;
				int totleSize = items.size();
				for (DataItem item : items) {
					File file = new File(item.path);
					success = false;
					Log.d("cx", file.exists()+ "   " + item.path);
					if (file.exists()) {
						try {
							// If originalPath already exists, the target gets an _ex_ counter,
							// e.g. /s/b.jpg becomes /s/b.jpg_ex_1.
							targetFile = getRestoreTargetFile(item.originalPath, false);
							copyFile(file, targetFile, false);
							item.path = targetFile.getAbsolutePath();
							App.getInstance().addRestoreItem(item);
							// The hidden copy is deleted here rather than through copyFile's
							// delete flag. The result is only logged, so a file that cannot be
							// deleted still counts as restored.
							boolean delSuc = file.delete();
							success = true;
							Log.d("cx", "  delSuc  " + delSuc);
						} catch (Exception e) {
							Log.d("cx", readExecption(e));
							e.printStackTrace();
						}
						
						// Hidden thumbnails are discarded, not restored.
						if (!TextUtils.isEmpty(item.thumbnailPath)) {
							File thumbNail = new File(item.thumbnailPath);
							if (thumbNail.exists()) {
								thumbNail.delete();
							}
						}
					}
					
					Log.d("cx", String.valueOf(mHideUnHideListener) + "  retore success " + success + " successCount " + successful + "  item id " + item);

					if (success) {
						successful++;
						// Only successful items lose their database row; failed ones stay listed
						// as hidden.
						DBUtil.getInstance().deleteImage(mContext, item);
					} else {
						failed++;
					}
					
					
					if (mHideUnHideListener != null) {
						mHideUnHideListener.onUnHideProgress(totleSize, successful, failed);
					}
				}
			};
		}.start();
	}

	/**
	 * Makes the gallery see each item's originalPath. Below KitKat, one mount broadcast is sent
	 * per item; otherwise SingleMediaScanner scans asynchronously. The list is cleared in both
	 * branches, on newer versions only after every scan completes, so callers must not reuse it
	 * meanwhile.
	 */
	public void requestScan(Context context, List<DataItem> items) {
		if (items == null || items.size() == 0) {
			return;
		}

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			for (DataItem item : items) {
				context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + item.originalPath)));
			}
			items.clear();
		} else {
			new SingleMediaScanner(context, items);
		}
	}
	
	/**
	 * Renders a throwable's full stack trace into a string for logging; null gives an empty
	 * string.
	 */
	public static String readExecption(Throwable ex){  
        String ret = "";  
        if(ex != null){  
            ByteArrayOutputStream bos = new ByteArrayOutputStream();  
            PrintStream pr = new PrintStream(bos);  
            ex.printStackTrace(pr);  
            ret = bos.toString();  
        }  
        return ret;  
    }

	/**
	 * URI-encodes the whole original path, so slashes become %2F and every hidden file sits flat
	 * in one directory, then adds the .XImageLocker suffix. On a clash it bumps the counter after
	 * the last _ex_ and recurses until a free name is found: /s/a.jpg clashes, then /s/a.jpg_ex_1
	 * is tried, then /s/a.jpg_ex_2.
	 */
	private File getHideTargetFile(String oldPath, boolean isThumbNail) {
		File targetFile;
		String dir;
		if (isThumbNail) {
			dir = App.THUMB_NAIL_PATH; 
		} else {
			dir = App.IMAGE_PATH;
		}
		targetFile = new File(dir + Uri.encode(oldPath) + ".XImageLocker");
		if (targetFile.exists()) {
			if (oldPath.contains(IMAGE_EXIT_APPEND)) {
				String numStr;
				try {
					numStr = oldPath.substring(oldPath.lastIndexOf(IMAGE_EXIT_APPEND) + IMAGE_EXIT_APPEND.length());
					int number = Integer.parseInt(numStr) + 1;
					targetFile = getHideTargetFile(oldPath.substring(0, oldPath.lastIndexOf(IMAGE_EXIT_APPEND) + IMAGE_EXIT_APPEND.length()) + number, isThumbNail);
				} catch (Exception e) {
					targetFile = getHideTargetFile(oldPath + IMAGE_EXIT_APPEND + 1, isThumbNail);
				}
				
			} else {
				targetFile = getHideTargetFile(oldPath + IMAGE_EXIT_APPEND + 1, isThumbNail);
			}
		}
		return targetFile;
	}
	
	/**
	 * Used when the database has no folders: every .XImageLocker file in IMAGE_PATH is decoded
	 * back to a path and inserted as a new item. Returns true only if at least one file was added.
	 */
	public boolean findOldHidenImages() {
		boolean result = false;
		File dir = new File(App.IMAGE_PATH);
		if (dir == null || !dir.exists()) {
			return result;
		}
		
		if (DBUtil.getInstance().getFolders(mContext) == null || DBUtil.getInstance().getFolders(mContext).size() == 0) {
			File[] images = dir.listFiles();
			int sucCount = 0;
			for (int i = 0; i < images.length; i++) {
				String image = Uri.decode(images[i].getName());
				
				if (image.endsWith(".XImageLocker")) {
					image = image.substring(0, image.indexOf(".XImageLocker"));
					// move a trailing "_ex_N" suffix in front of the file extension
					if ((image.contains(IMAGE_EXIT_APPEND)) && image.lastIndexOf(IMAGE_EXIT_APPEND) > image.lastIndexOf(DOT) && image.lastIndexOf(DOT) > image.lastIndexOf(File.separator)) {
						// Example: /s/a.jpg_ex_2 gives ex "_ex_2" and suffix ".jpg", so image
						// becomes /s/a_ex_2.jpg and the name and extension parse correctly below.
						String ex = image.substring(image.lastIndexOf(IMAGE_EXIT_APPEND), image.length());
						String suffix = image.substring(image.lastIndexOf(DOT), image.lastIndexOf(IMAGE_EXIT_APPEND));
						image = image.substring(0, image.lastIndexOf(DOT)) + ex + suffix;
					}
					DataItem item = new DataItem();
					item._id = -1;
					// The name is the text between the last separator and the last dot, or up to
					// the end if no dot follows the separator; /s/a_ex_2.jpg gives a_ex_2.
					item.name = image.substring(image.lastIndexOf(File.separator) + 1, image.lastIndexOf(DOT) > image.lastIndexOf(File.separator) ? image.lastIndexOf(DOT) : image.length());
					item.originalPath = image;
					item.path = images[i].getAbsolutePath();
					// folderPath keeps the trailing separator; folderName drops it and takes the
					// last segment, so /s/d/a.jpg gives /s/d/ and d.
					item.folderPath = image.substring(0, image.lastIndexOf(File.separator) + 1);
					String temp = item.folderPath.substring(0, item.folderPath.length() - 1);
					item.folderName = temp.substring(temp.lastIndexOf(File.separator) + 1, temp.length());
					// Decodes the hidden file, which holds the same bytes as the image; if it does
					// not decode, width and height are left unset.
					Bitmap bitmap = BitmapFactory.decodeFile(item.path);
					if (bitmap != null) {
						item.width = bitmap.getWidth();
						item.height = bitmap.getHeight();
						bitmap.recycle();
					}
					DBUtil.getInstance().addImage(mContext, item);
					sucCount += 1;
				}
			}
			Log.d("cx", "sucCount " + sucCount);
			if (sucCount > 0) {
				result = true;
			}
		}
		
		return result;
	}

	/**
	 * Same numbering scheme as getHideTargetFile, applied to the plain original path with no
	 * encoding or suffix; isThumbNail is only passed along.
	 */
	private File getRestoreTargetFile(String path, boolean isThumbNail) {
		File targetFile = new File(path);
		if (targetFile.exists()) {
			if (path.contains(IMAGE_EXIT_APPEND)) {
				String numStr;
				try {
					numStr = path.substring(path.lastIndexOf(IMAGE_EXIT_APPEND) + IMAGE_EXIT_APPEND.length());
					int number = Integer.parseInt(numStr) + 1;
					targetFile = getRestoreTargetFile(path.substring(0, path.lastIndexOf(IMAGE_EXIT_APPEND) + IMAGE_EXIT_APPEND.length()) + number, isThumbNail);
				} catch (Exception e) {
					targetFile = getRestoreTargetFile(path + IMAGE_EXIT_APPEND + 1, isThumbNail);
				}
				
			} else {
				targetFile = getRestoreTargetFile(path + IMAGE_EXIT_APPEND + 1, isThumbNail);
			}
		}
		return targetFile;
	}

	// 保存文件
	public void copyFile(File file, File targetFile, boolean delete)
			throws IOException {
		// Copies bytes in 1 KB chunks, replacing any existing target and creating its parent
		// folders. The source is deleted only when delete is true and the copy completed.
		// Exceptions propagate after the streams are closed in finally.
		BufferedInputStream inBuff = null;
		BufferedOutputStream outBuff = null;
		InputStream is = null;
		try {
			// 新建文件输入流并对它进行缓冲
			is = new FileInputStream(file);
			inBuff = new BufferedInputStream(is);

			// An existing target is deleted first so createNewFile starts from an empty file.
			if (targetFile.exists()) {
				targetFile.delete();
			}
			String path = targetFile.getAbsolutePath();
			// The > 0 test skips folder creation when the only separator is the leading root one.
			if (path.lastIndexOf(File.separator) > 0) {
				String folderStr = path.substring(0, path.lastIndexOf(File.separator));
				File folder = new File(folderStr);
				if (!folder.exists()) {
					folder.mkdirs();
				}
			}
			targetFile.createNewFile();

			// 新建文件输出流并对它进行缓冲
			outBuff = new BufferedOutputStream(new FileOutputStream(targetFile));

			// 缓冲数组
			byte[] buffer = new byte[1024];
			int len;
			while ((len = inBuff.read(buffer)) != -1) {
				outBuff.write(buffer, 0, len);
			}
			outBuff.flush();

			if (delete) {
				file.delete();
			}
		} finally {
			if (inBuff != null)
				inBuff.close();
			if (outBuff != null)
				outBuff.close();
			if (is != null)
				is.close();
		}
	}

	/**
	 * Holds one listener at a time; it is called on the worker thread, not the UI thread.
	 */
	public void setHideUnHideListener(HideUnHideListener listener) {
		mHideUnHideListener = listener;
	}

	public void removeHideUnHideListener() {
		mHideUnHideListener = null;
	}
	
	/**
	 * Reads the whole file into a string using the platform charset, or returns null if the file
	 * does not exist. The buffer is sized from available(), and a single read fills it.
	 */
	public String readFile(String path) throws IOException {
		File file = new File(path);
		if (!file.exists()) {
			return null;
		}

		InputStream is = null;
		byte[] in = null;
		try {
			is = new FileInputStream(file);
			in = new byte[is.available()];
			is.read(in);
			
		} finally {
			if (is != null) {
				is.close();
			}
		}
		return new String(in);
	}
	
	/**
	 * Connects to the media scanner and, once connected, requests a scan of every item's
	 * originalPath. It disconnects and clears the list when the number of completed scans equals
	 * the list size.
	 */
	class SingleMediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

        private MediaScannerConnection mMs;   
        private List<DataItem> mItems;
        private int doneCount = 0;

        public SingleMediaScanner(Context context, List<DataItem> items) {   
            mItems = items;
            mMs = new MediaScannerConnection(context, this);   
            mMs.connect();
            Log.i("TAG", "---connect  ===  " + items);
        } 
        
        @Override
        public void onScanCompleted(String path, Uri uri) {
            doneCount++;
            
            Log.i("TAG", "onScanCompleted  ===  " + uri + " doneCount " + doneCount + "   totle " + mItems.size());
            
            // The list's size must not change while scans run, or this count may never match.
            if (doneCount == mItems.size()) {
                mMs.disconnect();
                mItems.clear();
                Log.i("TAG", " disconnect ");
            }
            
        }

        @Override
        public void onMediaScannerConnected() {
            for (DataItem item : mItems) {
                mMs.scanFile(item.originalPath, null);
                Log.i("TAG", "scanFile  ===  " + item.originalPath);
            }

        }

    }
}
