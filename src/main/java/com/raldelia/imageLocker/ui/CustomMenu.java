/*
 * Binds buttons to popup menus. Each DropDownMenu inflates a menu resource into a PopupMenu
 * anchored on its button and shows it when the button is clicked. Every popup made through
 * addDropDownMenu reports its clicks to this CustomMenu, which forwards them to the single
 * listener. That listener can therefore be set or changed after the menus exist.
 */
package com.raldelia.imageLocker.ui;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.PopupMenu;

/**
 * Buttons that open a drop-down of a menu resource; a click in any drop-down goes to one listener.
 */
public class CustomMenu implements PopupMenu.OnMenuItemClickListener {

    public static class DropDownMenu {
        private final Button mButton;

        private final PopupMenu mPopupMenu;

        public DropDownMenu(Context context, Button button, int menuRes, PopupMenu.OnMenuItemClickListener listener) {
            mButton = button;
            mPopupMenu = new PopupMenu(context, button);
            mPopupMenu.getMenuInflater().inflate(menuRes, mPopupMenu.getMenu());
            mPopupMenu.setOnMenuItemClickListener(listener);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupMenu.show();
                }
            });
        }

        /**
         * Only the button's text changes; the popup's items stay as they were inflated.
         */
        public void setTitle(String title) {
            mButton.setText(title);
        }

        public MenuItem findItem(int id) {
            return mPopupMenu.getMenu().findItem(id);
        }
    }

    private final Context mContext;

    private PopupMenu.OnMenuItemClickListener mListener;

    public CustomMenu(Context context) {
        mContext = context;
    }

    public DropDownMenu addDropDownMenu(Button button, int menuRes) {
        return new DropDownMenu(mContext, button, menuRes, this);
    }

    public void setOnMenuItemClickListener(PopupMenu.OnMenuItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // With no listener set this returns false, so the popup treats the click as unhandled.
        return mListener != null && mListener.onMenuItemClick(item);
    }
}
