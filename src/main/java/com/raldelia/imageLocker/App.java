package com.raldelia.imageLocker;

import android.app.Application;
import android.os.Environment;

import com.raldelia.imageLocker.bean.DataItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The application: where hidden pictures are kept, and the pictures restored since the start,
 * which the system folders list until the media store has scanned them.
 */
public class App extends Application {
    private static App mApp;

    public static String IMAGE_PATH;

    public static String THUMB_NAIL_PATH;

    private final List<DataItem> mRestoredItems = new ArrayList<DataItem>();

    public static App getInstance() {
        return mApp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mApp = this;
        String root = Environment.getExternalStorageDirectory() + File.separator + ".imageLocker" + File.separator;
        IMAGE_PATH = root + "images" + File.separator;
        THUMB_NAIL_PATH = root + "thumbnails" + File.separator;
    }

    /**
     * A copy, so that callers may remove items while they loop over it.
     */
    public synchronized List<DataItem> getRestoredItems() {
        return new ArrayList<DataItem>(mRestoredItems);
    }

    public synchronized void addRestoreItem(DataItem item) {
        mRestoredItems.add(item);
    }

    public synchronized void removeRestoreItem(DataItem item) {
        for (DataItem restored : mRestoredItems) {
            if (restored.path.equals(item.path)) {
                mRestoredItems.remove(restored);
                return;
            }
        }
    }
}
