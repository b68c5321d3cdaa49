/*
 * Shows a short toast with the given text, using the context passed in at construction.
 */
package com.PeldaVia.tv.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastMessage {
    private final Context context;

    public ToastMessage(Context context) {
        this.context = context;
    }

    public void show(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
