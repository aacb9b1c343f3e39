/*
 * Shows one title: its details, links, seasons with their episodes, actors and suggestions. Each
 * request goes out through BaseActivity's subscribe and is answered by an observer class that is
 * given this screen. Season episodes are kept in seasonCache, so a season that was already loaded
 * is shown without a new request. showLinks stores the listed links together with the title or
 * episode they belong to, and playLink reads that pair back. The positions in the link list must
 * therefore keep the order links first, then alternate links.
 */
package com.app.watch.play123movies.activities.api;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.play.hd.movies.app.R;
import app.ui.adapters.FilterListAdapter;
import app.ui.adapters.OptionListAdapter;

import com.app.watch.play123movies.activities.BaseActivity;
import com.app.watch.play123movies.activities.ViewMoreActivity;
import com.app.watch.play123movies.helper.HelperClass;
import com.app.watch.play123movies.models.ListingRequest;
import com.app.watch.play123movies.models.MediaDataStore;
import com.app.watch.play123movies.models.MediaItem2;
import com.app.watch.play123movies.models.MovieModel;
import com.app.watch.play123movies.models.MovieResponse;
import com.app.watch.play123movies.models.PlaybackList;
import com.app.watch.play123movies.models.ServerItem;
import com.app.watch.play123movies.models.StreamResponse;
import com.app.watch.play123movies.models.VideoDetails;
import com.app.watch.play123movies.models.WatchHistoryEntry;
import com.galrodex.videoplayer.data.database.AppDatabase;
import com.galrodex.videoplayer.presentation.player.EPlayerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import api.ApiUrls;
import decoder.StringDecoder;
import json.Json;
import listener.ItemClickListener;
import videolist.VideoAdapter;

/**
 * The detail screen of a title: its details, links, seasons and episodes, actors and
 * suggestions. The title comes serialized from the home list or from the history.
 */
public class NewSingle2VidActivity extends BaseActivity {
    MovieModel movie;
    MovieResponse movieDetails;
    StreamResponse streamResponse;
    private StreamResponse shownLinks;
    private MovieModel shownModel;
    boolean linksLoaded;
    boolean hasSeasons;
    boolean detailRetried;
    int retryCount;
    int selectedSeasonIndex;
    int previousSeasonIndex;

