package com.app.watch.play123movies.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.play.hd.movies.app.R;

import com.app.watch.play123movies.appConfig.App;
import com.app.watch.play123movies.helper.HelperClass;
import com.app.watch.play123movies.models.BaseResponse;
import com.app.watch.play123movies.services.FBMService;
import com.app.watch.retrofit.RetrofitClients;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ironsource.mediationsdk.h0_2;

import java.util.HashSet;

import api.ApiInterface;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import session.SessionManager;

/**
 * Base of the app's screens: the session, API requests whose subscriptions it keeps until
 * cleared, a progress dialog, messages and ads.
 */
public class BaseActivity extends AppCompatActivity {
    private static final String TAG = "BaseActivity";

    /**
     * Shared by the clickable views: dims a view while it is pressed and lets the click through.
     */
    public static View.OnTouchListener touchListener = (view, event) -> {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            view.setAlpha(0.6f);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            view.setAlpha(1f);
        }
        return false;
    };
    public static WebView webView;

    public SessionManager session = App.getSessionManager();
    public SessionManager prefs = session;
    private final HashSet<Disposable> subscriptions = new HashSet<>();
    private ProgressDialog progressDialog;

    /**
     * A new API client on the configured base URL, or on the native API address when the config
     * names none, as ControllerBaseActivity builds it.
     */
    public ApiInterface getAppApiInterface() {
        String baseUrl = session.getAds_MODEL().baseUrl;
        RetrofitClients.clearRetrofit();
        return RetrofitClients.createRetrofit(baseUrl != null ? baseUrl : FBMService.getApiPrefix()).create(ApiInterface.class);
    }

    public <T> void subscribe(Observable<T> observable, ApiObserver<T> observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Hands the response to the callback on the main thread; a failed request hands it null.
     */
    public <T> void enqueue(Observable<T> observable, Consumer<T> callback) {
        subscribe(observable, new ApiObserver<T>() {
            @Override
            public void onNext(T t) {
                super.onNext(t);
                deliver(t);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                deliver(null);
            }

            private void deliver(T t) {
                try {
                    callback.accept(t);
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        });
    }

    public void clearSubscriptions() {
        for (Disposable subscription : subscriptions) {
            subscription.dispose();
        }
        subscriptions.clear();
    }

    /**
     * Loads an interstitial for users who are not premium, and shows one when asked and ready.
     */
    public void initAds(boolean showNow) {
        if (session.isPremium()) {
            return;
        }
        h0_2.i();
        if (showNow && h0_2.f()) {
            h0_2.k();
        }
    }

    public void finishSetup() {
        initAds(false);
    }

    public boolean isPremiumCheck() {
        return session.isPremium();
    }

    public boolean isClosing() {
        return isFinishing() || isDestroyed();
    }

    public void showProgressDialog(String message) {
        if (isClosing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showLoadingDialog() {
        showProgressDialog(getString(R.string.plz_wait));
    }

    public void hideLoadingDialog() {
        hideProgressDialog();
    }

    public void showProgress() {
        showLoadingDialog();
    }

    public void showProgressMessage(String message) {
        showProgressDialog(message);
    }

    public void dismissProgress() {
        hideProgressDialog();
    }

    public void setProgressVisible(boolean visible) {
        if (visible) showLoadingDialog(); else hideProgressDialog();
    }

    /**
     * A message with an OK button, over the given dialog when there is one.
     */
    public void showMessageDialog(String message, Dialog over) {
        if (isClosing()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss())
                .show();
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String message) {
        showMessage(message);
    }

    public void logDebug(String message) {
        Log.d(TAG, message);
    }

    @Override
    protected void onDestroy() {
        hideProgressDialog();
        super.onDestroy();
    }

    /**
     * Keeps its subscription until clearSubscriptions, records errors, and logs the user out when
     * a response says the session ended (401).
     */
    public class ApiObserver<T> implements Observer<T> {
        @Override
        public void onSubscribe(Disposable d) {
            subscriptions.add(d);
        }

        @Override
        public void onNext(T t) {
            if (t instanceof BaseResponse && ((BaseResponse) t).userStatusCode == 401 && session.isLoggedIn()) {
                BaseResponse response = (BaseResponse) t;
                session.setIsLogin(false);
                HelperClass.logoutUser(BaseActivity.this);
                boolean hasMessage = response.message != null && !response.message.isEmpty();
                Toast.makeText(BaseActivity.this, hasMessage ? response.message : getString(R.string.login_again_msg), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(Throwable e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        @Override
        public void onComplete() {
        }
    }
}
