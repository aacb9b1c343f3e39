/*
 * Requests go through subscribe, which drops them when the app is blocked, runs them on the io
 * scheduler and delivers results on the main thread to a ResponseObserver. That observer also logs
 * the user out on a 401 status. The API base URL is either a configured baseUrl or a prefix
 * returned by the native library loaded in the static block. The remaining methods pick a playback
 * URL and gate subscribe prompts and casting on premium status.
 */
package com.app.watch.play123movies.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.play.hd.movies.app.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.app.watch.play123movies.appConfig.App;
import com.app.watch.play123movies.helper.HelperClass;
import com.app.watch.play123movies.models.BaseResponse;
import com.app.watch.play123movies.models.PlaybackList;
import com.app.watch.retrofit.RetrofitClients;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ironsource.mediationsdk.IronSource;

import java.util.HashSet;
import java.util.List;

import api.ApiInterface;
import session.SessionManager;
import decoder.StringDecoder;

/**
 * Base for the expanded cast controller screen. It keeps the objects passed to
 * ResponseObserver.onSubscribe and disposes them in onDestroy, builds API clients, and shows
 * loader, progress and subscribe dialogs.
 */
public class ControllerBaseActivity extends ExpandedControllerActivity {
    private static final String TAG = StringDecoder.decode(-1394525532229982387L);
    /**
     * A HashSet, so the same Disposable is held only once; it is emptied only in onDestroy.
     */
    private final HashSet<Disposable> disposables = new HashSet<>();
    private ProgressDialog progressDialog;
    private WebView mWebView;
    private ApiInterface appApiInterface;
    private ApiInterface fbApiInterface;
    /**
     * Set once when the activity object is built; getAppApiInterface and getLoginApiInterface each
     * create their own SessionManager instead.
     */
    public SessionManager sessionManager = App.getSessionManager();


    static {
        // Runs when the class loads, so the native testdb is bound before getApiPrefix can call
        // it.
        System.loadLibrary(StringDecoder.decode(-1394525588064557235L));
    }

    // Decodes the Base64 value supplied by the native library.
    public static String getApiPrefix() {
        return new String(Base64.decode(testdb(), Base64.DEFAULT));
    }

    /**
     * Closes the dialog that was handed to showSubscribeDialog, if there was one, before opening
     * SubscribeActivity.
     */
    private void openSubscribeScreen(Dialog dialog, DialogInterface prompt, int which) {
        if (dialog != null) {
            dialog.cancel();
        }
        Intent intent = new Intent(this, SubscribeActivity.class);
        startActivity(intent);
    }

    private static void cancelDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HelperClass.setAppLanguage(this, App.getSessionManager().getLanguage());

        // The interstitial is preloaded only when the ads model enables IronSource and the user is
        // not premium.
        if (sessionManager.getAds_MODEL().ironSourceEnabled && !sessionManager.isPremium()) {
            IronSource.loadInterstitial();
        }

        // The prompt shows when the count is a multiple of 45 or 46 and the ads model allows it.
        // For example, a count of 90 passes through the 45 test, 92 through the 46 test, and 91
        // fails both. A count of 0 passes both.
        if ((App.getSessionManager().getCount() % 45 == 0 || App.getSessionManager().getCount() % 46 == 0)
                && App.getSessionManager().getAds_MODEL().showSubscribePrompt) {
            showSubscribeDialog(StringDecoder.decode(-1394523715458816179L), null);
            App.getSessionManager().getHow_many_download();
            App.getSessionManager().getHow_many_download();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
         // setTheme comes before super.onCreate so that the theme is in place before the base
         // class builds its views.
         setTheme(R.style.LightTheme);
        super.onCreate(savedInstanceState, persistentState);
    }

