package com.PeldaVia.tv.utils;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;

import com.PeldaVia.tv.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AppUtils {

    /**
     * Format file size string.
     *
     * @param size the size
     * @return the string
     */
    public static String formatFileSize(long size) {

        // Division truncates, so 1536 gives "1 KB" and 1048575 gives "1023 KB". Each unit is a
        // power of 1024.
        if (size >= 0 && size < 1024) {
            return size + " B";
        } else if (size >= 1024 && size < 1048576) {
            return size / 1024 + " KB";
        } else if (size >= 1048576 && size < 1073741824) {
            return size / 1048576 + " MB";
        } else if (size >= 1073741824 && size < 1099511627776L) {
            return size / 1073741824 + " GB";
        } else if (size >= 1099511627776L) {
            return size / 1099511627776L + " TB";
        }
        // Only negative sizes reach this line, for example "-5 Bytes".
        return size + " Bytes";
    }

    /**
     * Dp to px int.
     *
     * @param context             the context
     * @param dp                  the value in dp
     * @return the value in pixels
     */
    public static int dpToPx(Context context, int dp) {
        // Math.round rounds halves up, so 3 dp at density 1.5 (4.5 px) becomes 5 px.
        return Math.round(
                TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        dp,
                        context.getResources().getDisplayMetrics()));
    }

    /**
     * Format date string.
     *
     * @param timestamp the timestamp
     * @return the string
     */
    public static String formatDate(long timestamp) {
        Date date = new Date(timestamp);
        // A new formatter is built on every call, so no instance is shared between threads. It
        // uses the default locale and time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yy hh:mm a");
        return formatter.format(date);
    }

    /**
     * Share text.
     *
     * @param context  the context
     * @param videoUrl the text to share
     */
    public static void shareText(Context context, String videoUrl) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // The body is the URL, a blank line, the share_body text, and then the package name with
        // no separator in between.
        String body = videoUrl + "\n\n" + context.getString(R.string.share_body) +
                "com.PeldaVia.tv";
        String subject = "Share video";
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        shareIntent.putExtra(Intent.EXTRA_TEXT, body);
        // The chooser lets the user pick a target app each time.
        context.startActivity(Intent.createChooser(shareIntent, "Share using"));
    }
}
