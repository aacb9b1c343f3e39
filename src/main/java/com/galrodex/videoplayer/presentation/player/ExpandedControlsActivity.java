/*
 * Expanded cast controller screen that lets the user switch the episode playing on a cast device.
 * On create it themes the seek bar and status text and takes the series details and current media
 * from EPlayerActivity's static fields. When no media was shared, it rebuilds the current media
 * from the cast session's media entity. showEpisodesDialog first fetches details if they are
 * missing, and DetailFetchObserver then reopens the dialog. When a premium user picks a different
 * episode, its stream sources are fetched, and SourceFetchObserver turns them into a PlaybackList
 * and loads them onto the cast device.
 */
package com.galrodex.videoplayer.presentation.player;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.play.hd.movies.app.R;

import com.galrodex.videoplayer.data.database.AppDatabase;
import com.app.watch.play123movies.activities.ControllerBaseActivity;
import com.app.watch.play123movies.appConfig.App;
import com.app.watch.play123movies.helper.HelperClass;
import com.app.watch.play123movies.models.MediaItem2;
import com.app.watch.play123movies.models.MovieModel;
import com.app.watch.play123movies.models.MovieResponse;
import com.app.watch.play123movies.models.PlaybackList;
import com.app.watch.play123movies.models.ServerItem;
import com.app.watch.play123movies.models.StreamResponse;
import com.app.watch.play123movies.models.Track;
import com.app.watch.play123movies.models.VideoData;
import com.app.watch.play123movies.models.WatchHistoryEntry;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import session.SessionManager;
import util.ImageLoader;
import decoder.StringDecoder;
import json.Json;
import listener.ItemClickListener;

public class ExpandedControlsActivity extends ControllerBaseActivity {
    private static final String STORED_TEXT = StringDecoder.decode(-1394598868796561587L);

