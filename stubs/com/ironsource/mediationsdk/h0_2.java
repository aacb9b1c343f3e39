package com.ironsource.mediationsdk;

import android.app.Activity;

/**
 * Stand-in for IronSource's static API under the name the app's code uses (the ad SDK is a
 * service that is not here): loads nothing, so no interstitial or rewarded ad is ever ready and
 * nothing is shown.
 */
public final class h0_2 {
    private h0_2() {
    }

    /** Whether an interstitial is ready: never. */
    public static boolean f() {
        return false;
    }

    /** Whether a rewarded video is available: never. */
    public static boolean g() {
        return false;
    }

    /** Loads an interstitial: nothing loads. */
    public static void i() {
    }

    /** Tells the SDK the activity resumed. */
    public static void j(Activity activity) {
    }

    /** Shows the interstitial: there is none. */
    public static void k() {
    }

    /** Shows the rewarded video: there is none. */
    public static void l() {
    }
}
