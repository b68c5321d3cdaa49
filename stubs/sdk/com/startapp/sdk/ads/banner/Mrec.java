// Stand-in for StartApp's medium-rectangle banner: a placeholder that says which network and app
// id would fill this place.
package com.startapp.sdk.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.startapp.sdk.adsbase.StartAppAd;

public final class Mrec extends TextView {
    public Mrec(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setGravity(Gravity.CENTER);
        setWidth((int) (300 * density));
        setHeight((int) (250 * density));
        setBackgroundColor(Color.rgb(0, 150, 136));
        setTextColor(Color.WHITE);
        setText("StartApp banner " + StartAppAd.appId());
    }
}
