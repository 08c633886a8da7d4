/*
 * Reads and writes app settings as strings in one private SharedPreferences file named "pref",
 * through a lazily created singleton. getSetting returns "true" for any missing key, so the
 * literal "true" also means "never set". Boolean flags therefore default to on. Time, password and
 * theme readers treat "true" as unset and substitute 0, null or THEME_LIGHT. A few getters are
 * one-shot and store "false" as they read.
 */
package com.raldelia.imageLocker.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.Date;

public class SSettings {

	private static SSettings mSettings;
	private static final String PREF = "pref";
	private static final String KEY_LIST_ANIMATION_ON = "list_animation_on";
	private static final String KEY_PAGER_ANIMATION_ON = "pager_animation_on";
	private static final String KEY_FLOATANIMATION_ON = "float_animation_on";
	private static final String KEY_FLOATVIEW_ON = "float_view_on";
	private static final String KEY_FIRST_LAUNCH_TIME = "first_launch_time";
	private static final String KEY_PASSWORD = "password";
	private static final String KEY_THEME = "theme";
	private static final String KEY_LAST_VIEW_MORE_FREE = "last_view_more_free";
	private static final String KEY_FIRST_LAUNCHER = "is_first_launch";
	
	private static final String KEY_LAST_LAUNCH_TIME = "last_launch_time";
	private static final String KEY_HIDE_TOP_BOTTOM = "hide_top_bottom";
	private static final String KEY_FIRST_IGNORED = "first_ignored";
	
	private static final String KEY_SHOW_DISABLE_INFO = "show_disable_info";
	private static final String KEY_SHOW_ENABLE_INFO = "show_enable_info";
	private static final String GOOGLE_CHANNEL = "Google";
	
	private static final String KEY_CREATE_SHORTCUT = "create_short_cut";
	
	private static final String TRUE = "true";
	private static final String FALSE = "false";
	
	public static final String THEME_LIGHT = "themeLight";
	public static final String THEME_DARK = "themeDark";
	public static final String THEME_LIGHT_ACTIONBAR_DARK = "themeLightDarkActionBar";
	
	/**
	 * One day in milliseconds: 24 * 3600 * 1000 = 86,400,000, which fits in int arithmetic.
	 */
	public static final long MORE_FREE_MAX_BETWEEN = 24 * 3600 * 1000;
	private Context mContext;
	
	private SSettings() {}
	
	private SSettings(Context context) {
		mContext = context;
	}

	/**
	 * The context from the first call is kept; later contexts are ignored.
	 */
	public static SSettings getInstance(Context context) {
		if (mSettings == null) {
			mSettings = new SSettings(context);
		}
		return mSettings;
	}
	
	public boolean isListAnimationOn() {
		return TRUE.equals(getSetting(KEY_LIST_ANIMATION_ON));
	}
	public void toggleListAnimationState() {
		saveListAnimationState(!isListAnimationOn());
	}
	
	public void saveListAnimationState(boolean on) {
		saveSettings(KEY_LIST_ANIMATION_ON, on ? TRUE : FALSE);
	}

	public boolean isPagerAnimationOn() {
		return TRUE.equals(getSetting(KEY_PAGER_ANIMATION_ON));
	}
	public void togglePagerAnimationState() {
		savePagerAnimationState(!isPagerAnimationOn());
	}
	
	public void savePagerAnimationState(boolean on) {
		saveSettings(KEY_PAGER_ANIMATION_ON, on ? TRUE : FALSE);
	}
	
	public boolean isTopBottomCanHide() {
		return TRUE.equals(getSetting(KEY_HIDE_TOP_BOTTOM));
	}
	
	public void toggleTopBottomCanHideState() {
		saveTopBottomCanHideState(!isTopBottomCanHide());
	}
	
	public void saveTopBottomCanHideState(boolean on) {
		saveSettings(KEY_HIDE_TOP_BOTTOM, on ? TRUE : FALSE);
	}
	

	
	/**
	 * One-shot: true on the first call (key unset or "true"), after which "false" is stored, so
	 * every later call returns false.
	 */
	public boolean canFirstIngoreDialogShow() {
		boolean show = TRUE.equals(getSetting(KEY_FIRST_IGNORED));
		saveSettings(KEY_FIRST_IGNORED, FALSE);
		return show;
	}
	
	public boolean isShowDisableInfo() {
		return TRUE.equals(getSetting(KEY_SHOW_DISABLE_INFO));
	}
	
	public void setShowDisableInfo(boolean show) {
		saveSettings(KEY_SHOW_DISABLE_INFO, show ? TRUE : FALSE);
	}
	
	public boolean isShowEnableInfo() {
		return TRUE.equals(getSetting(KEY_SHOW_ENABLE_INFO));
	}
	
	public void setShowEnableInfo(boolean show) {
		saveSettings(KEY_SHOW_ENABLE_INFO, show ? TRUE : FALSE);
	}
	
	
	public long getLastLaunchTime() {
		String timeStr = getSetting(KEY_LAST_LAUNCH_TIME);
		// Unset reads as "true" and maps to 0; any other stored value is parsed as epoch
		// milliseconds.
		return TRUE.equals(timeStr) ? 0 : Long.parseLong(timeStr);
	}
	
