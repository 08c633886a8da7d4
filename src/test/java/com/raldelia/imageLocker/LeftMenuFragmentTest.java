/*
 * Checks the entries of the left menu on a main screen: hiding the launcher icon, about, rate,
 * recommend and reset password. main() builds the activity lazily and caches it in a field, so
 * click() and later reads share one instance until a test nulls the field to get a fresh one. The
 * hide-icon tests read the ENTRY component's enabled state through Robolectric's package manager
 * and the dialogs through ShadowAlertDialog.
 */
package com.raldelia.imageLocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.raldelia.imageLocker.util.SSettings;
import com.raldelia.lib.recommend.RecommendActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LeftMenuFragmentTest extends AppTestCase {
    /**
     * The launcher component whose enabled state the hide-icon entry switches; it stays in the
     * default state until a test or the menu changes it.
     */
    private static final ComponentName ENTRY = new ComponentName("com.raldelia.imageLocker", "com.raldelia.imageLocker.EntryActivity");

    private MainActivity main;

    private MainActivity main() {
        return main == null ? (main = Robolectric.setupActivity(MainActivity.class)) : main;
    }

    /**
     * Returns the cached activity so callers can chain shadowOf(...) on the screen that did the
     * click.
     */
    private MainActivity click(int id) {
        main().findViewById(id).performClick();
        return main;
    }

    private String hideIconLabel() {
        return ((TextView) main.findViewById(R.id.tv_hide_icon)).getText().toString();
    }

    /**
     * Checks the latest dialog's message first so the wrong dialog fails here, then presses the
     * positive button and runs the main looper so the work that button posts is done before the
     * asserts.
     */
    private static void acceptDialog(String message) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void hideIconStartsTheCalculatorAndDisablesTheLauncherEntry() {
        PackageInfo calculator = new PackageInfo();
        calculator.packageName = "com.raldelia.calculator2";
        // An installed package with the calculator's name makes the app take the branch that
        // launches it instead of offering the store page.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(calculator);
        // The label formats menu_hide_icon with on or off; it reads off while the entry is still
        // enabled.
        assertEquals(main().getString(R.string.menu_hide_icon, main.getString(R.string.off)), hideIconLabel());

        click(R.id.tv_hide_icon);
        acceptDialog(main.getString(R.string.dialog_ask_hide_entry_msg));

        assertEquals("com.raldelia.calculator2.Calculator", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, main.getPackageManager().getComponentEnabledSetting(ENTRY));
        assertTrue(main.isFinishing());
        // Dropping the cached activity makes main() build a new screen, whose label must read the
        // now disabled entry.
        main = null;
        assertEquals(main().getString(R.string.menu_hide_icon, main.getString(R.string.on)), hideIconLabel());
    }

    @Test
    public void hideIconWithoutTheCalculatorOffersItsStorePage() {
        click(R.id.tv_hide_icon);
        // Without the calculator package the same dialog flow asks for the plugin and leaves the
        // entry in its default state.
        acceptDialog(main.getString(R.string.dialog_get_plugin_msg));

        assertEquals("market://details?id=com.raldelia.calculator2", shadowOf(main).getNextStartedActivity().getDataString());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, main.getPackageManager().getComponentEnabledSetting(ENTRY));
    }

    @Test
    public void hideIconShowsAHiddenEntryAgain() {
        RuntimeEnvironment.getApplication().getPackageManager().setComponentEnabledSetting(ENTRY,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

        // With the entry already disabled, one click enables it again at once, with a toast and no
        // dialog to accept.
        click(R.id.tv_hide_icon);

        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, main.getPackageManager().getComponentEnabledSetting(ENTRY));
        assertEquals(main.getString(R.string.restore_entry_hiden), ShadowToast.getTextOfLatestToast());
        assertEquals(main.getString(R.string.menu_hide_icon, main.getString(R.string.off)), hideIconLabel());
    }

    @Test
    public void aboutShowsTheVersionName() {
        click(R.id.tv_about);
        // The about text is formatted with the package's version name, expected to be 1.0 in this
        // build.
        assertEquals(main.getString(R.string.dialog_about_msg, "1.0"), shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    public void rateOpensTheStorePageOrSaysThatNoStoreAnswers() {
        click(R.id.tv_rate);
        assertEquals("market://details?id=com.raldelia.imageLocker", shadowOf(main).getNextStartedActivity().getDataString());

        // checkActivities(true) makes startActivity throw when no activity can handle the intent,
        // as with no store app, so the second click must fall back to the toast.
        shadowOf(main.getApplication()).checkActivities(true);
        click(R.id.tv_rate);
        assertEquals(main.getString(R.string.no_google_play), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recommendPassesTheThemeCode() {
        String[] themes = { SSettings.THEME_LIGHT, SSettings.THEME_DARK, SSettings.THEME_LIGHT_ACTIONBAR_DARK };
        // The array index is the theme code: the recommend screen must get each setting's index in
        // ext_theme, e.g. the dark theme gives 1.
        for (int code = 0; code < themes.length; code++) {
            SSettings.getInstance(main()).setTheme(themes[code]);
            Intent recommend = shadowOf(click(R.id.tv_recommend)).getNextStartedActivity();
            assertEquals(RecommendActivity.class.getName(), recommend.getComponent().getClassName());
            assertEquals(code, recommend.getIntExtra("ext_theme", -1));
        }
    }

    @Test
    public void resetPasswordOpensTheEntryInChangeMode() {
        Intent entry = shadowOf(click(R.id.tv_reset_pwd)).getNextStartedActivity();
        assertEquals(EntryActivity.class.getName(), entry.getComponent().getClassName());
        assertTrue(entry.getBooleanExtra("change", false));
        // Unlike hiding the icon, opening the password change keeps the main screen running.
        assertFalse(main.isFinishing());
    }
}
