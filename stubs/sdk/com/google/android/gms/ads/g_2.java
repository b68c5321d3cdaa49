// Stand-in for AdMob's AdSize (not served by the registry): a = the 320x50 banner.
package com.google.android.gms.ads;

public final class g_2 {
    public static final g_2 a = new g_2(320, 50);

    final int width;
    final int height;

    private g_2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
