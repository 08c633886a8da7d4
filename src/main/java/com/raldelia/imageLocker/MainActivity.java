/*
 * Lists picture folders and opens a tapped one in ImageGallery. Without the system extra it lists
 * the hidden folders from DBUtil and offers a menu item that starts a second instance with the
 * extra; with the extra it lists the media store's buckets from SystemImageUtil. mFolderIds runs
 * parallel to the adapter's rows, so a row's position picks the folder id that is passed on. Both
 * are refilled in onResume, so folders hidden or restored in the meantime show on return.
 */
package com.raldelia.imageLocker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.raldelia.imageLocker.bean.DataItem;
import com.raldelia.imageLocker.util.ImageHideUtil;
import com.raldelia.imageLocker.util.SystemImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The hidden folders, or with the system extra the system's picture folders; the side menu is
 * in the left drawer. A tapped folder opens its pictures.
 */
public class MainActivity extends FragmentActivity implements AdapterView.OnItemClickListener {
    public static final String EXTRA_SYSTEM = "system";

    private boolean mSystem;

    /** The folder path (hidden) or bucket id (system) of each row. */
    private final List<String> mFolderIds = new ArrayList<String>();

    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        mSystem = getIntent().getBooleanExtra(EXTRA_SYSTEM, false);
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ListView folders = (ListView) findViewById(R.id.folders);
        folders.setAdapter(mAdapter);
        folders.setOnItemClickListener(this);
        // Only on a fresh start: after recreation the fragment manager restores the drawer
        // fragment itself, and replacing it again would make another one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.left_drawer, new LeftMenuFragment()).commit();
        }
        // This runs at each creation of the screen, for the hidden list and the system list alike.
        ImageHideUtil.getInstance(getApplicationContext()).findOldHidenImages();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both lists are cleared together so their positions keep lining up; without this, each
        // resume would append the folders again.
        mAdapter.clear();
        mFolderIds.clear();
        if (mSystem) {
            for (DataItem folder : SystemImageUtil.getInstance().getFolders(this)) {
                // The bucket's _id is turned into text because ImageGallery takes the bucket as a
                // string extra and SystemImageList binds it as a selection argument.
                mFolderIds.add(String.valueOf(folder._id));
                mAdapter.add(folder.name);
            }
        } else {
            for (DataItem folder : DBUtil.getInstance().getFolders(this)) {
                mFolderIds.add(folder.folderPath);
                mAdapter.add(folder.folderName);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The system list gets no menu, so it can't open yet another system list from itself.
        if (!mSystem) {
            getMenuInflater().inflate(R.menu.main, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_hide_pictures) {
            startActivity(new Intent(this, MainActivity.class).putExtra(EXTRA_SYSTEM, true));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // mSystem is passed on so the gallery builds the list type that matches this id.
        startActivity(new Intent(this, ImageGallery.class).putExtra(ImageGallery.EXTRA_SYSTEM, mSystem)
                .putExtra(ImageGallery.EXTRA_BUCKET, mFolderIds.get(position)));
    }
}
