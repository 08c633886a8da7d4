/*
 * Drives the picture grid end to end through Robolectric. A main screen opened with or without the
 * system extra lists folders, and a tap on its first folder launches the gallery. A long press and
 * taps then select pictures, and a click on the shown hide or unhide text moves files into or out
 * of App.IMAGE_PATH. Hiding and restoring finish later, so each check first polls with waitFor
 * until the hidden-list row count and the grid agree. The media store subclass records each call
 * the app makes, which lets the unhide test see the rescan request for the restored file.
 */
package com.raldelia.imageLocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.raldelia.imageLocker.gallery.HideImageList;
import com.raldelia.imageLocker.gallery.IImage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import mediastore.MediaStoreProvider;

public class ImageGalleryTest extends AppTestCase {

    /** The media store stand-in, noting the files that the app asks it to scan. */
    public static class ScanRecordingMediaStore extends MediaStoreProvider {
        /**
         * Static so the provider instance that Robolectric creates and the test share one list;
         * copy-on-write because waitFor's poll reads it while the app may still be adding to it.
         */
        static final List<String> scanned = new CopyOnWriteArrayList<String>();

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Stored as method and argument in one string, e.g. "scan_file /abs/path/a.jpg", the
            // form the unhide test compares against.
            scanned.add(method + " " + arg);
            return null;
        }
    }

    @Override
    protected Class<? extends MediaStoreProvider> mediaStore() {
        // The static list outlives any one provider, so clearing it on each call keeps entries
        // from an earlier test out of scanned.
        ScanRecordingMediaStore.scanned.clear();
        return ScanRecordingMediaStore.class;
    }

    /** Taps the first folder of a main screen and opens the gallery it asks for. */
    private static ImageGallery openFirstFolder(Intent main) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        shadowOf((ListView) activity.findViewById(R.id.folders)).performItemClick(0);
        // The main screen only records the intent it started, so that intent, with whatever extras
        // the main screen added, is built into a real ImageGallery here.
        return Robolectric.buildActivity(ImageGallery.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    private static GridView grid(ImageGallery gallery) {
        return (GridView) gallery.findViewById(R.id.grid);
    }

    private static void longPress(ImageGallery gallery, int position) {
        // Calls the gallery's listener directly, passing the position as the id too; idling the
        // main looper afterwards lets posted UI work such as the selection bar happen before the
        // next step.
        gallery.onItemLongClick(grid(gallery), null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the shown view that reads text, as a finger on the screen would. */
    private static boolean click(View view, String text) {
        // Only a visible TextView whose text matches exactly counts, so hidden copies of the same
        // label are skipped; a Button is a TextView, so buttons match too, and the first match
        // found depth first wins.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static int hiddenRows(Activity activity) {
        // The row count of this list is how the tests tell how many pictures the app holds as
        // hidden.
        return new HideImageList(activity.getContentResolver(), null, 0, null).getCount();
    }

    @Test
    public void hidesSeesAndUnhidesPictures() throws Exception {
        final File a = picture("DCIM/Camera/a.jpg", "picture a");
        final File b = picture("DCIM/Camera/b.jpg", "picture b");
        picture("DCIM/Camera/c.jpg", "picture c");
        // With the system extra the main screen lists media store folders, so the gallery shows
        // all three Camera pictures.
        final ImageGallery system = openFirstFolder(new Intent().putExtra(MainActivity.EXTRA_SYSTEM, true));
        assertEquals(3, grid(system).getCount());

        // The long press at 0 starts a selection with a, and the tap at 1 adds b, leaving c out;
        // hiding then leaves one picture in the grid and two hidden rows.
        longPress(system, 0);
        shadowOf(grid(system)).performItemClick(1);
        assertTrue(click(system.getWindow().getDecorView(), system.getString(R.string.hide)));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return hiddenRows(system) == 2 && grid(system).getCount() == 1;
            }
        });

        assertEquals(1, grid(system).getCount());
        assertFalse(a.exists() || b.exists());
        // Exactly two files in the hidden folder, one per hidden picture, while the originals are
        // gone from DCIM.
        assertEquals(2, new File(App.IMAGE_PATH).listFiles().length);
        final ImageGallery hiddenGallery = openFirstFolder(new Intent());
        assertEquals(2, grid(hiddenGallery).getCount());
        // Without the extra the main screen lists hidden folders, named after the folder the
        // pictures came from.
        assertEquals("Camera", ((ListView) Robolectric.setupActivity(MainActivity.class).findViewById(R.id.folders)).getItemAtPosition(0));

        String first = ((IImage) grid(hiddenGallery).getItemAtPosition(0)).getDataPath();
        // This test does not fix the hidden order, so the content of the first hidden file tells
        // whether a or b comes back.
        final File restored = read(new File(first)).equals("picture a") ? a : b;
        longPress(hiddenGallery, 0);
        assertTrue(click(hiddenGallery.getWindow().getDecorView(), hiddenGallery.getString(R.string.unhide)));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return hiddenRows(hiddenGallery) == 1 && grid(hiddenGallery).getCount() == 1 && !ScanRecordingMediaStore.scanned.isEmpty();
            }
        });

        assertTrue(restored.exists());
        assertFalse(new File(first).exists());
        assertEquals(1, hiddenRows(hiddenGallery));
        assertEquals(1, grid(hiddenGallery).getCount());
        // The scan request names the canonical path of the restored file, so the media store can
        // index it again.
        assertEquals("scan_file " + restored.getCanonicalPath(), ScanRecordingMediaStore.scanned.get(0));
    }

    @Test
    public void dropDownSelectsAndDeselectsAll() throws Exception {
        picture("DCIM/Camera/a.jpg", "picture a");
        picture("DCIM/Camera/b.jpg", "picture b");
        ImageGallery gallery = openFirstFolder(new Intent().putExtra(MainActivity.EXTRA_SYSTEM, true));
        longPress(gallery, 0);
        // The selection button reads "N selected"; the drop-down's one item toggles between select
        // all and deselect all, so performing it twice goes 1, then 2, then 0.
        Button selection = (Button) gallery.getWindow().getDecorView().findViewById(R.id.selection_menu);
        assertEquals("1 selected", selection.getText().toString());

        selection.performClick();
        PopupMenu dropDown = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals(gallery.getString(R.string.select_all), dropDown.getMenu().findItem(R.id.action_select_all).getTitle());
        dropDown.getMenu().performIdentifierAction(R.id.action_select_all, 0);
        assertEquals("2 selected", selection.getText().toString());
        assertEquals(gallery.getString(R.string.deselect_all), dropDown.getMenu().findItem(R.id.action_select_all).getTitle());

        dropDown.getMenu().performIdentifierAction(R.id.action_select_all, 0);
        assertEquals("0 selected", selection.getText().toString());
    }
}
