package com.PeldaVia.tv.utils;

import android.content.Context;

import java.io.File;

public class FilterOptions {

    /**
     * Where the app folder lives: the app's own external storage.
     */
    public static File getRootDirectory(Context context) {
        return context.getExternalFilesDir(null);
    }
}
