/*
 * Runs a contextual action mode for image selection. startActionMode stores the operation label,
 * starts the mode with this object as callback, and installs a custom view holding a selection
 * drop-down. Android calls onCreateActionMode from within startActionMode, where the hide/unhide
 * item is relabelled with the stored text, so the text must be set before the mode starts. Clicks
 * from both the action-bar menu and the drop-down reach onActionItemClicked and are forwarded to
 * the registered ActionModeListener, which is also told when the mode ends.
 */
package com.raldelia.imageLocker.ui;

import android.app.Activity;
import android.os.Handler;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.PopupMenu;

import com.raldelia.imageLocker.R;

public class ActionModeHandler implements ActionMode.Callback {
    @SuppressWarnings("unused")
    private static final String TAG = "ActionModeHandler";

    Activity mActivity;

    public interface ActionModeListener {
        public boolean onActionItemClicked(MenuItem item);

        public void onLeaveActionMoce();
    }

    private String mOperationText;

    private Menu mMenu;

    private CustomMenu.DropDownMenu mSelectionMenu;

    private final Handler mMainHandler;

    private ActionModeListener mListener;

    public ActionModeHandler(Activity activity) {
        mActivity = activity;
        mMainHandler = new Handler(activity.getMainLooper());
    }

    public ActionMode startActionMode(String operationString) {
        mOperationText = operationString;
        ActionMode actionMode = mActivity.startActionMode(this);
        CustomMenu customMenu = new CustomMenu(mActivity);
        View customView = LayoutInflater.from(mActivity).inflate(
                R.layout.action_mode, null);
        actionMode.setCustomView(customView);

        mSelectionMenu = customMenu.addDropDownMenu(
                (Button) customView.findViewById(R.id.selection_menu),
                R.menu.selection);
        // Drop-down item clicks reuse the action-mode click path, so the listener handles
        // selection items and operation items through one method.
        customMenu
                .setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        return onActionItemClicked(actionMode, item);
                    }
                });

        return actionMode;
    }

    public void setTitle(String title) {
        // Only valid after startActionMode, which creates mSelectionMenu.
        mSelectionMenu.setTitle(title);
    }

    public void setSelectInfo(int selected, int total) {
        setTitle(mActivity.getString(R.string.selected, String.valueOf(selected)));

        MenuItem item = mSelectionMenu.findItem(R.id.action_select_all);
        // The toggle reads deselect-all once everything is selected, as in 5 of 5, and select-all
        // otherwise, as in 4 of 5. A count of 0 of 0 also counts as all selected.
        item.setTitle(selected == total ? R.string.deselect_all
                : R.string.select_all);
    }

    public void setActionModeListener(ActionModeListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (mListener != null) {
            mListener.onActionItemClicked(item);
        }
        // Returns true even with no listener, so every click is reported as handled.
        return true;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.operation, menu);

        MenuItem hideOrUnhideItem = menu.findItem(R.id.hide_or_unhide);
        hideOrUnhideItem.setTitle(mOperationText);

        mMenu = menu;

        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        if (mListener != null) {
            // Called however the mode ends, whether the user dismisses it or code finishes it.
            mListener.onLeaveActionMoce();
        }
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Nothing is refreshed here; returning true just reports the menu as prepared.
        return true;
    }

}
