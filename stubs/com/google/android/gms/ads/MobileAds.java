// Stand-in for the ad service's start-up: it is not rebuilt here, and initialising contacts nobody.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) {
    }
}
