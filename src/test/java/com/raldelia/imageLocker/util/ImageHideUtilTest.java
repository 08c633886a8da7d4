/*
 * Exercises hiding and restoring on real files in external storage and App.IMAGE_PATH. hideImages
 * finishes later, so hideAndWait polls the hidden list until it holds the expected row count,
 * while the restore test polls file existence instead. contents() turns a folder into name=text
 * pairs, so a whole folder can be compared as a set whatever its listing order.
 */
package com.raldelia.imageLocker.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Environment;

import com.raldelia.imageLocker.App;
import com.raldelia.imageLocker.AppTestCase;
import com.raldelia.imageLocker.bean.DataItem;
import com.raldelia.imageLocker.gallery.HideImageList;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

public class ImageHideUtilTest extends AppTestCase {

    private static Set<String> contents(File dir) throws Exception {
        Set<String> contents = new HashSet<String>();
        for (File file : dir.listFiles()) {
            contents.add(file.getName() + "=" + read(file));
        }
        return contents;
    }

    /**
     * rows is the total expected after this call, not the number added, because the list counts
     * every row hidden so far.
     */
    private static void hideAndWait(final int rows, DataItem... items) throws Exception {
        ImageHideUtil.getInstance(App.getInstance()).hideImages(Arrays.asList(items));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return new HideImageList(App.getInstance().getContentResolver(), null, 0, null).getCount() == rows;
            }
        });
    }

    @Test
    public void eachClashOfAHiddenPathGetsTheNextNumber() throws Exception {
        for (int i = 1; i <= 3; i++) {
            DataItem item = new DataItem();
            // Each round rewrites the same two source paths with new text, so from the second
            // round on the hidden name is already taken.
            item.path = picture("DCIM/Camera/a.jpg", "version " + i).getPath();
            DataItem marked = new DataItem();
            marked.path = picture("DCIM/Camera/a_ex_b.jpg", "marked " + i).getPath();
            hideAndWait(2 * i, item, marked);
        }

        String base = Uri.encode(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/a.jpg").getPath());
        String marked = Uri.encode(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/a_ex_b.jpg").getPath());
        // Hidden names are the URI-encoded original path plus .XImageLocker; a clash adds _ex_N
        // before the suffix, counting up from 1: version 2 gets _ex_1 and version 3 gets _ex_2.
        // The name a_ex_b.jpg is numbered the same way, its own _ex_ not taken for a counter.
        assertEquals(new HashSet<String>(Arrays.asList(base + ".XImageLocker=version 1", base + "_ex_1.XImageLocker=version 2",
                base + "_ex_2.XImageLocker=version 3", marked + ".XImageLocker=marked 1", marked + "_ex_1.XImageLocker=marked 2",
                marked + "_ex_2.XImageLocker=marked 3")), contents(new File(App.IMAGE_PATH)));
    }

    @Test
    public void aHiddenPictureKeepsACopyOfItsThumbnail() throws Exception {
        DataItem item = new DataItem();
        item.path = picture("DCIM/Camera/a.jpg", "picture").getPath();
        item.thumbnailPath = picture("DCIM/.thumbnails/a.jpg", "thumbnail").getPath();
        hideAndWait(1, item);

        // hideImages rewrites thumbnailPath on the item passed in, pointing it at a copy under
        // App.THUMB_NAIL_PATH that keeps the thumbnail's bytes.
        assertTrue(item.thumbnailPath.startsWith(App.THUMB_NAIL_PATH));
        assertEquals("thumbnail", read(new File(item.thumbnailPath)));
    }

    @Test
    public void restoringOntoATakenPathKeepsBothInTheOriginalFolder() throws Exception {
        final File hidden = new File(App.IMAGE_PATH, "a.XImageLocker");
        hidden.getParentFile().mkdirs();
        // The hidden files are made with copyFile rather than hideImages, so they have no
        // hidden-list rows and the wait below watches the files.
        ImageHideUtil.getInstance(App.getInstance()).copyFile(picture("tmp/a.jpg", "hidden"), hidden, true);
        final File markedHidden = new File(App.IMAGE_PATH, "b.XImageLocker");
        ImageHideUtil.getInstance(App.getInstance()).copyFile(picture("tmp/b.jpg", "hidden b"), markedHidden, true);
        File taken = picture("DCIM/Camera/a.jpg", "taken");
        DataItem item = new DataItem();
        item.path = hidden.getPath();
        item.originalPath = taken.getPath();
        DataItem marked = new DataItem();
        marked.path = markedHidden.getPath();
        marked.originalPath = picture("DCIM/Camera/b_ex_c.jpg", "taken b").getPath();

        ImageHideUtil.getInstance(App.getInstance()).restoreImages(Arrays.asList(item, marked));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !hidden.exists() && !markedHidden.exists();
            }
        });

        assertFalse(hidden.exists());
        // When the original path is taken, the restored file gets _ex_1 after the full name,
        // a.jpg_ex_1, in the original folder, and item.path is updated to it; the file already
        // there keeps its content, and b_ex_c.jpg is handled the same way.
        assertEquals(new File(taken.getParentFile(), "a.jpg_ex_1").getPath(), item.path);
        assertEquals(new HashSet<String>(Arrays.asList("a.jpg=taken", "a.jpg_ex_1=hidden", "b_ex_c.jpg=taken b",
                "b_ex_c.jpg_ex_1=hidden b")), contents(taken.getParentFile()));
    }
}
