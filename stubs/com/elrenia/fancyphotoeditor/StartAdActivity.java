// Plain stand-in for the ad ids that the app would fetch from its ad server, which is not reached
// here: the id is empty, so the screens fall back to R.string.interstitial_ad_unit_id.
package com.elrenia.fancyphotoeditor;

public class StartAdActivity {
    public static class AD_IDS_CONSTANT {
        public static String AD_MOB_INTERSTITIAL_AD_PUB_ID_1 = "";
    }
}
