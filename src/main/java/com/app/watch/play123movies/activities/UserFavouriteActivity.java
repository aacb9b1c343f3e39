/*
 * Favourites screen. onCreate loads the favourites list into a single-column VideoAdapter from an
 * endpoint in the session's ads model, and may show an interstitial ad. Tapping an item asks for
 * confirmation and removes that one favourite through the API. The toolbar clear item wipes the
 * local movie table for guests, or clears all favourites through the API for logged-in users with
 * a non-empty list. Each request is answered by its own observer class that reads the
 * package-visible adapter and views, so onCreate must set these up before any request is sent.
 */
package com.app.watch.play123movies.activities;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.play.hd.movies.app.R;

import com.airbnb.lottie.LottieAnimationView;
import com.app.watch.play123movies.dao.DatabaseManager;
import com.app.watch.play123movies.models.MovieModel;
import com.ironsource.mediationsdk.IronSource;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import listener.ItemClickListener;
import decoder.StringDecoder;
import videolist.VideoAdapter;

public class UserFavouriteActivity extends BaseActivity {
    private static final String TEXT_CONSTANT = StringDecoder.decode(-1394557186138953907L);

    VideoAdapter adapter;
    View emptyStateView;
    LottieAnimationView loader;
    RecyclerView recyclerView;

    private String textValue = StringDecoder.decode(-1394556967095621811L);

