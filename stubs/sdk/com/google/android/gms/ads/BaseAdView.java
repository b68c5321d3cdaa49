// Stand-in for AdMob's banner view: no ad network is reachable here, so it is a placeholder that
// says which network and ad unit would fill this place.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

public class BaseAdView extends TextView {
    private String adUnitId;

    public BaseAdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(255, 193, 7));
        setTextColor(Color.BLACK);
    }

    public void setAdSize(AdSize size) {
        setMinHeight((int) (size.height * getResources().getDisplayMetrics().density));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        setText("AdMob banner " + adUnitId);
    }

    public void loadAd(AdRequest request) {
        Log.i("AdMob", "banner " + adUnitId + " loaded, extras " + request.extras.values());
    }
}