    /**
     * Disposing every stored subscription stops pending callbacks from reaching a destroyed
     * activity. The catch ensures that super.onDestroy still runs if a dispose throws.
     */
    public void onDestroy() {
        try {
            for (Disposable disposable : disposables) {
                disposable.dispose();
            }
            disposables.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    protected void onPause() {
        if (mWebView != null) {
            mWebView.onResume();
        }
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
        IronSource.onResume(this);
        if (mWebView != null) {
            mWebView.onResume();
        }
        // The blocked check is repeated on every resume, so the screen closes even if the block
        // was set while it was in the background.
        finishIfBlocked();
    }

    /**
     * Returns true after calling finish, which lets subscribe skip its request.
     */
    public boolean finishIfBlocked() {
        if (HelperClass.isAppBlocked(this)) {
            Toast.makeText(this, StringDecoder.decode(-1394524196495153331L), Toast.LENGTH_SHORT).show();
            finish();
            return true;
        }
        return false;
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    /**
     * Every branch nulls appApiInterface and clears the Retrofit client, so the null check below
     * always passes and a new client is built on each call. The second suffix is appended only
     * when the API switch is on and apiMode is 6.
     */
    public ApiInterface getAppApiInterface() {
        final SessionManager sessionManager = new SessionManager(this);
        String pathSuffix = StringDecoder.decode(-1394524299574368435L);
        if (sessionManager.getAds_MODEL().apiSwitchEnabled) {
            if (6 == sessionManager.getAds_MODEL().apiMode) {
                pathSuffix += StringDecoder.decode(-1394524303869335731L);
                appApiInterface = null;
                RetrofitClients.clearRetrofit();
            } else {
                appApiInterface = null;
                RetrofitClients.clearRetrofit();
            }
        } else {
            appApiInterface = null;
            RetrofitClients.clearRetrofit();
        }
        if (appApiInterface == null) {
            // With no configured baseUrl, the native value from getApiPrefix is used as the URL
            // prefix.
            if (sessionManager.getAds_MODEL().baseUrl == null) {
                appApiInterface = RetrofitClients.createRetrofit(getApiPrefix() + pathSuffix.replace(StringDecoder.decode(-1394524338229074099L), StringDecoder.decode(-1394524351113975987L))).create(ApiInterface.class);
            } else {
                appApiInterface = RetrofitClients.createRetrofit(sessionManager.getAds_MODEL().baseUrl + pathSuffix.replace(StringDecoder.decode(-1394524359703910579L), StringDecoder.decode(-1394524372588812467L))).create(ApiInterface.class);
            }
        }
        return appApiInterface;
    }

    /**
     * Built lazily on first use and then reused for this activity instance; no other method here
     * resets fbApiInterface.
     */
    public ApiInterface getFBApiInterface() {
        if (fbApiInterface == null) {
            fbApiInterface = RetrofitClients.createRetrofitAppServer(StringDecoder.decode(-1394524441308289203L)).create(ApiInterface.class);
        }
        return fbApiInterface;
    }

    /**
     * Writes to the same appApiInterface field as getAppApiInterface. Unlike that method, it
     * always uses the native prefix and ignores baseUrl.
     */
    public ApiInterface getLoginApiInterface() {
        final SessionManager sessionManager = new SessionManager(this);
        String pathSuffix = StringDecoder.decode(-1394524381178747059L);
        if (sessionManager.getAds_MODEL().apiSwitchEnabled) {
            if (6 == sessionManager.getAds_MODEL().apiMode) {
                pathSuffix += StringDecoder.decode(-1394524385473714355L);
                appApiInterface = null;
                RetrofitClients.clearRetrofit();
            } else {
                appApiInterface = null;
                RetrofitClients.clearRetrofit();
            }
        } else {
            appApiInterface = null;
            RetrofitClients.clearRetrofit();
        }
        if (appApiInterface == null) {
            appApiInterface = RetrofitClients.createRetrofit(getApiPrefix() + pathSuffix.replace(StringDecoder.decode(-1394524419833452723L), StringDecoder.decode(-1394524432718354611L))).create(ApiInterface.class);
        }
        return appApiInterface;
    }


    /**
     * When the app is blocked, nothing is subscribed and the observer gets no callbacks at all,
     * not even onSubscribe.
     */
    public <T> void subscribe(Observable<T> observable, ResponseObserver<T> observer) {
        if (finishIfBlocked()) {
            return;
        }
        // The upstream work runs on an io thread while onNext, onError and onComplete arrive on
        // the main thread, so observers may touch views.
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(observer);
    }

    /**
     * playbackList must be non-null. A null video list and an empty one each return their own
     * fixed string.
     */
    public String pickVideoUrl(PlaybackList playbackList) {
        if (playbackList.getVideos() != null) {
            if (playbackList.getVideos().size() <= 0) {
                return StringDecoder.decode(-1394525274531944627L);
            }
        } else {
            return StringDecoder.decode(-1394525364726257843L);
        }
        List<PlaybackList.VideoEntry> videos = playbackList.getVideos();
        String selectedUrl = videos.get(0).getUrl();
        // When filtering is off, the first entry wins.
        if (!sessionManager.getAds_MODEL().filterVideoUrls) {
            return selectedUrl;
        }
        // Takes the first entry whose URL contains either substring; if none matches, the first
        // entry is kept. For example, with three entries where only the second matches, the second
        // URL is returned. Every URL must be non-null here.
        for (int i = 0; i < playbackList.getVideos().size(); i++) {
            PlaybackList.VideoEntry videoEntry = playbackList.getVideos().get(i);
            if (videoEntry.getUrl().contains(StringDecoder.decode(-1394525278826911923L)) || videoEntry.getUrl().contains(StringDecoder.decode(-1394525308891682995L))) {
                selectedUrl = videoEntry.getUrl();
                break;
            }
        }

        return selectedUrl;
    }

    /**
     * Created on the first showLoader call and reused afterwards.
     */
    Dialog loaderDialog;

    public void showLoader(String... message) {

        if (loaderDialog == null) {
            loaderDialog = new Dialog(this);
            loaderDialog.setContentView(R.layout.loader_layout);
        }
        // While the loader is already showing, the call returns without changing the message.
        if (loaderDialog.isShowing()) {
            return;
        }
        loaderDialog.setCancelable(false);
        View loaderView = loaderDialog.findViewById(R.id.loader);
        TextView text = loaderDialog.findViewById(R.id.text);

        // Only the first vararg is used; with no arguments, a default text is shown.
        if (message.length > 0) {
            text.setText(message[0]);
        } else {
            text.setText(StringDecoder.decode(-1394524561567373491L));
        }

        loaderView.setVisibility(View.VISIBLE);

        loaderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // A failing show is printed instead of propagating to the caller.
        try {
            loaderDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing if showLoader was never called.
     */
    public void dismissLoader() {
        if (loaderDialog != null) {
            loaderDialog.cancel();
        }
    }

    /**
     * The same dialog is reused; each call replaces its title. A failed show is also reported to
     * Crashlytics.
     */
    public void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setTitle(message);
        try {
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Premium users never see the prompt. The passed dialog is closed only through the subscribe
     * button; the cancel button closes just the prompt.
     */
    public void showSubscribeDialog(String message, Dialog dialog) {
        if (App.getSessionManager().isPremium()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.sub_now))
                .setMessage(message)
                .setPositiveButton(getString(R.string.subscribe), (prompt, which) -> openSubscribeScreen(dialog, prompt, which))
                .setNegativeButton(getString(R.string.cancel), (prompt, which) -> cancelDialog(prompt, which));
        try {
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false for non-premium users without touching the Cast framework. Otherwise it
     * returns true only if CastContext.getSharedInstance does not throw.
     */
    public boolean isCastAvailable() {
        if (!sessionManager.isPremium()) {
            return false;
        }
        try {
            CastContext.getSharedInstance(this);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * An inner class, so every instance is tied to its activity and adds its Disposable to that
     * activity's set. onError only records the error, and onComplete does nothing.
     */
    public abstract class ResponseObserver<T> implements Observer<T> {
        @Override
        public void onSubscribe(Disposable d) {
            disposables.add(d);
        }

        @Override
        public void onError(Throwable e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        @Override
        public void onNext(T t) {
            try {
                // If t is not a BaseResponse, the cast throws and the catch below ignores it.
                BaseResponse baseResponse = (BaseResponse) t;
                if (baseResponse != null) {
                    if (baseResponse.userStatusCode == 401) {
                        final SessionManager sessionManager = App.getSessionManager();
                        // setIsLogin(false) runs first, so later 401 responses skip this block and
                        // the toast shows only once per login. The server message is used when it
                        // is non-empty; otherwise a default string is shown.
                        if (sessionManager.isLoggedIn()) {
                            sessionManager.setIsLogin(false);
                            HelperClass.logoutUser(ControllerBaseActivity.this);
                            if (baseResponse.message != null && !baseResponse.message.isEmpty()) {
                                Toast.makeText(ControllerBaseActivity.this, baseResponse.message, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(ControllerBaseActivity.this, getString(R.string.login_again_msg), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            } catch (Exception ignored) {

            }
        }

        @Override
        public void onComplete() {
        }
    }

    /**
     * Bound by the System.loadLibrary call in the static block; getApiPrefix Base64-decodes its
     * result.
     */
    public static native String testdb();
}
