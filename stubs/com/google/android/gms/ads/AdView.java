// Stand-in for the ad service's banner view: it is not rebuilt here. It shows nothing, sends
// nothing over the network and loads no ad; loadAd only logs that a banner was asked for.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        Log.i("AdView", "loadAd: banner asked to load (stand-in, no ad)");
    }
}
