/*
 * Opens the system picker for any image type as soon as it starts. When a picture comes back, it
 * sets that picture's bytes as the wallpaper through WallpaperManager and then closes. A cancel,
 * an empty result or an IOException closes it without a change.
 */
package com.raldelia.imageLocker;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;

/**
 * Asks for a picture and sets it as the wallpaper.
 */
public class Wallpaper extends Activity {
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null) {
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                try {
                    WallpaperManager.getInstance(this).setStream(in);
                } finally {
                    // Closed in finally so the stream is released even when setStream throws.
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Runs for every result, so this screen never stays open once the picker returns.
        finish();
    }
}
