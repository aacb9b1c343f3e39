/*
 * Shows the user's saved viewing history in a single-column list and lets them delete one entry or
 * clear all of it. Each database read or write runs in an AsyncTask off the main thread. When a
 * load or delete returns, the list is refreshed and an empty-state view is shown or hidden.
 * Tapping an item opens a delete confirmation rather than playing it. onCreate builds the list and
 * the ad manager, and onResume reloads the history. onDestroy may show a fallback interstitial,
 * using the adShown flag that showInterstitialAd set when the screen opened.
 */
package com.app.watch.play123movies.activities;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.play.hd.movies.app.R;
import app.ui.adapters.VideoListAdapter;
import common.InterstitialAdManager;
import session.SessionManager;
import listener.ItemClickListener;
import decoder.StringDecoder;

import com.app.watch.play123movies.dao.DatabaseManager;
import com.app.watch.play123movies.models.MediaItem;

import com.ironsource.mediationsdk.IronSource;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class HistoryActivity extends BaseActivity {
    /**
     * Created in setupRecyclerView; every load task replaces its whole list.
     */
    private VideoListAdapter historyAdapter;
    private InterstitialAdManager adManager;
    private View emptyStateView;
    /**
     * Set only when the count check in showInterstitialAd passes; onDestroy reads it to decide on
     * its fallback ad.
     */
    private boolean adShown = false;
    /**
     * Preferences wrapper read for the download counter, the ad model and premium status.
     */
    private SessionManager prefs;

    private void loadAds() {
        initAds(false);
    }

    // Shows an interstitial once every "count" downloads
    private void showInterstitialAd() {
        // Example: with a count of 3, counters of 0, 3 and 6 leave remainder 0 and show an ad,
        // while 4 does not. The counter is only read here, never incremented.
        if (prefs.getHow_many_download() % prefs.getAds_MODEL().getCount() == 0) {
            adShown = true;
            adManager.show();
        }
    }

    private void loadHistory() {
        try {
            // The task reads every row on a background thread and hands the result to
            // onPostExecute on the main thread.
            new LoadHistoryTask().execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passed to the adapter in setupRecyclerView; it assumes every clicked item is a MediaItem, so
     * the cast throws for any other type.
     */
    private ItemClickListener itemClickListener = new ItemClickListener() {


        @Override
        public void onItemClick(Object item) {
            super.onItemClick(item);
            MediaItem mediaItem = (MediaItem) item;
            confirmDelete(mediaItem);
        }
    };

    /**
     * The dialog and button index are unused; they are here only so the method matches the dialog
     * click lambda.
     */
    private void deleteHistoryItem(MediaItem mediaItem, DialogInterface dialog, int which) {
        new DeleteHistoryTask().execute(mediaItem);
    }

    private static void cancelDialog(DialogInterface dialog, int which) {

        dialog.cancel();
    }

    private void setupRecyclerView() {
        // Each row uses the history detail layout and reports taps to itemClickListener.
        historyAdapter = new VideoListAdapter(HistoryActivity.this, R.layout.item_video_history_details_text, itemClickListener);

        RecyclerView recyclerView = findViewById(R.id.rec);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // A grid with a span count of 1 lays rows out as a plain vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(HistoryActivity.this, 1));
        recyclerView.setAdapter(historyAdapter);
    }


    /**
     * Nothing is removed until the positive button is pressed; the negative button only closes the
     * dialog.
     */
    private void confirmDelete(MediaItem mediaItem) {
        new AlertDialog.Builder(HistoryActivity.this)
                .setTitle(getString(R.string.alert))
                .setIcon(R.drawable.ic_warning_black_24dp)
                .setMessage(getString(R.string.delete_msg)).setPositiveButton(getString(R.string.delete), (dialog, which) -> deleteHistoryItem(mediaItem, dialog, which))
                .setNegativeButton(getString(R.string.cancel), (dialog, which) -> cancelDialog(dialog, which))
                .show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the inflated views pick it
        // up.
        setTheme(R.style.DarkThemeNew);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_more);

        adManager = new InterstitialAdManager(this);
        prefs = new SessionManager(this);
        emptyStateView = findViewById(R.id.empty_state_view);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(getString(R.string.history));
        ActionBar actionBar = getSupportActionBar();
        // requireNonNull throws here at once if no action bar was installed, rather than failing
        // later on a null.
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
        // Called on the main thread, runOnUiThread runs each action at once, so these run in
        // order. The adapter therefore exists before onResume starts a load, and ads are set up
        // before showInterstitialAd may show one.
        runOnUiThread(this::setupRecyclerView);
        runOnUiThread(this::loadAds);
        runOnUiThread(this::showInterstitialAd);
        // Premium users have the ad label hidden.
        if (new SessionManager(HistoryActivity.this).isPremium()) {
            findViewById(R.id.tvad).setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.clear_menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adManager != null) {

            // showIfReady is tried first. A fallback ad is attempted only if it returns false, an
            // interstitial was shown when the screen opened, ads are enabled and the user is not
            // premium.
            if (!adManager.showIfReady(false, this)) {

                if (adShown) {
                    if (prefs.getAds_MODEL().isEnabled()) {
                        if (!prefs.isPremium()) {

                            UnityAds.show(HistoryActivity.this, StringDecoder.decode(-1394484992033675443L), new IUnityAdsShowListener() {
                                @Override
                                public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                                    if (IronSource.isInterstitialReady()) {
                                        IronSource.showInterstitial();
                                        IronSource.loadInterstitial();
                                    }
                                }

                                @Override
                                public void onUnityAdsShowStart(String placementId) {

                                }

                                @Override
                                public void onUnityAdsShowClick(String placementId) {

                                }

                                @Override
                                public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {

                                }
                            });
                        }
                    }
                }
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.clear) {

            // The clear menu item asks for confirmation before any rows are touched.
            new AlertDialog.Builder(HistoryActivity.this).setTitle(R.string.warning).setMessage(R.string.clear_history_msg).setPositiveButton(R.string.clear, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The clear task deletes all history rows, and the load task then refreshes
                    // the adapter and the empty-state view from the database.
                    new ClearHistoryTask().execute();
                    new LoadHistoryTask().execute();
                    dialog.cancel();

                }
            }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            }).show();
        }
        // Returning true marks every menu selection as handled, including one that matches neither
        // branch.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Reloading on each resume picks up entries added while another screen was in front.
            runOnUiThread(this::loadHistory);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Reads all history rows; onPostExecute calls size() on the result, so it assumes the DAO
     * returns a list rather than null.
     */
    public class LoadHistoryTask extends AsyncTask<Void, Void, List<MediaItem>> {

        @Override
        protected List<MediaItem> doInBackground(Void... voids) {
            return DatabaseManager.getInstance(HistoryActivity.this)
                    .getAppDatabase()
                    .historyDao()
                    .getAll();

        }

        @Override
        protected void onPostExecute(List<MediaItem> mediaItems) {
            super.onPostExecute(mediaItems);
            // An empty result still gives the adapter a fresh empty list, so rows deleted earlier
            // disappear, and the empty-state view is shown.
            if (mediaItems.size() > 0) {

                historyAdapter.setList(mediaItems);

                emptyStateView.setVisibility(View.GONE);
            } else {
                historyAdapter.setList(new ArrayList<>());
                emptyStateView.setVisibility(View.VISIBLE);

            }

        }
    }

    /**
     * Only the first item passed is deleted; any further arguments are ignored.
     */
    public class DeleteHistoryTask extends AsyncTask<MediaItem, Void, Void> {

        @Override
        protected Void doInBackground(MediaItem... mediaItems) {
            DatabaseManager.getInstance(HistoryActivity.this)
                    .getAppDatabase()
                    .historyDao()
                    .delete(mediaItems[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                Toast.makeText(HistoryActivity.this, getString(R.string.deleted), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The reload runs after the toast so the deleted row drops out of the list.
            new LoadHistoryTask().execute();
        }
    }

    /**
     * Has no onPostExecute; the code that starts it also starts a separate load to refresh the
     * list.
     */
    class ClearHistoryTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            DatabaseManager.getInstance(HistoryActivity.this)
                    .getAppDatabase()
                    .historyDao()
                    .deleteAll();
            return null;
        }

    }
}
