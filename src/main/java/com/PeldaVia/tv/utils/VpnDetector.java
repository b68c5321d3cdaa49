/*
 * Checks whether the active network runs over a VPN, and shows a plain OK dialog with a title and
 * message chosen by the caller.
 */
package com.PeldaVia.tv.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import androidx.appcompat.app.AlertDialog;

public class VpnDetector {
    private final Context context;

    public VpnDetector(Context context) {
        this.context = context;
    }

    /**
     * The active network runs over a VPN.
     */
    public boolean isVpnActive() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        // A null capabilities result counts as no VPN.
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }

    /**
     * Uses the given activity rather than the stored context, so the dialog has a window to attach
     * to.
     */
    public void showVpnDialog(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", (dialog, which) -> dialog.dismiss())
                .show();
    }
}
