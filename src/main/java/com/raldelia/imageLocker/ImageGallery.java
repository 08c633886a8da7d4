/*
 * Shows one folder's pictures in a grid and lets the user select some of them to hide or unhide.
 * The intent extras pick the list: a SystemImageList over a media store bucket, or a HideImageList
 * over a hidden folder. The adapter reads straight from that list. A long press starts the action
 * mode, after which taps toggle items in mSelected. The action mode's button hands the selection
 * to ImageHideUtil, which reports back through the HideUnHideListener callbacks. Once every item
 * is reported, the list's cursor is closed so the next read queries afresh.
 */
package com.raldelia.imageLocker;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.raldelia.imageLocker.bean.DataItem;
import com.raldelia.imageLocker.gallery.HideImageList;
import com.raldelia.imageLocker.gallery.IImage;
import com.raldelia.imageLocker.gallery.IImageList;
import com.raldelia.imageLocker.gallery.SystemImageList;
import com.raldelia.imageLocker.ui.ActionModeHandler;
import com.raldelia.imageLocker.util.HideUnHideListener;
import com.raldelia.imageLocker.util.ImageHideUtil;
import com.raldelia.imageLocker.util.SystemImageUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The pictures of one folder: a system bucket, to hide them, or a hidden folder, to unhide them.
 * A long press starts the selection.
 */
public class ImageGallery extends Activity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, ActionModeHandler.ActionModeListener, HideUnHideListener {
    public static final String EXTRA_SYSTEM = "system";

    /** The bucket id (system) or folder path (hidden). */
    public static final String EXTRA_BUCKET = "bucket";

    private boolean mSystem;

    private IImageList mImages;

    /**
     * Holds IImage objects, which compare by Uri, so the new object getImageAt makes for a row
     * still matches the one selected earlier.
     */
    private final HashSet<IImage> mSelected = new HashSet<IImage>();

    private ActionModeHandler mActionModeHandler;

    private ActionMode mActionMode;

    private BaseAdapter mAdapter;

    /**
     * Closing the list drops its cursor. The adapter's next getCount or getImageAt then makes a
     * new one, so the grid shows the rows as they are after the hide or unhide.
     */
    private final Runnable mReload = new Runnable() {
        @Override
        public void run() {
            mImages.close();
            mAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery);
        mSystem = getIntent().getBooleanExtra(EXTRA_SYSTEM, false);
        String bucket = getIntent().getStringExtra(EXTRA_BUCKET);
        mImages = mSystem ? new SystemImageList(getContentResolver(), bucket)
                : new HideImageList(getContentResolver(), null, 0, bucket);
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mImages.getCount();
            }

            @Override
            public Object getItem(int position) {
                return mImages.getImageAt(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = (ImageView) convertView;
                if (view == null) {
                    view = new ImageView(ImageGallery.this);
                    view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 240));
                    view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    view.setPadding(8, 8, 8, 8);
                }
                IImage image = mImages.getImageAt(position);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 4 keeps every fourth pixel each way, so a 4000x3000 file
                // decodes to about 1000x750, enough for a 240-pixel cell.
                options.inSampleSize = 4;
                view.setImageBitmap(BitmapFactory.decodeFile(image.getDataPath(), options));
                view.setBackgroundColor(mSelected.contains(image) ? getResources().getColor(R.color.selected) : Color.TRANSPARENT);
                return view;
            }
        };
        GridView grid = (GridView) findViewById(R.id.grid);
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(this);
        grid.setOnItemLongClickListener(this);
        mActionModeHandler = new ActionModeHandler(this);
        mActionModeHandler.setActionModeListener(this);
        // Registered only after mImages and mAdapter exist, since the callbacks use both;
        // onDestroy removes the listener again.
        ImageHideUtil.getInstance(getApplicationContext()).setHideUnHideListener(this);
    }

    @Override
    protected void onDestroy() {
        ImageHideUtil.getInstance(getApplicationContext()).removeHideUnHideListener();
        mImages.close();
        super.onDestroy();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the first long press starts the action mode; later ones just toggle the item
        // through onItemClick, like a plain tap.
        if (mActionMode == null) {
            mActionMode = mActionModeHandler.startActionMode(getString(mSystem ? R.string.hide : R.string.unhide));
        }
        onItemClick(parent, view, position, id);
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mActionMode != null) {
            IImage image = mImages.getImageAt(position);
            // remove returns false when the image wasn't selected, so this one call both unselects
            // and decides whether to add.
            if (!mSelected.remove(image)) {
                mSelected.add(image);
            }
            updateSelection();
        }
    }

    private void updateSelection() {
        mActionModeHandler.setSelectInfo(mSelected.size(), mImages.getCount());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onActionItemClicked(MenuItem item) {
        if (item.getItemId() == R.id.action_select_all) {
            // Select all toggles. When every item is already selected it clears them; otherwise it
            // adds all of them, and the set ignores the ones already in.
            if (mSelected.size() == mImages.getCount()) {
                mSelected.clear();
            } else {
                for (int i = 0; i < mImages.getCount(); i++) {
                    mSelected.add(mImages.getImageAt(i));
                }
            }
            updateSelection();
        } else if (item.getItemId() == R.id.hide_or_unhide) {
            if (mSystem) {
                ImageHideUtil.getInstance(getApplicationContext()).hideImages(SystemImageUtil.getInstance().getImageSelected(this, mSelected));
            } else {
                // Each hidden item is read back from the provider by its Uri, so restoreImages
                // gets the full stored row, not just the Uri and file path an IImage carries.
                List<DataItem> items = new ArrayList<DataItem>();
                for (IImage image : mSelected) {
                    items.add(DBUtil.getInstance().getImage(this, image.fullSizeImageUri()));
                }
                ImageHideUtil.getInstance(getApplicationContext()).restoreImages(items);
            }
            mActionMode.finish();
        }
        return true;
    }

    @Override
    public void onLeaveActionMoce() {
        mActionMode = null;
        mSelected.clear();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onHideProgress(int totleSize, int successful, int failed) {
        // Only the last report reloads, the one where successes plus failures reach the total. For
        // example, with a total of 3, the report of 2 successes and 1 failure reloads.
        // runOnUiThread keeps the cursor close and the refresh on the UI thread, whichever thread
        // reports.
        if (successful + failed == totleSize) {
            runOnUiThread(mReload);
        }
    }

    @Override
    public void onUnHideProgress(int totleSize, int successful, int failed) {
        if (successful + failed == totleSize) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Passes App's copy of the items restored so far, so later changes to App's
                    // own list don't disturb this one; the grid reloads afterwards.
                    ImageHideUtil.getInstance(getApplicationContext()).requestScan(ImageGallery.this, App.getInstance().getRestoredItems());
                    mReload.run();
                }
            });
        }
    }
}
