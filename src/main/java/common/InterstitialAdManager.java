/*
 * Keeps one screen's interstitial state on top of the static IronSource calls. loadAd requests an
 * ad; the show methods display one when the SDK reports it ready and at once request the next. The
 * public ready field mirrors the SDK's readiness as of the last call into this class.
 */
package common;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;

/**
 * The full-screen ads of a screen, loaded and shown through the IronSource SDK.
 */
public class InterstitialAdManager {
    private final Activity activity;
    public boolean ready;

    public InterstitialAdManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * force requests an ad even when one is ready. ready is read right after the request and
     * changes only on the next call into this class.
     */
    public void loadAd(boolean force) {
        if (force || !IronSource.isInterstitialReady()) {
            IronSource.loadInterstitial();
        }
        ready = IronSource.isInterstitialReady();
    }

    /**
     * Never forces a load, so with nothing ready it does nothing.
     */
    public void show() {
        showIfReady(false, activity);
    }

    public void showAd(String placementId) {
        show();
    }

    public void showPauseAd(String placementId) {
        show();
    }

    /**
     * Shows the ad when one is loaded and loads the next; false when none was ready.
     */
    public boolean showIfReady(boolean force, Activity activity) {
        // Readiness is re-read from the SDK rather than taken from the field; with none ready,
        // force only starts a load and the call returns false without showing.
        ready = IronSource.isInterstitialReady();
        if (!ready) {
            if (force) IronSource.loadInterstitial();
            return false;
        }
        IronSource.showInterstitial();
        // The shown ad is used up, so the flag drops and the next ad is requested straight away.
        ready = false;
        IronSource.loadInterstitial();
        return true;
    }

    public boolean showIfAvailable(boolean force, Activity activity) {
        return showIfReady(force, activity);
    }

    public void destroy() {
        ready = false;
    }
}
