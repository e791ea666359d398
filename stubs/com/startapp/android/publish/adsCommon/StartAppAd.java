// Plain stand-in for the ad SDK, an ad service that is not rebuilt here: no network is reached.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {
    public static void showAd(Context context) {
    }
}