    /**
     * Series whose episodes the dialog lists. It is null until taken from
     * EPlayerActivity.sharedSeries or set by DetailFetchObserver, and showEpisodesDialog fetches
     * details while it is null.
     */
    MovieResponse seriesDetails;
    /**
     * Media shown in the title bar. It is compared by detail video URL against the episodes to
     * find the playing one and to ignore re-selecting it.
     */
    MediaItem2 currentMedia;
    SessionManager appSession;
    /**
     * Index of the playing episode in the list, or -1 when it is not found. It is recomputed each
     * time the dialog opens and read by the adapter to highlight that row.
     */
    int currentEpisodeIndex;
    /**
     * Created lazily in buildPlaybackList on first use.
     */
    AppDatabase database;
    /**
     * Starts at 1. SourceFetchObserver.onError refetches once while it is 1 and increments it.
     * Nothing here resets it, so after that one retry, every later source-fetch failure in this
     * activity shows the error at once.
     */
    int retryCount = 1;
    private boolean dialogShown = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyThemeColors();
        // Either static field may be null here. initViews and showEpisodesDialog each handle that
        // case.
        seriesDetails = EPlayerActivity.sharedSeries;
        currentMedia=EPlayerActivity.sharedVideo;
        appSession = App.getSessionManager();
        // Runs after currentMedia is read, so it falls back to the cast session only when no media
        // was shared.
        initViews();
    }

    /**
     * Tints the seek bar line and thumb and the status text with fixed app colors. Each color is
     * applied only when its getter returns nonzero, so a color of 0 leaves the default look.
     */
    private void applyThemeColors() {
        PlayerTheme playerTheme = new PlayerTheme.PlayerThemeBuilder()
        .setSeekbarLineColor(getResources().getColor(R.color.blue_dialog))
        .setSeekbarThumbColor(getResources().getColor(R.color.white))
        .setStatusTextColor(getResources().getColor(R.color.blue_dialog))
        .build();

        if (playerTheme != null) {

            if (playerTheme.getSeekbarLineColor() != 0)
                getSeekBar().getProgressDrawable().setColorFilter(playerTheme.getSeekbarLineColor(), PorterDuff.Mode.SRC_ATOP);
            if (playerTheme.getSeekbarThumbColor() != 0)
                getSeekBar().getThumb().setColorFilter(playerTheme.getSeekbarThumbColor(), PorterDuff.Mode.SRC_ATOP);
            if (playerTheme.getStatusTextColor() != 0)
                getStatusTextView().setTextColor(playerTheme.getStatusTextColor());

        }
    }

    private void initViews() {
        // The episodes button is made INVISIBLE. It keeps its space in the layout but takes no
        // touches until it is made visible.
        ImageButton episodesButton= findViewById(R.id.button_3);
        TextView title= findViewById(R.id.vtitle);
        episodesButton.setImageResource(R.drawable.ic_baseline_playlist_play_24);
        episodesButton.setVisibility(View.INVISIBLE);
        episodesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEpisodesDialog();
            }
        });
        if(currentMedia!=null) {
            title.setText(currentMedia.getTitle());
            // Selecting the TextView lets a title configured for marquee scroll when it is too
            // long.
            title.setSelected(true);
        }
        else {
            // With no shared media, the title comes from the connected cast session's media
            // entity. getCurrentMovieModel returns null when there is no such session or media.
            currentMedia = HelperClass.toMediaItem(getCurrentMovieModel());
            title.setText(currentMedia.getTitle());
            title.setSelected(true);
        }

    }

    // Helper to get MovieModel from cast media info
    private MovieModel getCurrentMovieModel() {
        // Only a connected session whose remote client has media info yields a model. Any other
        // state, or an exception while reading the entity, returns null.
        CastSession session = CastContext
                .getSharedInstance(this)
                .getSessionManager()
                .getCurrentCastSession();
        if (session != null && session.isConnected()
                && session.getRemoteMediaClient() != null
                && session.getRemoteMediaClient().getMediaInfo() != null) {
            try {
                // The entity is read as MovieModel JSON. Malformed JSON gives an empty MovieModel
                // from parseMovieModel rather than null.
                String json = session.getRemoteMediaClient().getMediaInfo().getEntity();
                 return parseMovieModel(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    // Helper to get RemoteMediaClient from cast session
    private RemoteMediaClient getRemoteMediaClient() {
        // Uses the same checks as getCurrentMovieModel, so a connected session without loaded
        // media also returns null.
        CastSession session = CastContext
                .getSharedInstance(this)
                .getSessionManager()
                .getCurrentCastSession();
        if (session != null && session.isConnected()
                && session.getRemoteMediaClient() != null
                && session.getRemoteMediaClient().getMediaInfo() != null) {
            return session.getRemoteMediaClient();
        }
        return null;
    }

    // parse MovieModel from json string
    MovieModel parseMovieModel(String json) {
        try {

            // Gson returns null for null or empty input, so null is still possible. Any exception
            // instead yields a new empty MovieModel.
            return Json.GSON.fromJson(json,MovieModel.class);
        } catch (Exception e) {
            return new MovieModel();
        }
    }

    // Fetch stream sources for a movie
    final void fetchStreamSources(String detailUrl, MovieModel movie) {
        // The progress shown here is hidden by SourceFetchObserver on success, on empty results,
        // or after the retry also fails.
        showProgress(getString(R.string.fetching));
        // Append current movie's id

        HashMap<String, Object> params = new HashMap<>();
        // The movie id is the only request parameter, sent under a fixed key.
        params.put(StringDecoder.decode(-1394598709882771635L), movie.id);
        // Requires the session's ads model and its endpoints to be loaded. The sources path then
        // has one fixed substring replaced before use.
        String sourcesPath = appSession.getAds_MODEL().endpoints.sourcesPath;
        sourcesPath = sourcesPath.replace(StringDecoder.decode(-1394598735652575411L), StringDecoder.decode(-1394598748537477299L));
        // detailUrl and movie are handed to the observer so that onError can call this method
        // again with the same arguments for its single retry.
        subscribe(getAppApiInterface().fetchSources(sourcesPath, params, StringDecoder.decode(-1394598761422379187L)), new SourceFetchObserver(this, detailUrl, movie));

    }

    private void loadStreamsForMovie(MovieModel movie) {
        // A null movie or id, such as when no cast media is available, shows an error toast and
        // closes the activity.
        if (movie != null && movie.id != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put(StringDecoder.decode(-1394598778602248371L), appSession.getAds_MODEL().detailsParam);
            String baseUrl = appSession.getAds_MODEL().baseUrl;
            // The URL is built from three parts. First the base URL, prefixed by a fixed string
            // only when useProxy is on and proxyMode equals 6. Then the details path with one
            // substring replaced. Then the movie id.
            String url = (appSession.getAds_MODEL().useProxy && 6 == appSession.getAds_MODEL().proxyMode
                    ? StringDecoder.decode(-1394598804372052147L) + baseUrl : baseUrl)
                    + appSession.getAds_MODEL().endpoints.detailsPath.replace(StringDecoder.decode(-1394598843026757811L), StringDecoder.decode(-1394598855911659699L))
                    + movie.id;
            // DetailFetchObserver stores the details and calls showEpisodesDialog again, which is
            // how the dialog continues after loading.
            subscribe(getAppApiInterface().fetchDetails(url, params), new DetailFetchObserver(this, movie));
        } else {
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    // Helper to build PlaybackList from response
    final PlaybackList buildPlaybackList(StreamResponse response, boolean isSeries, MovieModel movie) {
        // The shared track list is cleared first, so subtitles from a previous title never carry
        // over, even when this response has none.
        EPlayerActivity.mediaTracks.clear();
        if (database == null) {
            database = AppDatabase.Companion.getInstance(getApplicationContext());
        }
        // A movie seen for the first time gets a history row with zero watched length. This gives
        // the following find a row whose watchedLength seeds every VideoEntry.
        if (database.watchHistoryDao().find(movie.id) == null) {
            database.watchHistoryDao().insert(new WatchHistoryEntry(StringDecoder.decode(-1394598765717346483L), movie.id, 0L));
        }
        WatchHistoryEntry watchHistoryEntry = database.watchHistoryDao().find(movie.id);
        List<Track> tracks = null;
        List<PlaybackList.VideoEntry> videoEntries = new ArrayList<>();
        if (response != null) {
            if (response.subtitles != null) {
                tracks = response.subtitles.tracks;
                for (int i = 0; i < tracks.size(); i++) {
                    Track track = tracks.get(i);
                    EPlayerActivity.mediaTracks.add(new VideoData(StringDecoder.decode(-1394598770012313779L), track.name, track.url, track.type));
                }
            }
            if (response.streams != null) {
                for (int i = 0; i < response.streams.size(); i++) {
                    ServerItem serverItem = response.streams.get(i);
                    // Streams share the subtitle track list only when the response had at least
                    // one track. Otherwise each stream gets its own empty list.
                    if (tracks != null && tracks.size() > 0) {
                        videoEntries.add(i, new PlaybackList.VideoEntry(serverItem.url, movie.id, EPlayerActivity.mediaTracks, watchHistoryEntry.watchedLength, serverItem.name));
                    } else {
                        videoEntries.add(i, new PlaybackList.VideoEntry(serverItem.url, movie.id, new ArrayList<>(), watchHistoryEntry.watchedLength, serverItem.name));
                    }
                }
            }
            if (response.links != null) {
                for (int i = 0; i < response.links.size(); i++) {
                    ServerItem serverItem = response.links.get(i);
                    // Each link is inserted at index i, so links go ahead of the streams, in
                    // order. For example, streams [s0, s1] and links [l0, l1] give [l0, s0, s1],
                    // then [l0, l1, s0, s1].
                    videoEntries.add(i, new PlaybackList.VideoEntry(serverItem.url, movie.id, new ArrayList<>(), watchHistoryEntry.watchedLength, serverItem.name));
                }
            }
        }
        return new PlaybackList(videoEntries);
    }

    final void showEpisodesDialog() {
        if(isCastAvailable()) {
            RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        }
        // The dialog cannot be built without series details or current media. In that case a
        // loader is shown and details for the cast media are fetched, and DetailFetchObserver
        // calls this method again once they arrive.
        if (seriesDetails == null || currentMedia == null) {
            showLoader(StringDecoder.decode(-1394598658343164083L));
            loadStreamsForMovie(getCurrentMovieModel());
            return;
        }
        // Must be set before the adapter binds any row, since it marks the playing episode.
        currentEpisodeIndex = getEpisodePos();
        clearEpisodeState();

        final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.episodes_dialog);
        EpisodeAdapter episodeAdapter = new EpisodeAdapter(this, R.layout.episodes_layout, new ItemClickListener() {
            @Override
            public void onItemClick(Object item) {
                super.onItemClick(item);
                MovieModel selectedMovie = (MovieModel) item;
                if (selectedMovie != null) {


                    // Re-selecting the episode already playing closes the dialog and shows a
                    // message instead of refetching. Episodes are matched by detail video URL.
                    if (selectedMovie.getDetailVideoUrl().equals(currentMedia.getDetailVideoUrl())) {
                        dialog.cancel();
                        Toast.makeText(ExpandedControlsActivity.this, StringDecoder.decode(-1394587134945908915L), Toast.LENGTH_LONG).show();

                    } else {
                        onEpisodeSelected(selectedMovie, dialog);


                    }
                } else {
                    dialog.cancel();
                }
            }
        });
        final RecyclerView recyclerView = dialog.findViewById(R.id.recycler_view);
        // Use LinearLayoutManager for single column
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // If the episode is not found, -1 equals RecyclerView.NO_POSITION, so the list stays at
        // the top. LinearLayoutManager keeps the position pending until the adapter is set and
        // laid out.
        recyclerView.scrollToPosition(getEpisodePos());
        recyclerView.setAdapter(episodeAdapter);

        final ImageButton buttonBack = dialog.findViewById(R.id.btn_back);
        buttonBack.setOnClickListener(view -> dismiss(dialog, view));
        dialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> handleKeyEvent(dialog, dialogInterface, keyCode, keyEvent));

        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getRemoteMediaClient returns null without a connected session that has media. The resulting
     * exception is caught and logged, so nothing is stopped then.
     */
    final void stopRemoteMedia() {
        try {
            getRemoteMediaClient().stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists the series' episodes and highlights the one at currentEpisodeIndex. Row clicks go to
     * the listener supplied by showEpisodesDialog.
     */
    class EpisodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<MovieModel> episodes;
        private int itemLayoutRes;
        private Context context;
        private ItemClickListener clickListener;

        public EpisodeAdapter(Context context, int itemLayoutRes, ItemClickListener clickListener) {
            this.context = context;
            // Reads the list directly from seriesDetails, so movies.episodes.items must be present
            // before the adapter is built.
            this.episodes = seriesDetails.movies.episodes.items;
            this.itemLayoutRes = itemLayoutRes;
            this.clickListener = clickListener;
        }

        private void onEpisodeClicked(MovieModel selectedMovie, View view) {
            clickListener.onItemClick(selectedMovie);
        }

        @Override
        public int getItemCount() {
            return episodes.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final MovieModel episode = episodes.get(position);
            EpisodeViewHolder episodeHolder = (EpisodeViewHolder) holder;
            // Every row uses the current media's image as its thumbnail, not the episode's own.
            ImageLoader.load(context, episodeHolder.thumbnail, currentMedia.getImgUrl());
            episodeHolder.titleView.setText(episode.name);
            // Only set episodeView if it exists in layout
            if (episodeHolder.episodeView != null) {
                episodeHolder.episodeView.setText(episode.episode);
            }
            // Both branches set both the icon and the background because rows are recycled.
            // Setting only one would leave the highlight on whichever episode reuses the view.
            if (currentEpisodeIndex == position) {
                episodeHolder.playIcon.setVisibility(View.GONE);
                episodeHolder.rootLayout.setBackground(ContextCompat.getDrawable(ExpandedControlsActivity.this, R.drawable.border_back));
            } else {
                episodeHolder.playIcon.setVisibility(View.VISIBLE);
                episodeHolder.rootLayout.setBackground(ContextCompat.getDrawable(ExpandedControlsActivity.this, R.color.black));
            }

            // The listener is set again on each bind, so a recycled row reports the episode it now
            // shows.
            holder.itemView.setOnClickListener(view -> onEpisodeClicked(episode, view));

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflating with a null parent drops the item layout's own root LayoutParams. The
            // RecyclerView then supplies default ones.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(itemLayoutRes, null);
            return new EpisodeViewHolder(view);
        }

        class EpisodeViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;
            public ImageView playIcon;
            public TextView titleView;
            public TextView episodeView; // episode number
            public View rootLayout;

            public EpisodeViewHolder(View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(R.id.img);
                playIcon = itemView.findViewById(R.id.play_icon);
                titleView = itemView.findViewById(R.id.title);
                // The layout may lack this view, leaving episodeView null. onBindViewHolder checks
                // for that.
                episodeView = itemView.findViewById(R.id.eps);
                rootLayout = itemView.findViewById(R.id.root);
            }
        }
    }

    boolean fetchInProgress = false;
    private void clearEpisodeState() {
    }

    private static void dismiss(Dialog dialog, View view) {
        dialog.cancel();
    }

    /**
     * Returns true for every key, so the dialog consumes all key events and only Back closes it.
     */
    private static boolean handleKeyEvent(Dialog dialog, DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
        }
        return true;
    }


    private void onEpisodeSelected(MovieModel selectedMovie, Dialog dialog) {
        // Only premium sessions close the dialog and fetch the new episode's sources. Other
        // sessions are shown the subscribe dialog, which is given the episode dialog.
        if (appSession.isPremium()) {
            dialog.cancel();
            // The series referer is passed as detailUrl. SourceFetchObserver uses it only for its
            // retry.
            fetchStreamSources(seriesDetails.getReferer(this), selectedMovie);
        } else {
            showSubscribeDialog(getString(R.string.prem_msg), dialog);

        }
    }
    /**
     * Linear search by detail video URL that returns the first match. For example, a match on the
     * third item returns 2. No match gives -1, and so does any exception from missing details or a
     * null current URL.
     */
    private int getEpisodePos() {
        try {
            for (int i = 0; i < seriesDetails.movies.episodes.items.size(); i++) {
                MovieModel episode = seriesDetails.movies.episodes.items.get(i);
                if (currentMedia.getDetailVideoUrl().equals(episode.getDetailVideoUrl())) {

                    return i;
                }
            }
        } catch (Exception e) {
            return -1;
        }
        return -1;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.expanded_controller, menu);
        // Binds the menu item to the Cast route button, so a cast device can be picked or left
        // from this screen.
        CastButtonFactory.setUpMediaRouteButton(this, menu,
                R.id.media_route_menu_item);

        return true;
    }
}