    View contentLayout, loadingLayout, errorLayout;
    View favoriteButton;
    ImageView favoriteIcon;
    ImageView backdropView;
    TextView descriptionText;
    RecyclerView episodeRecycler;
    VideoAdapter episodeAdapter;
    VideoAdapter suggestedAdapter;
    FilterListAdapter castAdapter;
    private OptionListAdapter linksAdapter;
    private final List<ListingRequest> seasonCache = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.DarkThemeNew);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        // The title is read from one extra, falling back to a second one, and the screen closes
        // when both are missing. Suggestion rows reopen this screen through the first extra.
        String item = getIntent().getStringExtra(StringDecoder.decode(-1394466467839727795L));
        if (item == null) {
            item = getIntent().getStringExtra(StringDecoder.decode(-1394466429185022131L));
        }
        if (item == null) {
            finish();
            return;
        }
        movie = HelperClass.toMovieModel(Json.GSON.fromJson(item, MediaItem2.class));

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(movie.getName());
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        contentLayout = findViewById(R.id.content_layout);
        loadingLayout = findViewById(R.id.loading_layout);
        errorLayout = findViewById(R.id.error_layout);
        // Retry repeats the whole details request.
        findViewById(R.id.detail_retry).setOnClickListener(view -> loadVideoDetails());

        episodeAdapter = new VideoAdapter(this, R.layout.item_video_details_text, new ItemClickListener() {
            @Override
            public void onItemClick(Object item) {
                super.onItemClick(item);
                MovieModel episode = (MovieModel) item;
                // An episode loads its own links from the links path plus the episode id, with
                // refresh set to true.
                loadLinks(ApiUrls.linksUrl + episode.id, true, episode);
            }
        });
        episodeRecycler = list(R.id.relatedRec, episodeAdapter, LinearLayoutManager.VERTICAL);
        suggestedAdapter = new VideoAdapter(this, R.layout.item_video_details_text, new ItemClickListener() {
            @Override
            public void onItemClick(Object item) {
                super.onItemClick(item);
                // A suggestion opens a new instance of this screen on top of this one.
                startActivity(new Intent(NewSingle2VidActivity.this, NewSingle2VidActivity.class)
                        .putExtra(StringDecoder.decode(-1394466467839727795L), HelperClass.serialize(HelperClass.toMediaItem((MovieModel) item))));
            }
        });
        list(R.id.suggestedRec, suggestedAdapter, LinearLayoutManager.VERTICAL);
        castAdapter = new FilterListAdapter(this, R.layout.item_actor);
        list(R.id.cast_rec, castAdapter, LinearLayoutManager.HORIZONTAL);
        linksAdapter = new OptionListAdapter(this, R.layout.item_picker_option, new ItemClickListener() {
            @Override
            public void onItemClick(Object item) {
                super.onItemClick(item);
                // The position indexes the names in showLinks order, which matches the order
                // playLink rebuilds.
                playLink((Integer) item);
            }
        }, null);
        list(R.id.links_rec, linksAdapter, LinearLayoutManager.VERTICAL);

        findViewById(R.id.season_picker).setOnClickListener(view -> showSeasonPicker());
        findViewById(R.id.related_more).setOnClickListener(view -> openViewMore(true));
        findViewById(R.id.alsolike_more).setOnClickListener(view -> openViewMore(false));
        loadVideoDetails();
    }

    private RecyclerView list(int id, RecyclerView.Adapter<?> adapter, int orientation) {
        RecyclerView recyclerView = findViewById(id);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, orientation, false));
        // Nested scrolling is off, so the list does not scroll on its own within the page.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    /**
     * Requests the details on the configured details path; the title is named by the last part
     * of its detail URL (a history row holds the alias there).
     */
    void loadVideoDetails() {
        loadingLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        // The title is named by the last segment of its detail URL: for a URL ending in
        // /watch/abc, ref is abc and the request goes to baseUrl plus detailsPath plus abc.
        String ref = Uri.parse(movie.getDetailVideoUrl()).getLastPathSegment();
        String url = session.getAds_MODEL().baseUrl + session.getAds_MODEL().endpoints.detailsPath + ref;
        subscribe(getAppApiInterface().fetchDetails(url, new HashMap<>()), new VideoDetailsObserver(this));
    }

    void initDetailViews() {
        backdropView = findViewById(R.id.backdrop);
        descriptionText = findViewById(R.id.description);
        favoriteButton = findViewById(R.id.favourite_button);
        favoriteIcon = findViewById(R.id.favourite_icon);
        favoriteButton.setOnClickListener(view -> toggleFavourite());
        findViewById(R.id.report_button).setOnClickListener(view -> reportLinks());
    }

    /**
     * Takes the id, type and seasons from the details, and draws the favourite state.
     */
    void bindDetails() {
        if (movie.id == null) {
            // A title that arrives without an id takes the same last path segment as its id.
            movie.id = Uri.parse(movie.getDetailVideoUrl()).getLastPathSegment();
        }
        movie.type = movieDetails.data.type;
        hasSeasons = movieDetails.data.seasons != null && !movieDetails.data.seasons.isEmpty();
        // A new set of details resets both season indexes to the first season.
        selectedSeasonIndex = previousSeasonIndex = 0;
        boolean favourite = movieDetails.data.isFavorite();
        favoriteButton.setBackground(ContextCompat.getDrawable(this, favourite ? R.drawable.flat_button_color : R.drawable.flat_button));
        favoriteIcon.setImageResource(favourite ? R.drawable.ic_favorite_white : R.drawable.ic_favorite_border_black_24dp);
        // Type 1 loads the title's own links at once, with refresh set to false. For other types,
        // links load only when an episode row is clicked.
        if (movie.type == 1) {
            loadLinks(ApiUrls.linksUrl + movie.id, false, movie);
        }
    }

    void showDetailInfo(MovieResponse response) {
        ((TextView) findViewById(R.id.title)).setText(movie.getName());
        HelperClass.applyPremiumState(this);
    }

    /**
     * The comments show only when the config turns them on.
     */
    void setupComments(View commentLayout, NewSingle2VidActivity activity) {
        commentLayout.setVisibility(session.getAds_MODEL().commentActive ? View.VISIBLE : View.GONE);
    }

    void cacheEpisodes(ListingRequest request) {
        // Any entry equal to the new one is dropped before the new one is appended, so a repeated
        // fetch replaces the cached entry instead of adding a second one.
        seasonCache.remove(request);
        seasonCache.add(request);
    }

    /**
     * Finds the cached entry by ListingRequest.equals against a request for this title and season.
     * Never returns null: a season that is not cached, or has no items, gives an empty list.
     */
    List<MovieModel> getSeasonEpisodes(Integer season) {
        for (ListingRequest request : seasonCache) {
            if (request.equals(new ListingRequest(movie.id, null, season))) {
                return request.items != null ? request.items : new ArrayList<>();
            }
        }
        return new ArrayList<>();
    }

    private Integer selectedSeason() {
        // Returns the season number at the index, not the index itself: for seasons 1, 2 and 5,
        // index 2 gives 5.
        return movieDetails.data.seasons.get(selectedSeasonIndex);
    }

    void showSeasonEpisodes() {
        List<MovieModel> episodes = getSeasonEpisodes(selectedSeason());
        // An empty season changes nothing, so the list keeps showing what it showed before.
        if (episodes.size() > 0) {
            episodeAdapter.setList(episodes);
            episodeRecycler.setVisibility(View.VISIBLE);
            findViewById(R.id.relHeader).setVisibility(View.VISIBLE);
        }
    }

    private void showSeasonPicker() {
        List<String> labels = new ArrayList<>();
        for (Integer season : movieDetails.data.seasons) {
            // Each label is a fixed prefix followed by the season number, in the order of the
            // detail's season list.
            labels.add(StringDecoder.decode(-1394517655259961523L) + season);
        }
        RecyclerView picker = new RecyclerView(this);
        picker.setLayoutManager(new LinearLayoutManager(this));
        AlertDialog dialog = new AlertDialog.Builder(this).setView(picker).create();
        OptionListAdapter adapter = new OptionListAdapter(this, R.layout.item_picker_option, new ItemClickListener() {
            @Override
            public void onItemClick(Object item) {
                super.onItemClick(item);
                dialog.dismiss();
                // The adapter hands back the picked position, which becomes the new season index.
                selectSeason((Integer) item);
            }
        }, labels.get(selectedSeasonIndex));
        adapter.setList(labels);
        picker.setAdapter(adapter);
        dialog.show();
    }

    /**
     * Shows the season's cached episodes, or fetches them.
     */
    void selectSeason(int index) {
        // The index in use until now is kept before the new one replaces it.
        previousSeasonIndex = selectedSeasonIndex;
        selectedSeasonIndex = index;
        ((TextView) findViewById(R.id.selected_season_text)).setText(StringDecoder.decode(-1394517655259961523L) + selectedSeason());
        // A cached season is shown straight away, with no progress dialog and no request.
        if (getSeasonEpisodes(selectedSeason()).size() > 0) {
            showSeasonEpisodes();
            return;
        }
        showProgress();
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", movie.id);
        map.put("season", selectedSeason());
        // The observer receives the season number, not the index.
        subscribe(getAppApiInterface().getSeason(ApiUrls.detailSeasonUrl, map), new SeasonObserver(this, selectedSeason()));
    }

    void hideProgress() {
        dismissProgress();
    }

    void loadLinks(String url, boolean refresh, MovieModel model) {
        findViewById(R.id.links_loading).setVisibility(View.VISIBLE);
        // The alternate path is built from the same id and handed to the observer together with
        // the primary URL.
        String altUrl = ApiUrls.altLinksUrl + model.id;
        // The Referer is always the title's detail URL, even when the links belong to an episode.
        subscribe(getAppApiInterface().getSources(url, movie.getDetailVideoUrl()), new VideoLoadObserver(this, refresh, model, url, altUrl));
    }

    void loadAlternateLinks(String altUrl, boolean refresh, MovieModel model) {
        subscribe(getAppApiInterface().fetchSources(altUrl, new HashMap<>(), movie.getDetailVideoUrl()), new RawVideoObserver(this, refresh, model));
    }

    void hideLoading() {
        findViewById(R.id.links_loading).setVisibility(View.GONE);
    }

    /**
     * Lists the links, then the alternate links, by server name.
     */
    void showLinks(StreamResponse response, boolean refresh, MovieModel model) {
        // Kept so that playLink later plays from exactly the list shown and the title or episode
        // it belongs to.
        shownLinks = response;
        shownModel = model;
        List<String> names = new ArrayList<>();
        addNames(names, response.links);
        addNames(names, response.altLinks);
        // The error shows when both link lists are null or empty.
        findViewById(R.id.link_error).setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
        linksAdapter.setList(names);
    }

    /**
     * Starts the player on the picked link, the other links following it, with the details in
     * MediaDataStore and the stored watch progress as the start.
     */
    void playLink(int position) {
        List<ServerItem> servers = new ArrayList<>();
        // The same order as the names in showLinks, so the clicked position selects the matching
        // server.
        if (shownLinks.links != null) servers.addAll(shownLinks.links);
        if (shownLinks.altLinks != null) servers.addAll(shownLinks.altLinks);
        // Moves the picked server to the front and keeps the others in order: for servers A, B, C
        // and position 2, the list becomes C, A, B.
        servers.add(0, servers.remove(position));
        // Progress is looked up by the alias of the shown title or episode. When no entry is
        // found, every source starts at 0.
        WatchHistoryEntry progress = AppDatabase.Companion.getInstance(this).watchProgressDao().findByAlias(shownModel.alias);
        List<PlaybackList.VideoEntry> sources = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (ServerItem server : servers) {
            // Every source gets the same start position and an empty list.
            sources.add(new PlaybackList.VideoEntry(server.url, shownModel.alias, new ArrayList<>(), progress == null ? 0L : progress.watchedLength, server.premium));
            titles.add(server.name);
        }
        MediaItem2 video = HelperClass.toMediaItem(shownModel);
        // The shown title or episode takes the parent title's name and alias.
        video.setParentName(movie.getName());
        video.setParentAlias(movie.alias);
        // The details and server names are stored before the player starts. The names follow the
        // same order as the sources.
        MediaDataStore.setData(movieDetails, null, titles);
        startActivity(new Intent(this, EPlayerActivity.class)
                .putExtra(StringDecoder.decode(-1394601686295107763L), new PlaybackList(sources))
                .putExtra(StringDecoder.decode(-1394601737834715315L), video)
                .putExtra(StringDecoder.decode(-1394601776489420979L), servers.get(0).url));
    }

    private static void addNames(List<String> names, List<ServerItem> servers) {
        if (servers != null) {
            for (ServerItem server : servers) names.add(server.name);
        }
    }

    void showLinkError() {
        // Clears any links shown earlier before the error appears.
        linksAdapter.setList(new ArrayList<>());
        findViewById(R.id.link_error).setVisibility(View.VISIBLE);
    }

    void showEpisodeLinkError(MovieModel episode) {
        Toast.makeText(this, getString(R.string.no_links), Toast.LENGTH_SHORT).show();
    }

    private void toggleFavourite() {
        showProgress();
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", movie.id);
        // Asks the server for the opposite of the current favourite state.
        map.put("add", !movieDetails.data.isFavorite());
        subscribe(getAppApiInterface().postAction(ApiUrls.favouriteUrl, map), new FavoriteObserver(this));
    }

    private void reportLinks() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", movie.id);
        // Posts the title id to the action path. The observer receives true.
        subscribe(getAppApiInterface().postAction(ApiUrls.actionUrl, map), new ActionToastObserver(this, true));
    }

    private void openViewMore(boolean related) {
        List<MediaItem2> episodes = new ArrayList<>();
        List<MediaItem2> suggestions = new ArrayList<>();
        // Episodes are sent only when the details carry a season. Suggestions are always sent.
        for (MovieModel episode : movieDetails.data.season != null ? getSeasonEpisodes(selectedSeason()) : new ArrayList<MovieModel>()) {
            episodes.add(HelperClass.toMediaItem(episode));
        }
        for (MovieModel suggestion : movieDetails.data.suggestions) {
            suggestions.add(HelperClass.toMediaItem(suggestion));
        }
        startActivity(new Intent(this, ViewMoreActivity.class)
                .putExtra(StringDecoder.decode(-1394501888435017907L), new VideoDetails(episodes, suggestions))
                .putExtra(StringDecoder.decode(-1394501927089723571L), related));
    }
}
