// Stand-in for the Appodeal SDK, which no registry here serves: the members the app calls, serving no ad.
package com.appodeal.ads;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

public class Appodeal {

    public static final int INTERSTITIAL = 3;
    public static final int MREC = 256;

    private static int initializedTypes;

    public static void initialize(Activity activity, String appKey, int adTypes, boolean consent) {
        initializedTypes |= adTypes;
    }

    public static boolean isInitialized(int adType) {
        return (initializedTypes & adType) != 0;
    }

    /** Returns whether an ad was shown: none is ever loaded here. */
    public static boolean show(Activity activity, int adType) {
        return false;
    }

    /** An empty view for a banner slot; a new one each call, as each slot holds its own. */
    public static View getBannerView(Activity activity) {
        return new FrameLayout(activity);
    }

    public static View getMrecView(Activity activity) {
        return new FrameLayout(activity);
    }
}
