// Stand-in for the PayPal checkout (a billing service, never rebuilt): no money moves here, so every
// payment ends unpaid. The answer reaches the caller on the main thread, as from the real screen.
package com.paypal.android.sdk.payments;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class PayPalCheckout {
    public static final String UNPAID = "unpaid";

    public interface Callback {
        void onResult(String state);
    }

    public static void pay(Context context, String amount, String currency, String item, Callback callback) {
        Log.i("PayPal", "payment of " + amount + " " + currency + " for " + item + ": " + UNPAID);
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(UNPAID));
    }
}
