/*
 * Shows a plain message dialog whose OK button only dismisses it.
 */
package com.PeldaVia.tv.utils;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

public class DialogHelper {
    private final Context context;

    public DialogHelper(Context context) {
        // An activity context is needed here, because an AlertDialog needs a window to attach to.
        this.context = context;
    }

    public void showMessage(String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("OK", (dialog, which) -> dialog.dismiss())
                .show();
    }
}
