// Stand-in for the Cast framework's CastContext, under the names the app calls it: f(context) the
// shared instance, b() its session manager. No Cast device is reachable here, so nothing happens.
package com.google.android.gms.cast.framework;

import android.content.Context;

public final class b_2 {
    private static final b_2 INSTANCE = new b_2();

    public static b_2 f(Context context) {
        return INSTANCE;
    }

    public Object b() {
        return this;
    }
}
