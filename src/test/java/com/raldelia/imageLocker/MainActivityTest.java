/*
 * Checks how the main screen builds its folder list: from hidden pictures recorded through DBUtil
 * or found as files in App.IMAGE_PATH, and, once the action bar item restarts it with the system
 * extra, from media store folders, where a tap opens the gallery with that extra kept.
 */
package com.raldelia.imageLocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.raldelia.imageLocker.bean.DataItem;
import com.raldelia.imageLocker.gallery.HideImageList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Map;

public class MainActivityTest extends AppTestCase {

    private static ListView folders(MainActivity activity) {
        return (ListView) activity.findViewById(R.id.folders);
    }

    @Test
    public void listsHiddenFoldersAndOpensTheSystemFoldersFromTheActionBar() throws Exception {
        DataItem item = new DataItem();
        // The item is written straight to the database with no real file, so the folder list comes
        // from its folderName alone; the unhidden Camera picture must not show up.
        item._id = -1;
        item.name = "a.jpg";
        item.path = App.IMAGE_PATH + "a";
        item.folderName = "Secret";
        item.folderPath = "/sdcard/Secret/";
        DBUtil.getInstance().addImage(RuntimeEnvironment.getApplication(), item);
        picture("DCIM/Camera/b.jpg", "b");

        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals(1, folders(main).getCount());
        assertEquals("Secret", folders(main).getItemAtPosition(0));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.left_drawer) instanceof LeftMenuFragment);

        shadowOf(main).clickMenuItem(R.id.action_hide_pictures);
        Intent system = shadowOf(main).getNextStartedActivity();
        // Robolectric does not start activities by itself, so the recorded intent is built into a
        // second MainActivity.
        MainActivity systemMain = Robolectric.buildActivity(MainActivity.class, system).setup().get();
        assertEquals(1, folders(systemMain).getCount());
        assertEquals("Camera", folders(systemMain).getItemAtPosition(0));

        shadowOf(folders(systemMain)).performItemClick(0);
        Intent gallery = shadowOf(systemMain).getNextStartedActivity();
        assertEquals(ImageGallery.class.getName(), gallery.getComponent().getClassName());
        assertTrue(gallery.getBooleanExtra(ImageGallery.EXTRA_SYSTEM, false));
    }

    @Test
    public void startRecordsOldHiddenFilesWhenTheProviderIsEmpty() throws Exception {
        // A file named as an encoded original path plus the app's suffix, with no database row,
        // which the main screen must find and record on start.
        File hidden = new File(App.IMAGE_PATH, android.net.Uri.encode("/sdcard/DCIM/Old/x.jpg_ex_1") + ".XImageLocker");
        hidden.getParentFile().mkdirs();
        hidden.createNewFile();

        MainActivity main = Robolectric.setupActivity(MainActivity.class);

        assertEquals("Old", folders(main).getItemAtPosition(0));
        Map<String, String> buckets = new HideImageList(main.getContentResolver(), null, 0, null).getBucketIds();
        assertEquals("Old", buckets.get("/sdcard/DCIM/Old/"));
        DataItem item = DBUtil.getInstance().getImage(main, HideImageList.CONTENT_URI.buildUpon().appendPath("1").build());
        // The recorded original path moves the _ex_1 marker ahead of the extension, x.jpg_ex_1
        // becoming x_ex_1.jpg, while the bucket key is the folder path with its trailing slash.
        assertEquals("/sdcard/DCIM/Old/x_ex_1.jpg", item.originalPath);
        assertEquals(hidden.getPath(), item.path);
    }
}
