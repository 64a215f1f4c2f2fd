// Stand-in for the Unity Ads SDK, which no registry here serves: the members the app calls, serving no ad.
package com.unity3d.ads;

import android.app.Activity;

public class UnityAds {

    private static boolean initialized;

    public static void initialize(Activity activity, String gameId) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** No ad is ever downloaded here, so no placement becomes ready. */
    public static boolean isReady(String placementId) {
        return false;
    }

    public static void show(Activity activity, String placementId) {
    }
}
