/*
 * Gives every screen a shared base for requests, dialogs, ads and casting. Requests go through
 * subscribe or enqueue, which run them on the io scheduler and deliver results on the main thread
 * through ApiObserver. Each subscription is added to one set until clearSubscriptions disposes it.
 * ApiObserver also records failures and logs the user out on a 401 response. One lazily built
 * progress dialog backs all the show and hide helpers, and the cast helpers load media on the
 * app-wide cast session.
 */
package com.app.watch.play123movies.activities;

import android.app.Dialog;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.mediarouter.app.MediaRouteButton;

import app.play.hd.movies.app.R;
import app.ui.adapters.MovieListAdapter;

import com.app.watch.play123movies.appConfig.App;
import com.app.watch.play123movies.helper.HelperClass;
import com.app.watch.play123movies.models.BaseResponse;
import com.app.watch.play123movies.models.MediaItem2;
import com.app.watch.play123movies.models.MovieModel;
import com.app.watch.play123movies.models.PlaybackList;
import com.app.watch.play123movies.models.VideoData;
import com.app.watch.play123movies.models.VideoListResponse;
import com.app.watch.play123movies.services.FBMService;
import com.app.watch.retrofit.RetrofitClients;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.common.images.WebImage;
import com.galrodex.videoplayer.presentation.player.ExpandedControlsActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ironsource.mediationsdk.IronSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import api.ApiInterface;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import json.Json;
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
        // The masked action drops the pointer-index bits, so multi-touch events still compare
        // equal to DOWN, UP and CANCEL.
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            view.setAlpha(0.6f);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            view.setAlpha(1f);
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    };
    public static WebView webView;

    /**
     * Read when the activity object is constructed, before onCreate. prefs holds the same object
     * under a second name.
     */
    public SessionManager session = App.getSessionManager();
    public SessionManager prefs = session;
    /**
     * Every ApiObserver adds its Disposable here in onSubscribe. Nothing removes one until
     * clearSubscriptions runs.
     */
    private final HashSet<Disposable> subscriptions = new HashSet<>();
    private ProgressDialog progressDialog;

    /**
     * A new API client on the configured base URL, or on the native API address when the config
     * names none, as ControllerBaseActivity builds it.
     */
    public ApiInterface getAppApiInterface() {
        // The base URL is read from the stored config on every call, and every call builds a new
        // client. A config stored later therefore applies from the next request on.
        String baseUrl = session.getAds_MODEL().baseUrl;
        RetrofitClients.clearRetrofit();
        return RetrofitClients.createRetrofit(baseUrl != null ? baseUrl : FBMService.getApiPrefix()).create(ApiInterface.class);
    }

    /**
     * Observers are called on the main thread, so they may touch views. Subscribing triggers
     * onSubscribe, which registers the subscription.
     */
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
                // Calling super keeps the 401 logout check ahead of the callback.
                super.onNext(t);
                deliver(t);
            }

            @Override
            public void onError(Throwable e) {
                // Calling super records the error. The callback then receives null, so every
                // callback passed to enqueue must handle null.
                super.onError(e);
                deliver(null);
            }

            private void deliver(T t) {
                // An exception thrown by the callback is recorded and swallowed here. It never
                // reaches the observer's onError, so there is never a second, null delivery.
                try {
                    callback.accept(t);
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        });
    }

    /**
     * Shows the titles the server lists at the URL, on the list screen layout; a row opens the
     * detail screen.
     */
    public void showTitles(String title, String url, HashMap<String, Object> map) {
        // Replaces the whole content view, so a retry rebuilds the toolbar, list and adapter from
        // scratch.
        setContentView(R.layout.activity_view_more);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        HelperClass.applyPremiumState(this);
        MovieListAdapter adapter = new MovieListAdapter(this, R.layout.item_video_details_text, null);
        RecyclerView list = findViewById(R.id.rec);
        // A grid with a span of 1 lays the rows out in a single column.
        list.setLayoutManager(new GridLayoutManager(this, 1));
        list.setAdapter(adapter);
        View loader = findViewById(R.id.loader);
        loader.setVisibility(View.VISIBLE);
        findViewById(R.id.error_panel).setVisibility(View.GONE);
        // Retry calls this method again with the same arguments, which sends a new request.
        findViewById(R.id.error_button_retry).setOnClickListener(view -> showTitles(title, url, map));
        subscribe(getAppApiInterface().requestVideos(url, map), new ApiObserver<VideoListResponse>() {
            @Override
            public void onNext(VideoListResponse response) {
                super.onNext(response);
                List<MediaItem2> items = new ArrayList<>();
                // A response without movies is treated as an empty list and shows the empty state.
                if (response.movies != null) {
                    for (MovieModel movie : response.movies) items.add(HelperClass.toMediaItem(movie));
                }
                adapter.setList(items);
                findViewById(R.id.empty_state_view).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                loader.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                loader.setVisibility(View.GONE);
                findViewById(R.id.error_panel).setVisibility(View.VISIBLE);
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
        // Premium users get no ad loaded at all.
        if (session.isPremium()) {
            return;
        }
        IronSource.loadInterstitial();
        // An ad is shown only if one is already ready. The load started just above is not waited
        // for.
        if (showNow && IronSource.isInterstitialReady()) {
            IronSource.showInterstitial();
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
        // Dialogs are skipped while the activity is finishing or destroyed, since showing a window
        // for such an activity can fail.
        if (isClosing()) {
            return;
        }
        // The dialog is built once and reused, so later calls only change its message. It cannot
        // be cancelled by the user, so it stays until hideProgressDialog runs.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void hideProgressDialog() {
        // Does nothing when no dialog was ever built or it is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * showLoadingDialog, showProgress and setProgressVisible(true) all show the one dialog with
     * the wait text. The hide variants all dismiss that same dialog.
     */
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

    /**
     * The source to cast, picked as the cast controller screen picks it.
     */
    public String getCastUrl(PlaybackList playbackList) {
        return new ControllerBaseActivity().pickVideoUrl(playbackList);
    }

    /**
     * Loads the video on the cast session and opens the cast controller screen.
     */
    public void startCasting(MovieModel movie, String url, List<VideoData> tracks, String detailUrl, long position) {
        // The controller screen opens even without a connected session, because loadRemoteMedia
        // then returns without loading anything.
        loadRemoteMedia(movie, url, tracks, detailUrl, position);
        startActivity(new Intent(this, ExpandedControlsActivity.class));
    }

    /**
     * Loads the video with its title, cover and subtitle tracks on the connected cast session, at
     * the position. Needs no activity state: the cast context comes from the app.
     */
    public void loadRemoteMedia(MovieModel movie, String url, List<VideoData> tracks, String detailUrl, long position) {
        CastSession castSession = CastContext.getSharedInstance(App.getApp()).getSessionManager().getCurrentCastSession();
        // Without a connected session nothing is loaded and no error is raised.
        if (castSession == null || !castSession.isConnected()) {
            return;
        }
        MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        metadata.putString(MediaMetadata.KEY_TITLE, movie.getName());
        metadata.putString(MediaMetadata.KEY_SUBTITLE, movie.getEpisode());
        if (movie.getCover() != null) {
            metadata.addImage(new WebImage(Uri.parse(movie.getCover())));
        }
        List<MediaTrack> mediaTracks = new ArrayList<>();
        for (VideoData track : tracks) {
            // Track ids count from 1 in list order, because the size is taken before each add:
            // three subtitles get ids 1, 2 and 3.
            mediaTracks.add(new MediaTrack.Builder(mediaTracks.size() + 1, MediaTrack.TYPE_TEXT)
                    .setName(track.title)
                    .setSubtype(MediaTrack.SUBTYPE_SUBTITLES)
                    .setContentId(track.subtitleUrl)
                    .build());
        }
        // Changes the caller's movie object, so the serialized entity below carries the detail
        // URL.
        movie.setDetailVideoUrl(detailUrl);
        MediaInfo mediaInfo = new MediaInfo.Builder(url)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType("videos/mp4")
                .setMetadata(metadata)
                .setMediaTracks(mediaTracks)
                .setEntity(Json.GSON.toJson(movie))
                .build();
        // Autoplay is on, and playback starts at the given position, in milliseconds.
        castSession.getRemoteMediaClient().load(mediaInfo, true, position);
    }

    /**
     * Opens the cast device picker of the route button.
     */
    public void openCastDialog(MediaRouteButton button, Activity activity) {
        // With no button nothing happens. Otherwise the button is clicked as a user tap would
        // click it.
        if (button != null) {
            button.performClick();
        }
    }

    /**
     * The toolbar's up arrow goes back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the id reported by the toolbar's up arrow.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity's window goes away.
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
            // Subclasses that override onSubscribe must call super, or their request cannot be
            // disposed by clearSubscriptions.
            subscriptions.add(d);
        }

        @Override
        public void onNext(T t) {
            // Reacts only to a BaseResponse whose user status is 401 while the session is logged
            // in. Subclasses must call super.onNext to keep this check.
            if (t instanceof BaseResponse && ((BaseResponse) t).userStatusCode == 401 && session.isLoggedIn()) {
                BaseResponse response = (BaseResponse) t;
                session.setIsLogin(false);
                HelperClass.logoutUser(BaseActivity.this);
                // Shows the server's message when it has text, and the app's own re-login text
                // otherwise.
                boolean hasMessage = response.message != null && !response.message.isEmpty();
                Toast.makeText(BaseActivity.this, hasMessage ? response.message : getString(R.string.login_again_msg), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(Throwable e) {
            // Every failure is recorded here. Subclasses add their own handling after calling
            // super.
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        @Override
        public void onComplete() {
        }
    }
}
