package com.PeldaVia.tv.utils;

import android.app.Activity;

import com.PeldaVia.tv.R;

public class ThemeHelper {

    /**
     * Called before super.onCreate, so the theme is in force when the layout is inflated.
     */
    public static void applyTheme(Activity activity) {
        activity.setTheme(R.style.AppTheme);
    }
}
