package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's SDK entry point (stubs/): the app runs here without the ad
 * service. Initializing does nothing.
 */
public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
