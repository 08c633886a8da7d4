/*
 * Builds whichever activity the manifest names as launcher, loading its class by name from the
 * launch intent's component, and runs it to the resumed state. It then draws the decor view into a
 * bitmap and walks the same view tree for its visible texts.
 */
package com.raldelia.imageLocker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import mediastore.MediaStoreProvider;

/**
 * The start, the host's part only: registers the media store stand-in, copies the pictures of
 * -Dpictures=DIR (if given) into DCIM/that folder's name on external storage, launches the
 * manifest's launcher activity, writes target/screen.png and prints the texts on the screen.
 * The plain test run leaves it out: mvn -q test -Dtest=StartExample [-Dpictures=DIR]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        String pictures = System.getProperty("pictures");
        if (pictures != null) {
            File source = new File(pictures);
            File target = new File(Environment.getExternalStorageDirectory(), "DCIM/" + source.getName());
            target.mkdirs();
            for (File file : source.listFiles()) {
                if (file.isFile()) {
                    Files.copy(file.toPath(), new File(target, file.getName()).toPath());
                }
            }
        }
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();

        View screen = activity.getWindow().getDecorView();
        // createBitmap needs the size that the layout run by setup() gave the decor view; NATIVE
        // graphics mode makes the draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Relative to the working directory, which is the project folder when run by Maven.
        FileOutputStream out = new FileOutputStream("target/screen.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screen of " + activity.getClass().getSimpleName() + " in target/screen.png, showing:");
        printTexts(screen);
    }

    private static void printTexts(View view) {
        // A TextView with text is printed and not searched further; hidden or empty ones print
        // nothing, and groups are walked depth first in child order, so the lines follow the view
        // tree.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
