package com.ironsource.mediationsdk;

import android.app.Activity;

/**
 * Stand-in for IronSource's static API (the ad SDK is a service that is not here, and no
 * registry serves it): loads nothing, so no interstitial or rewarded ad is ever ready and
 * nothing is shown.
 */
public final class IronSource {
    private IronSource() {
    }

    /** Whether an interstitial is ready: never. */
    public static boolean isInterstitialReady() {
        return false;
    }

    /** Whether a rewarded video is available: never. */
    public static boolean isRewardedVideoAvailable() {
        return false;
    }

    /** Loads an interstitial: nothing loads. */
    public static void loadInterstitial() {
    }

    /** Tells the SDK the activity resumed. */
    public static void onResume(Activity activity) {
    }

    /** Shows the interstitial: there is none. */
    public static void showInterstitial() {
    }

    /** Shows the rewarded video: there is none. */
    public static void showRewardedVideo() {
    }
}
