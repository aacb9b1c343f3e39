package com.unity3d.ads;

import android.app.Activity;

/**
 * Stand-in for Unity Ads (the ad SDK is a service that is not here): no ad is ever ready, so
 * every show reports at once that it cannot show.
 */
public final class UnityAds {
    /**
     * Only NOT_READY exists here, whereas the Unity Ads enum has further show errors.
     */
    public enum UnityAdsShowError { NOT_READY }

    public enum UnityAdsShowCompletionState { SKIPPED, COMPLETED }

    private UnityAds() {
    }

    public static void show(Activity activity, String placementId, IUnityAdsShowListener listener) {
        listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "No ad is loaded.");
    }
}
