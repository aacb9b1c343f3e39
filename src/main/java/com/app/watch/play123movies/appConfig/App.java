/*
 * Application class that publishes itself through the static instance when created, then reads the
 * session manager's ads settings, registers lifecycle callbacks that mark each created activity
 * window secure, and creates a high-importance notification channel on API 26 and above. Static
 * helpers prune cache files by age, and clearAppData wipes WebView storage, cookies, the whole
 * cache and two named databases. The session-manager methods depend on instance being set first,
 * which onCreate does before any other step.
 */
package com.app.watch.play123movies.appConfig;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebStorage;

import java.io.File;
import java.util.Date;

import session.SessionManager;

import androidx.multidex.MultiDexApplication;

import decoder.StringDecoder;

public class App extends MultiDexApplication {

    private static final String tag = StringDecoder.decode(-1394469903813564595L);
    public static final String label = StringDecoder.decode(-1394469920993433779L);

    public static boolean initialized = false;
    private static SessionManager sessionManager;
    public static App instance;

    /**
     * Logs the day limit, walks the cache directory through deleteOldFiles, then logs how many
     * entries were removed.
     */
    public static void clearCache(Context context, int days) {
        Log.i(StringDecoder.decode(-1394469448547031219L), String.format(StringDecoder.decode(-1394469465726900403L), days));
        int deletedCount = deleteOldFiles(context.getCacheDir(), days);
        Log.i(StringDecoder.decode(-1394469706245068979L), String.format(StringDecoder.decode(-1394469723424938163L), deletedCount));
    }

    // Recursively deletes files older than the given number of days and returns how many were removed
    static int deleteOldFiles(File file, int days) {
        int count = 0;
        // A null or non-directory argument deletes nothing and returns 0.
        if (file != null && file.isDirectory()) {
            try {
                // Any exception during the walk ends this directory's loop; it is logged and the
                // count gathered so far is still returned.
                for (File child : file.listFiles()) {
                    if (child.isDirectory()) {
                        count = count + deleteOldFiles(child, days);
                    }
                    // Children are handled first, so a directory is counted only once it is empty
                    // and delete succeeds.
                    if (child.lastModified() < new Date().getTime() - days * DateUtils.DAY_IN_MILLIS && child.delete()) {
                        count++;
                    }
                }
            } catch (Exception e) {
                Log.e(StringDecoder.decode(-1394469276748339379L), String.format(StringDecoder.decode(-1394469293928208563L), e.getMessage()));
            }
        }
        return count;
    }

    private void createNotificationChannel() {
        String channelId = StringDecoder.decode(-1394469031935203507L);
        // NotificationChannel exists only from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(channelId, StringDecoder.decode(-1394469092064745651L), NotificationManager.IMPORTANCE_HIGH));
        }
    }

    public static void initSessionManager() {
        // Needs instance to be set already, since the manager is built from getApp().
        sessionManager = new SessionManager(getApp());
    }

    private void registerActivityCallbacks() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                try {
                    // FLAG_SECURE: blocks screenshots and screen recording
                    activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static App getApp() {
        return instance;
    }

    public static SessionManager getSessionManager() {
        // Builds a fresh SessionManager on each call and stores it in the static field, so
        // sessionManager always holds the most recently built one.
        sessionManager = new SessionManager(getApp());
        return sessionManager;
    }

    public void clearAppData() {
        try {
            WebStorage.getInstance().deleteAllData();
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
            // Passing 0 days makes the cutoff the current time, so the cache is emptied of
            // everything not modified at this very moment.
            clearCache(getApp(), 0);
            deleteDatabase(StringDecoder.decode(-1394469160784222387L));
            deleteDatabase(StringDecoder.decode(-1394469208028862643L));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before getSessionManager, which passes getApp() to the SessionManager
        // constructor.
        instance = this;
        try {
            boolean adsEnabled = false;
            if (getSessionManager().getAds_MODEL().adsConfig != null) {
                // Reads through the field that the getSessionManager call on the line above has
                // just set.
                adsEnabled = sessionManager.getAds_MODEL().adsConfig.enabled;
            }
            registerActivityCallbacks();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Kept outside the try so the channel is still created if reading the session settings
        // throws.
        createNotificationChannel();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
