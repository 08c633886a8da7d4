package com.raldelia.imageLocker.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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

    @Test
    public void eachClashOfAHiddenPathGetsTheNextNumber() throws Exception {
        for (int i = 1; i <= 3; i++) {
            DataItem item = new DataItem();
            item.path = picture("DCIM/Camera/a.jpg", "version " + i).getPath();
            ImageHideUtil.getInstance(App.getInstance()).hideImages(Arrays.asList(item));
            final int rows = i;
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return new HideImageList(App.getInstance().getContentResolver(), null, 0, null).getCount() == rows;
                }
            });
        }

        String base = Uri.encode(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/a.jpg").getPath());
        assertEquals(new HashSet<String>(Arrays.asList(base + ".XImageLocker=version 1", base + "_ex_1.XImageLocker=version 2",
                base + "_ex_2.XImageLocker=version 3")), contents(new File(App.IMAGE_PATH)));
    }

    @Test
    public void restoringOntoATakenPathKeepsBothInTheOriginalFolder() throws Exception {
        final File hidden = new File(App.IMAGE_PATH, "a.XImageLocker");
        hidden.getParentFile().mkdirs();
        ImageHideUtil.getInstance(App.getInstance()).copyFile(picture("tmp/a.jpg", "hidden"), hidden, true);
        File taken = picture("DCIM/Camera/a.jpg", "taken");
        DataItem item = new DataItem();
        item.path = hidden.getPath();
        item.originalPath = taken.getPath();

        ImageHideUtil.getInstance(App.getInstance()).restoreImages(Arrays.asList(item));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !hidden.exists();
            }
        });

        assertFalse(hidden.exists());
        assertEquals(new HashSet<String>(Arrays.asList("a.jpg=taken", "a.jpg_ex_1=hidden")), contents(taken.getParentFile()));
    }
}
