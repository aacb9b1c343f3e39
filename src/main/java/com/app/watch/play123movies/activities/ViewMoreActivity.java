/*
 * Shows one list taken from a VideoDetails passed in the launching intent. A boolean extra chooses
 * between the related videos and the also-like videos, shown in a single-column MovieListAdapter
 * with a matching toolbar title. Without the parcelable, the activity finishes and shows a toast
 * at once.
 */
package com.app.watch.play123movies.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.play.hd.movies.app.R;

import com.app.watch.play123movies.models.VideoDetails;

import java.util.Objects;

import app.ui.adapters.MovieListAdapter;
import session.SessionManager;
import decoder.StringDecoder;

public class ViewMoreActivity extends BaseActivity {
    private boolean showRelated = false;
    private VideoDetails video;

    private void hideProgress() {
        setProgressVisible(false);
    }

    /**
     * Setup list adapter & recycler.
     */
    private void setupList() {
        // The adapter gets null as its click listener.
        MovieListAdapter adapter = new MovieListAdapter(this, R.layout.item_video_details_text, null);
        RecyclerView recyclerView = findViewById(R.id.rec);

        // showRelated defaults to false, so an intent without that extra shows the also-like list.
        if (showRelated) {
            adapter.setList(video.getRelatedVideos());
            Objects.requireNonNull(getSupportActionBar()).setTitle(StringDecoder.decode(-1394502086003513523L));
        } else {
            adapter.setList(video.getAlsoLike());
            Objects.requireNonNull(getSupportActionBar()).setTitle(StringDecoder.decode(-1394502150428022963L));
        }

        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.DarkThemeNew);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_more);

        // A missing parcelable finishes the activity and returns before the toolbar or list are
        // set up; setupList reads video with no null check of its own.
        if (getIntent() != null) {
            video = getIntent().getParcelableExtra(StringDecoder.decode(-1394501888435017907L));
            showRelated = getIntent().getBooleanExtra(StringDecoder.decode(-1394501927089723571L), false);
            if (video == null) {
                finish();
                Toast.makeText(this, StringDecoder.decode(-1394501974334363827L), Toast.LENGTH_SHORT).show();
                return;
            }
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar must be the support action bar before setupList, whose title calls go
        // through getSupportActionBar.
        setSupportActionBar(toolbar);

        // Premium users do not see the tvad view.
        if (new SessionManager(this).isPremium()) {
            findViewById(R.id.tvad).setVisibility(View.GONE);
        }

        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        // Called on the main thread from onCreate, so both runnables execute immediately, in this
        // order.
        runOnUiThread(this::setupList);
        runOnUiThread(this::hideProgress);

        if (new SessionManager(this).isPremium()) {
            findViewById(R.id.tvad).setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so none reach the base implementation.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
