// Stand-in for the Cast framework's CastContext: getSharedInstance(context) the shared instance,
// getSessionManager() its session manager. No Cast device is reachable here, so nothing happens.
package com.google.android.gms.cast.framework;

import android.content.Context;

public final class CastContext {
    private static final CastContext INSTANCE = new CastContext();

    public static CastContext getSharedInstance(Context context) {
        return INSTANCE;
    }

    public Object getSessionManager() {
        return this;
    }
}
