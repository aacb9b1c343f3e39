/*
 * Receives Firebase push messages and turns their data payloads into local notifications, or into
 * refreshes of ads config and premium status. Network calls go through executeRequest, which runs
 * each Observable on the io scheduler, delivers results on the main thread, and records each
 * Disposable in a shared set that onDestroy disposes. The base URL comes from a native library,
 * which the static block loads, and the result is Base64-decoded. The premium request is built
 * from the ads model that AdsConfigCallback stores in the session.
 */
package com.app.watch.play123movies.services;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.app.watch.play123movies.activities.api.NewHomeScreenActivity;
import com.app.watch.play123movies.appConfig.App;
import com.app.watch.play123movies.helper.HelperClass;
import com.app.watch.play123movies.models.NotificationData;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import session.SessionManager;

import api.ApiService;

import com.app.watch.retrofit.RetrofitClients;

import decoder.StringDecoder;


public class FBMService extends FirebaseMessagingService {
    private static final String tag = StringDecoder.decode(-1394586945967347891L);
    /**
     * Every subscription handed to a BaseSubscriber is added here; onDestroy disposes and removes
     * them.
     */
    private final HashSet<Disposable> subscriptions = new HashSet<>();
    /**
     * Shared session used by most methods, and read by PremiumStatusCallback through the service
     * reference.
     */
    SessionManager sessionManager = App.getSessionManager();
    private ApiService appApi;
    private ApiService fbApi;

