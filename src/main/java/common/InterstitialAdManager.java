package common;

import android.app.Activity;

import com.ironsource.mediationsdk.h0_2;

/**
 * The full-screen ads of a screen, loaded and shown through the IronSource SDK.
 */
public class InterstitialAdManager {
    private final Activity activity;
    public boolean ready;

    public InterstitialAdManager(Activity activity) {
        this.activity = activity;
    }

    public void loadAd(boolean force) {
        if (force || !h0_2.f()) {
            h0_2.i();
        }
        ready = h0_2.f();
    }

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
        ready = h0_2.f();
        if (!ready) {
            if (force) h0_2.i();
            return false;
        }
        h0_2.k();
        ready = false;
        h0_2.i();
        return true;
    }

    public boolean showIfAvailable(boolean force, Activity activity) {
        return showIfReady(force, activity);
    }

    public void destroy() {
        ready = false;
    }
}
