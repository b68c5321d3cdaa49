// Stand-in for AdMob's AdView: see k_2.
package com.google.android.gms.ads;

import android.content.Context;

public final class i_2 extends k_2 {
    public i_2(Context context) {
        super(context);
    }
}
