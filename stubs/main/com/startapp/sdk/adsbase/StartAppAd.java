// Stand-in for the StartApp ad SDK, which no registry here serves: no ad is shown.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppAd {

    public static void disableSplash() {
    }

    public static void disableAutoInterstitial() {
    }

    public static boolean showAd(Context context) {
        return false;
    }
}
