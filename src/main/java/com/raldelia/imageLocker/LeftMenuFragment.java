/*
 * Builds the settings side menu, whose five text rows share one click listener that dispatches on
 * the clicked view's id. The rows open the store listing, a recommendation screen, the entry
 * activity's password-change flow, an about dialog showing the installed version name, and a
 * toggle that hides or restores the app's launcher entry. Hiding is offered only when the
 * calculator package is installed. Otherwise a dialog sends the user to that package's store page.
 * On KitKat and later the root view is padded down by the status bar inset.
 */
package com.raldelia.imageLocker;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.raldelia.imageLocker.util.PackageUtil;
import com.raldelia.imageLocker.util.SSettings;
import com.raldelia.lib.recommend.RecommendActivity;

public class LeftMenuFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.settings, container, false);
        // Only on KitKat and later is the top padding set to the inset that SystemBarTintManager
        // reports, so the menu content starts below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SystemBarTintManager tintManager = new SystemBarTintManager(getActivity());
            root.setPadding(0, tintManager.getConfig().getPixelInsetTop(true), 0, 0);
        }
        // The rows are looked up in the freshly inflated root, so this must run before the view is
        // returned.
        initView(root);
        return root;
    }

    /**
     * These are assigned in initView. tv_hide_icon is kept as a field so the click listener can
     * relabel it later.
     */
    private TextView tv_rate, tv_about, tv_reset_pwd, tv_recommend, tv_hide_icon;

    private void initView(View rootView) {
        tv_rate = (TextView) rootView.findViewById(R.id.tv_rate);
        tv_rate.setOnClickListener(mSettingsListener);
        tv_about = (TextView) rootView.findViewById(R.id.tv_about);
        tv_about.setOnClickListener(mSettingsListener);
        tv_reset_pwd = (TextView) rootView.findViewById(R.id.tv_reset_pwd);
        tv_reset_pwd.setOnClickListener(mSettingsListener);
        tv_recommend = (TextView) rootView.findViewById(R.id.tv_recommend);
        tv_recommend.setOnClickListener(mSettingsListener);
        tv_hide_icon = (TextView) rootView.findViewById(R.id.tv_hide_icon);
        tv_hide_icon.setOnClickListener(mSettingsListener);
        // The label takes on or off from the stored hidden flag. For example, isIconHided()
        // returning true fills the placeholder with the on string.
        tv_hide_icon.setText(getString(R.string.menu_hide_icon, SSettings.getInstance(getActivity()).isIconHided() ? getString(R.string.on) : getString(R.string.off)));
    }

    /**
     * A single listener serves every row and branches on the view id. An id with no case falls to
     * default and does nothing.
     */
    private View.OnClickListener mSettingsListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_rate:
                    PackageUtil.startDetailInPlay(getActivity());
                    break;
                case R.id.tv_recommend:
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), RecommendActivity.class);
                    // The stored theme is mapped to an integer extra: THEME_DARK gives 1,
                    // THEME_LIGHT_ACTIONBAR_DARK gives 2, and any other value gives 0. Calling
                    // equals on the constants means a null theme also gives 0.
                    String theme = SSettings.getInstance(getActivity()).getTheme();
                    if (SSettings.THEME_DARK.equals(theme)) {
                        intent.putExtra("ext_theme", 1);
                    } else if (SSettings.THEME_LIGHT_ACTIONBAR_DARK.equals(theme)) {
                        intent.putExtra("ext_theme", 2);
                    } else {
                        intent.putExtra("ext_theme", 0);
                    }
                    getActivity().startActivity(intent);
                    break;
                case R.id.tv_reset_pwd:
                    // This reuses the intent variable declared in the recommend case, since all
                    // cases share one switch scope.
                    intent = new Intent();
                    intent.setClass(getActivity(), EntryActivity.class);
                    intent.putExtra("change", true);
                    getActivity().startActivity(intent);
                    break;
                case R.id.tv_hide_icon:
                    // The stored flag, not the component's actual enabled state, decides whether
                    // this click restores or hides the entry.
                    boolean isHiden = SSettings.getInstance(getActivity()).isIconHided();
                    if (isHiden) {
                        // Re-enable the launcher entry
                        ComponentName cName = new ComponentName("com.raldelia.imageLocker", "com.raldelia.imageLocker.EntryActivity");
                        // DONT_KILL_APP changes the component state without stopping the running
                        // process.
                        getActivity().getPackageManager().setComponentEnabledSetting(cName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                        Toast.makeText(getActivity(), R.string.restore_entry_hiden, Toast.LENGTH_LONG).show();
                        tv_hide_icon.setText(getActivity().getString(R.string.menu_hide_icon, SSettings.getInstance(getActivity()).isIconHided() ? getActivity().getString(R.string.on) : getActivity().getString(R.string.off)));
                    } else {
                        // Hiding depends on the calculator package being present, and the result
                        // picks which dialog is shown.
                        boolean CalcInstalled = PackageUtil.isPackageInstalled(getActivity(), "com.raldelia.calculator2");
                        if (CalcInstalled) {
                            showAskHideEntryDialog();
                        } else {
                            showGetPlugInDialog();
                        }

                    }
                    break;
                case R.id.tv_about:
                    // The message is filled with the versionName of this app's own package, read
                    // through PackageUtil.
                    new AlertDialog.Builder(getActivity()).
                            setTitle(R.string.dialog_about_title)
                            .setMessage(getActivity().getString(R.string.dialog_about_msg, PackageUtil.getPackageInfo(getActivity(), getActivity().getPackageName()).versionName))
                            .setPositiveButton(android.R.string.ok, null).create().show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Confirming starts the calculator by its explicit component, then disables this app's
     * launcher entry and finishes the hosting activity. Cancel only dismisses the dialog.
     */
    private void showAskHideEntryDialog() {
        new AlertDialog.Builder(getActivity()).
                setTitle(R.string.dialog_title)
                .setMessage(R.string.dialog_ask_hide_entry_msg)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setClassName("com.raldelia.calculator2", "com.raldelia.calculator2.Calculator");
                        // The launcher entry is disabled and the activity finishes only after the
                        // calculator starts. If its activity cannot be found, nothing changes.
                        try {
                            getActivity().startActivity(intent);
                            ComponentName cName = new ComponentName("com.raldelia.imageLocker", "com.raldelia.imageLocker.EntryActivity");
                            // The component is named by a literal package and class, so it must
                            // match EntryActivity's manifest entry for the change to take effect.
                            getActivity().getPackageManager().setComponentEnabledSetting(cName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                            getActivity().finish();
                        } catch (ActivityNotFoundException e) {
                            return;
                        }
                    }
                }).setNegativeButton(android.R.string.cancel, null).show();
    }

    /**
     * Confirming opens the store page for the calculator package. Cancel only dismisses the
     * dialog.
     */
    private void showGetPlugInDialog() {
        new AlertDialog.Builder(getActivity()).
                setTitle(R.string.dialog_title)
                .setMessage(R.string.dialog_get_plugin_msg)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PackageUtil.startPkgInPlay(getActivity(), "com.raldelia.calculator2");
                    }
                }).setNegativeButton(android.R.string.cancel, null).show();
    }

}