	/**
	 * One-shot in the same way as canFirstIngoreDialogShow.
	 */
	public boolean createShortcut() {
		boolean show = TRUE.equals(getSetting(KEY_CREATE_SHORTCUT));
		saveSettings(KEY_CREATE_SHORTCUT, FALSE);
		return show;
	}
	
	public void setLastLaunchTime(long time) {
		saveSettings(KEY_LAST_LAUNCH_TIME, String.valueOf(time));
	}
	
	public boolean isFloatViewTurnOn() {
		return TRUE.equals(getSetting(KEY_FLOATVIEW_ON));
	}
	public void toggleFloatViewState() {
		saveFloatViewState(!isFloatViewTurnOn());
	}
	
	public void saveFloatViewState(boolean on) {
		saveSettings(KEY_FLOATVIEW_ON, on ? TRUE : FALSE);
	}

	public boolean isFloatAnimationOn() {
		return TRUE.equals(getSetting(KEY_FLOATANIMATION_ON));
	}
	public void toggleFloatAnimationState() {
		saveFloatAnimationState(!isFloatAnimationOn());
	}
	
	public void saveFloatAnimationState(boolean on) {
		saveSettings(KEY_FLOATANIMATION_ON, on ? TRUE : FALSE);
	}

	/**
	 * Three states: unset stores the current time and returns 0; "false" (written by saveRated)
	 * returns -1; anything else is the stored epoch milliseconds.
	 */
	public long getFirstLaunchTime() {
		String timeStr = getSetting(KEY_FIRST_LAUNCH_TIME);
		if (TRUE.equals(timeStr)) {
			saveSettings(KEY_FIRST_LAUNCH_TIME, String.valueOf(new Date().getTime()));
			return 0;
		}

		if (FALSE.equals(timeStr)) {
			return -1;
		}

		return Long.parseLong(timeStr);
	}
	
	public void saveFirstLaunchTime() {
		saveSettings(KEY_FIRST_LAUNCH_TIME, String.valueOf(new Date().getTime()));
	}
	
	/**
	 * Marks the rating as done by overwriting the first-launch time with "false", so
	 * getFirstLaunchTime then returns -1.
	 */
	public void saveRated() {
		saveSettings(KEY_FIRST_LAUNCH_TIME, FALSE);
	}
	
	/**
	 * Returns null while no password has been saved.
	 */
	public String getPassword() {
		return TRUE.equals(getSetting(KEY_PASSWORD)) ? null : getSetting(KEY_PASSWORD);
	}

	public void setPassword(String pwd) {
		saveSettings(KEY_PASSWORD, pwd);
	}

	public String getTheme() {
		return TRUE.equals(getSetting(KEY_THEME)) ? THEME_LIGHT : getSetting(KEY_THEME);
	}
	
	public void setTheme(String theme) {
		saveSettings(KEY_THEME, theme);
	}
	
	/**
	 * True when more than a day has passed since the saved time, or when that time lies in the
	 * future (the clock moved back). An unset key counts as 0, so the first check is true. For
	 * example, a gap of 90,000,000 ms exceeds 86,400,000 and returns true.
	 */
	public boolean isBeyondMaxViewFree() {
		String lastLaunch = getSetting(KEY_LAST_VIEW_MORE_FREE);
		long last;
		if (TRUE.equals(lastLaunch)) {
			last = 0;
		} else {
			last = Long.parseLong(getSetting(KEY_LAST_VIEW_MORE_FREE));
		}

		long now = new Date().getTime();

		return now - last > MORE_FREE_MAX_BETWEEN || now - last < 0;
	}
	
	public void saveLastViewFree(long time) {
		saveSettings(KEY_LAST_VIEW_MORE_FREE, String.valueOf(time));
	}
	
	/**
	 * Stays true until saveFirstLaunch writes "false".
	 */
	public boolean isFirstLaunch() {
		return TRUE.equals(getSetting(KEY_FIRST_LAUNCHER));
	}
	
	public void saveFirstLaunch() {
		saveSettings(KEY_FIRST_LAUNCHER, FALSE);
	}

	/**
	 * Reports the launcher entry as hidden only when it is explicitly disabled; the default and
	 * enabled states both count as shown.
	 */
	public boolean isIconHided() {
		ComponentName cName = new ComponentName("com.raldelia.imageLocker", "com.raldelia.imageLocker.EntryActivity");
		return mContext.getPackageManager().getComponentEnabledSetting(cName) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
	}
	
	/**
	 * commit() writes synchronously on the calling thread; its success result is ignored.
	 */
	private void saveSettings(String key, String value) {
		SharedPreferences sp = mContext.getSharedPreferences(PREF, Context.MODE_PRIVATE);
		sp.edit().putString(key, value).commit();
	}
	
	private String getSetting(String key) {
		SharedPreferences sp = mContext.getSharedPreferences(PREF, Context.MODE_PRIVATE);
		// The "true" default is what makes missing keys read as "on" or "unset" in the getters
		// above.
		return sp.getString(key, TRUE);
	}
	
}
