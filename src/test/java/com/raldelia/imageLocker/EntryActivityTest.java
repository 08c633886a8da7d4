/*
 * Checks the password screen's three paths. On a first start with nothing stored, the entry is
 * saved and the main screen opens. On unlock, an empty entry and a wrong entry are each refused
 * before the stored password is accepted. On a change request, the new entry is stored and the
 * screen finishes without starting another. Each test drives the screen only through the text
 * field and the OK button.
 */
package com.raldelia.imageLocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.raldelia.imageLocker.util.SSettings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class EntryActivityTest extends AppTestCase {

    /**
     * Sets the text and clicks OK, then returns the activity so the call can be chained into
     * error().
     */
    private static EntryActivity enter(EntryActivity activity, String password) {
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.ok).performClick();
        return activity;
    }

    private static CharSequence error(EntryActivity activity) {
        return ((EditText) activity.findViewById(R.id.password)).getError();
    }

    @Test
    public void firstStartStoresTheNewPasswordAndOpensTheMainScreen() {
        // With nothing stored yet, the prompt shows the new-password text.
        EntryActivity activity = Robolectric.setupActivity(EntryActivity.class);
        assertEquals(activity.getString(R.string.new_password), ((TextView) activity.findViewById(R.id.prompt)).getText().toString());

        enter(activity, "1234");

        assertEquals("1234", SSettings.getInstance(activity).getPassword());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unlockOpensTheMainScreenOnlyForTheStoredPassword() {
        // Stored before the activity is built, since onCreate reads the password only once.
        SSettings.getInstance(RuntimeEnvironment.getApplication()).setPassword("1234");
        EntryActivity activity = Robolectric.setupActivity(EntryActivity.class);

        assertEquals(activity.getString(R.string.password_empty), error(enter(activity, "")).toString());
        assertEquals(activity.getString(R.string.password_wrong), error(enter(activity, "4321")).toString());
        // getNextStartedActivity returning null shows that neither refused entry started the main
        // screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        enter(activity, "1234");
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void changeStoresTheNewPasswordAndCloses() {
        SSettings.getInstance(RuntimeEnvironment.getApplication()).setPassword("1234");
        // The change extra makes onCreate skip the stored password, so the entry is stored without
        // being compared.
        EntryActivity activity = Robolectric.buildActivity(EntryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EntryActivity.class).putExtra("change", true)).setup().get();

        enter(activity, "5678");

        assertEquals("5678", SSettings.getInstance(activity).getPassword());
        // A change only finishes the screen; no main screen is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