    /**
     * Every item tap opens the removal dialog, with the item cast to MovieModel.
     */
    private ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(Object item) {
            super.onItemClick(item);
            showRemoveDialog((MovieModel) item);
        }
    };

    /**
     * Calls API to clear all favourites.
     */
    private void clearFavourites() {
        // Hides the error panel first so the list area shows while the loading dialog is up;
        // ClearFavouritesObserver hides the dialog.
        showRecyclerView();
        showLoadingDialog();

        HashMap<String, Object> map = new HashMap<>();
        // The endpoint is clearFavouritesUrl from the session's ads model with one decoded token
        // replaced by another; the body map is sent empty.
        String deleteFav = session.getAds_MODEL().endpoints.clearFavouritesUrl
                .replace(StringDecoder.decode(-1394557095944640691L), StringDecoder.decode(-1394557108829542579L));
        subscribe(getAppApiInterface().requestVideos(deleteFav, map), new ClearFavouritesObserver(this));
    }

    /**
     * Shows recyclerview and hides error panel.
     */
    void showRecyclerView() {
        findViewById(R.id.error_panel).setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        setProgressVisible(false);
    }

    /**
     * Shows interstitial ad every time the download count is a multiple of the configured count.
     */
    private void maybeShowInterstitial() {
        session.getHow_many_download();
        // The ad is attempted when the download count is an exact multiple of the configured
        // count; with a count of 3 it fires at 0, 3, 6 and so on. showUnityAd still skips premium
        // users.
        if (session.getHow_many_download() % session.getAds_MODEL().getCount() == 0) {
            showUnityAd();
        }
    }

    /**
     * Dialog confirm for clearing database/favourites.
     */
    private void onClearConfirmed(DialogInterface dialog, int which) {
        // Guests clear the local movie table on a background AsyncTask, and that path does not
        // touch the adapter or views. Logged-in users call the API only when the adapter has
        // items, so an empty list sends no request.
        if (!session.isLoggedIn()) {
            new ClearDatabaseTask().execute();
        } else {
            if (adapter.getItemCount() > 0) {
                clearFavourites();
            }
        }
        dialog.cancel();
    }

    private static void onClearCancelled(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * Retry click handler.
     */
    private void onRetryClicked(View view) {
        getFavMovies();
    }

    /**
     * Remove dialog confirm.
     */
    private void onRemoveConfirmed(MovieModel movie, DialogInterface dialog, int which) {
        // Unlike the cancel path, the dialog is not cancelled here; AlertDialog closes itself
        // after a button click.
        removeFavourite(movie);
    }

    private static void onRemoveCancelled(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * Removes a favourite movie.
     */
    private void removeFavourite(MovieModel movie) {
        showLoadingDialog();
        // The body maps one key to a list holding only this movie's detail URL, so removal is
        // keyed by that URL.
        HashMap<String, List<String>> map = new HashMap<>();
        List<String> detailUrls = new ArrayList<>();
        detailUrls.add(movie.getDetailVideoUrl());
        map.put(StringDecoder.decode(-1394557121714444467L), detailUrls);

        // removeFavouriteUrl gets the same kind of token swap as the other endpoints.
        // RemoveFavouriteObserver keeps the movie so it can drop that exact item on success.
        String url = session.getAds_MODEL().endpoints.removeFavouriteUrl
                .replace(StringDecoder.decode(-1394557160369150131L), StringDecoder.decode(-1394557173254052019L));

        subscribe(getAppApiInterface().updateFavourites(url, map), new RemoveFavouriteObserver(this, movie));
    }

    /**
     * Sets up retry button listener.
     */
    private void setupRetryButton() {
        findViewById(R.id.error_button_retry).setOnClickListener(this::onRetryClicked);
    }

    /**
     * Sets up recyclerview and adapter.
     */
    private void setupRecyclerView() {
        // setFav(true) is applied before the adapter is attached. recyclerView must be set here
        // before showRecyclerView, showErrorState or any observer touches it.
        adapter = new VideoAdapter(this, R.layout.item_video_details_text, itemClickListener);
        adapter.setFav(true);

        recyclerView = findViewById(R.id.rec);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Shows removal confirmation dialog.
     */
    private void showRemoveDialog(MovieModel movie) {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.alert))
                .setIcon(R.drawable.ic_warning_black_24dp)
                .setMessage(getString(R.string.delete_msg))
                .setPositiveButton(getString(R.string.delete), (dialog, which) -> onRemoveConfirmed(movie, dialog, which))
                .setNegativeButton(getString(R.string.cancel), (dialog, which) -> onRemoveCancelled(dialog, which))
                .show();
    }

    /**
     * Loads favourites list from API.
     */
    private void getFavMovies() {
        showRecyclerView();
        // The loader shown here is hidden by FavouritesLoadObserver on completion, or by
        // showErrorState on failure.
        loader.setVisibility(View.VISIBLE);

        HashMap<String, Object> map = new HashMap<>();
        // favouritesUrl with one decoded token replaced; the body is empty.
        String url = session.getAds_MODEL().endpoints.favouritesUrl
                .replace(StringDecoder.decode(-1394557070174836915L), StringDecoder.decode(-1394557083059738803L));
        subscribe(getAppApiInterface().requestVideos(url, map), new FavouritesLoadObserver(this));
    }

    /**
     * Loads favourites.
     */
    private void getFavourites() {
        getFavMovies();
    }

    /**
     * Shows Unity interstitial ad for fav activity.
     */
    private void showUnityAd() {
        try {
            // Premium users get no ad; others get one only when Unity is enabled in the ads model.
            if (session.isPremium()) {
                return;
            }
            if (session.getAds_MODEL().isUnityEnabled() && !session.isPremium()) {
                String placementId = StringDecoder.decode(-1394557010045294771L);
                UnityAds.show(this, placementId, new IUnityAdsShowListener() {
                    @Override
                    public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                        if (IronSource.isInterstitialReady()) {
                            IronSource.showInterstitial();
                            IronSource.loadInterstitial();
                        }
                    }

                    @Override
                    public void onUnityAdsShowStart(String placementId) { }

                    @Override
                    public void onUnityAdsShowClick(String placementId) { }

                    @Override
                    public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) { }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows error state.
     */
    public void showErrorState() {
        // Hides both the list and the loader before showing the error panel, whose retry button
        // reloads through getFavMovies.
        recyclerView.setVisibility(View.GONE);
        loader.setVisibility(View.GONE);
        findViewById(R.id.error_panel).setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.DarkThemeNew);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_view_more);

        emptyStateView = findViewById(R.id.empty_state_view);
        Toolbar toolbar = findViewById(R.id.toolbar);
        loader = findViewById(R.id.loader);

        setSupportActionBar(toolbar);
        toolbar.setTitle(getString(R.string.favourite) + StringDecoder.decode(-1394557001455360179L));
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        // onCreate already runs on the main thread, so runOnUiThread executes each runnable at
        // once, in order. setupRecyclerView therefore finishes before getFavourites needs
        // recyclerView.
        runOnUiThread(this::setupRecyclerView);
        runOnUiThread(this::hideProgress);
        runOnUiThread(this::maybeShowInterstitial);

        if (session.isPremium()) {
            findViewById(R.id.tvad).setVisibility(View.GONE);
        }

        try {
            runOnUiThread(this::getFavourites);
        } catch (Exception e) {
            e.printStackTrace();
        }

        setupRetryButton();
        finishSetup();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.clear_menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        clearSubscriptions();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.clear) {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.warning))
                    .setMessage(getString(R.string.clear_fav))
                    .setPositiveButton(getString(R.string.clear), (dialog, which) -> onClearConfirmed(dialog, which))
                    .setNegativeButton(getString(R.string.cancel), (dialog, which) -> onClearCancelled(dialog, which))
                    .show();
        }
        // Returns true for every item, including ones it does not handle, so none reach the base
        // implementation.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Runs movieDao().deleteAll() off the main thread. There is no onPostExecute, so the list on
     * screen is left as it was.
     */
    class ClearDatabaseTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            DatabaseManager.getInstance(UserFavouriteActivity.this)
                    .getAppDatabase()
                    .movieDao()
                    .deleteAll();
            return null;
        }
    }
}
