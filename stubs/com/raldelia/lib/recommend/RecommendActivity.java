package com.raldelia.lib.recommend;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the maker's cross-promotion screen, an ad service that is not part of this build.
 * It takes the theme that the ext_theme extra names (0 light, 1 dark, 2 light with a dark action
 * bar) and says what it is.
 */
public class RecommendActivity extends Activity {
    private static final int[] THEMES = { android.R.style.Theme_Material_Light,
            android.R.style.Theme_Material, android.R.style.Theme_Material_Light_DarkActionBar };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(THEMES[getIntent().getIntExtra("ext_theme", 0)]);
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Recommended apps: this stand-in replaces the maker's cross-promotion service, which this build does not include.");
        setContentView(text);
    }
}
