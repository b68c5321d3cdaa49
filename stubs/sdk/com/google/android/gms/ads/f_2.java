// Stand-in for AdMob's AdRequest and its builder a: b() adds a network's extras, c() builds.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class f_2 {
    final Map<Class<?>, Bundle> extras;

    private f_2(Map<Class<?>, Bundle> extras) {
        this.extras = extras;
    }

    public static final class a {
        private final Map<Class<?>, Bundle> extras = new HashMap<>();

        public a b(Class<?> adapter, Bundle bundle) {
            extras.put(adapter, bundle);
            return this;
        }

        public f_2 c() {
            return new f_2(extras);
        }
    }
}