    /**
     * Glide's into() must run on the main thread, so the load is posted to the main looper. The
     * notification is shown only after the bitmap is ready.
     */
    private void loadNotificationImage(NotificationData notification) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Glide.with(FBMService.this)
                        .asBitmap()
                        .load(notification.getImg_url())
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                if (notification.getDomain().equalsIgnoreCase(StringDecoder.decode(-1394585588757682355L))) {
                                    try {
                                        HelperClass.showImageNotification(App.getApp(), notification, resource);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    try {
                                        HelperClass.showImageNotification(App.getApp(), notification, resource);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder) {

                            }
                        });
            }
        });
    }

    /**
     * Uses a fresh SessionManager, which is also handed to the callback, and re-initialises the
     * App-wide one. It does nothing when not logged in. The package name goes in the request map.
     */
    private void refreshAdsConfig() {
        SessionManager sessionManager = new SessionManager(this);
        App.initSessionManager();
        if (!sessionManager.isLoggedIn()) return;
        HashMap map = new HashMap<>();
        map.put(StringDecoder.decode(-1394586598074996915L), getPackageName());
        executeRequest(getAppApiInterface().fetchAdsConfig(getApiPrefix() + StringDecoder.decode(-1394586615254866099L), map), new AdsConfigCallback(this, sessionManager));
    }

    public static native String testdbss(Context context);

    static {
        // Loads the native library in the static initializer, so testdbss can be called once the
        // class is in use.
        System.loadLibrary(StringDecoder.decode(-1394586993211988147L));
    }

    public static String getApiPrefix() {
        return new String(Base64.decode(testdbss(App.getApp()), Base64.DEFAULT));
    }

    /**
     * Not logged in clears the premium flag locally without a request. Otherwise the URL is
     * apiDomain followed by premiumPath after one substring replacement, and the request is sent
     * with an empty map.
     */
    public void refreshPremiumStatus() {
        String homeKey = NewHomeScreenActivity.homeKey;
        if (!sessionManager.isLoggedIn()) {
            sessionManager.setIsPremium(false);
            return;
        }

        HashMap<String, Object> map = new HashMap<>();
        String path = sessionManager.getAds_MODEL().endpoints.premiumPath.replace(StringDecoder.decode(-1394586572305193139L), StringDecoder.decode(-1394586585190095027L));
        String server = sessionManager.getAds_MODEL().apiDomain;
        String url = sessionManager.getAds_MODEL().apiDomain + path;
        executeRequest(getAppApiInterface().fetchPremiumStatus(url, map), new PremiumStatusCallback(this));
    }


    /**
     * Returns true when offline, after posting a short toast to the main thread; callers stop on
     * true.
     */
    public boolean ensureConnected() {
        if (HelperClass.isOffline(this)) {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(this, StringDecoder.decode(-1394586842888132787L), Toast.LENGTH_SHORT).show());
            return true;
        }
        return false;
    }

    /**
     * When offline, returns after the toast and the callback is never called. The callback's
     * onSubscribe adds the Disposable to subscriptions.
     */
    public <T> void executeRequest(Observable<T> observable, BaseSubscriber<T> callback) {
        if (ensureConnected()) return;
        observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(callback);
    }

    /**
     * Every branch nulls appApi and clears the Retrofit clients, so each call builds a new client.
     * The extra path suffix is added only when shouldBlock is set and blockVersion equals 6.
     */
    public ApiService getAppApiInterface() {
        String apiPath = StringDecoder.decode(-1394586662499506355L);

        if (sessionManager.getAds_MODEL().shouldBlock) {
            if (6 == sessionManager.getAds_MODEL().blockVersion) {
                appApi = null;
                RetrofitClients.clearRetrofit();
                apiPath += StringDecoder.decode(-1394586666794473651L);
            } else {
                appApi = null;
                RetrofitClients.clearRetrofit();
            }
        } else {
            appApi = null;
            RetrofitClients.clearRetrofit();
        }

        if (appApi == null) {
            appApi = RetrofitClients.createRetrofit(getApiPrefix() + apiPath.replace(StringDecoder.decode(-1394586701154212019L), StringDecoder.decode(-1394586714039113907L)))
                    .create(ApiService.class);
        }
        return appApi;
    }

    /**
     * Built once on first use and then cached, unlike getAppApiInterface.
     */
    public ApiService getFBApiInterface() {
        if (fbApi == null) {
            fbApi = RetrofitClients.createRetrofitAppServer(StringDecoder.decode(-1394586722629048499L)).create(ApiService.class);
        }
        return fbApi;
    }

    @Override
    public void onDestroy() {
        // Disposing the pending requests stops their callbacks from running after the service is
        // gone.
        for (Disposable subscription : subscriptions) subscription.dispose();
        subscriptions.clear();
        super.onDestroy();
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);

        // Only data payloads are handled. An empty data map only logs.
        if (message.getData().size() > 0) {
            // Notifications require both the enabled setting and login. Otherwise, a matching key
            // can still trigger the refreshes.
            if (new SessionManager(this).getENABLE_NOTI() && sessionManager.isLoggedIn()) {
                boolean canShowNotification = HelperClass.canShowNotification(this);
                if (!canShowNotification) return;
                Map<String, String> data = message.getData();
                NotificationData notificationData = new NotificationData();
                notificationData.setBody(data.get(StringDecoder.decode(-1394585614527486131L)));
                notificationData.setTitle(data.get(StringDecoder.decode(-1394585636002322611L)));
                notificationData.setImg_url(data.get(StringDecoder.decode(-1394585661772126387L)));
                notificationData.setVideo_title(data.get(StringDecoder.decode(-1394585696131864755L)));
                notificationData.setVideo_url(data.get(StringDecoder.decode(-1394585747671472307L)));
                notificationData.setDomain(data.get(StringDecoder.decode(-1394585790621145267L)));
                notificationData.setIsImage(data.get(StringDecoder.decode(-1394585820685916339L)));

                try {
                    // A message carrying this key triggers refreshes and returns, so no
                    // notification is shown for it.
                    if (data.containsKey(StringDecoder.decode(-1394585850750687411L))) {
                        Log.d(StringDecoder.decode(-1394585971009771699L), StringDecoder.decode(-1394586018254411955L));
                        refreshAdsConfig();
                        refreshPremiumStatus();
                        return;
                    }

                    // An image notification is used when the domain matches, or else when the
                    // isImage value matches. Any other message gets a plain notification.
                    if (notificationData.getDomain().equalsIgnoreCase(StringDecoder.decode(-1394585923765131443L))) {
                        loadNotificationImage(notificationData);
                    } else {
                        if (notificationData.getIsImage().equalsIgnoreCase(StringDecoder.decode(-1394585949534935219L))) {
                            loadNotificationImage(notificationData);
                        } else {
                            HelperClass.showNotification(App.getApp(), notificationData);
                        }
                    }


                } catch (Exception e) {
                    // Any exception while building or showing the notification, such as a missing
                    // domain or isImage value, is caught here.
                    e.printStackTrace();
                }
            } else {
                Map<String, String> data = message.getData();
                if (data.containsKey(StringDecoder.decode(-1394586177168201907L))) {
                    refreshPremiumStatus();
                    refreshAdsConfig();
                }
                Log.d(StringDecoder.decode(-1394586250182645939L), StringDecoder.decode(-1394586297427286195L));
            }

        } else {
            Log.d(StringDecoder.decode(-1394586409096435891L), StringDecoder.decode(-1394586456341076147L));

        }
    }


    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Stores the refreshed device token in the App-wide session.
        App.getSessionManager().setDEVICE_TOKEN(token);
    }


    /**
     * Inner class, so each subclass instance is bound to an FBMService and adds its subscription
     * to that service's set. The other callbacks are no-ops for subclasses to override.
     */
    public abstract class BaseSubscriber<T> implements Observer<T> {

        @Override
        public void onSubscribe(Disposable d) {
            subscriptions.add(d);
        }

        @Override
        public void onNext(T t) {
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onComplete() {
        }
    }
}
