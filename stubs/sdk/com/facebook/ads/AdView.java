// Stand-in for Facebook Audience Network's banner: no ad network is reachable here, so it is a
// placeholder that says which network and placement would fill this place.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

public final class AdView extends TextView implements Ad {
    private final String placementId;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.placementId = placementId;
        setGravity(Gravity.CENTER);
        setMinHeight((int) (size.height * context.getResources().getDisplayMetrics().density));
        setBackgroundColor(Color.rgb(66, 103, 178));
        setTextColor(Color.WHITE);
        setText("Facebook banner " + placementId);
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void loadAd() {
        Log.i("FAN", "banner " + placementId + " loaded");
    }
}
