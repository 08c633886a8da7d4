/*
 * Prepares each Robolectric test. It clears the singletons that hold a Context, registers a media
 * store provider under MediaStore.AUTHORITY, and offers helpers that write files under external
 * storage and poll for background work. A subclass can return a different provider class from
 * mediaStore().
 */
package com.raldelia.imageLocker;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.raldelia.imageLocker.util.ImageHideUtil;
import com.raldelia.imageLocker.util.SSettings;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import mediastore.MediaStoreProvider;

/**
 * The host's part for each test: fresh singletons, the media store stand-in, pictures on external
 * storage, and waiting for the hide/unhide worker thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Before
    public void setUpHost() throws Exception {
        // These keep the first Context in a static, which would outlive this test's Application.
        for (Class<?> type : new Class<?>[] { SSettings.class, ImageHideUtil.class }) {
            for (Field field : type.getDeclaredFields()) {
                // Only fields whose type is the class itself, the singleton slots, are reset;
                // other statics keep their values.
                if (field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // Registered again for each test under the real authority, so code that queries MediaStore
        // reaches this provider.
        Robolectric.setupContentProvider(mediaStore(), MediaStore.AUTHORITY);
    }

    protected Class<? extends MediaStoreProvider> mediaStore() {
        return MediaStoreProvider.class;
    }

    protected static File picture(String path, String content) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // Parent folders are created first so nested paths such as a/b/c.jpg can be written.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // Content is written as UTF-8 text, so a test can compare it with what read() returns.
        out.write(content.getBytes("UTF-8"));
        out.close();
        return file;
    }

    protected static String read(File file) throws IOException {
        return ImageHideUtil.getInstance(App.getInstance()).readFile(file.getPath());
    }

    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls up to 500 times at 10 ms each, about five seconds, and idles the main looper each
        // round so posted work such as runOnUiThread callbacks runs. On timeout it returns without
        // error and leaves the failure to the caller's asserts.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A final idle runs whatever the step that made the condition true posted to the main
        // looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
