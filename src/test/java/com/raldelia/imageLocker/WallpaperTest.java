/*
 * Checks that the wallpaper picker asks for any image with ACTION_GET_CONTENT as soon as it
 * starts, sets the returned picture as the system wallpaper and finishes, and that a cancelled
 * pick finishes without setting one. The result is fed back through the shadow, so no real picker
 * runs.
 */
package com.raldelia.imageLocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

public class WallpaperTest extends AppTestCase {

    @Test
    public void pickedPictureBecomesTheWallpaper() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wall.png");
        FileOutputStream out = new FileOutputStream(file);
        // A 4x4 PNG is enough, since the test checks only that some bitmap was set, not its
        // pixels.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        PickWallpaper activity = Robolectric.setupActivity(PickWallpaper.class);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        assertEquals("image/*", request.intent.getType());

        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelledPickJustFinishes() {
        PickWallpaper activity = Robolectric.setupActivity(PickWallpaper.class);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);

        // A null bitmap for FLAG_SYSTEM shows nothing was set when the pick came back cancelled
        // with no data.
        assertNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertTrue(activity.isFinishing());
    }
}
