/*
 * Plays one movie or episode full-screen with ExoPlayer, choosing among several alternative stream
 * sources, and adds swipe volume and brightness, a lock mode, casting, an episode and season
 * browser and timed ads. onCreate reads the source list and series data and builds the views.
 * loadMediaSource then creates the player for the source at currentSourceIndex and seeks to that
 * source's stored watched length. On a playback error while online, PlayerEventListener moves
 * currentSourceIndex to a later source and rebuilds the player. Choosing another episode fetches
 * its sources over the API, and applyLoadedVideo swaps currentVideo and videoList before
 * reloading. Watch progress is saved on release, at playback end, on back and on destroy.
 */
package com.galrodex.videoplayer.presentation.player;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.play.hd.movies.app.R;

import com.an.tiger.dtpv.DoubleTapPlayerView;
import com.an.tiger.dtpv.playerDoubleTap.YouTubeOverlay;
import com.galrodex.videoplayer.data.database.AppDatabase;
import com.app.watch.play123movies.activities.BaseActivity;
import com.app.watch.play123movies.activities.PlayVidActivity;
import com.app.watch.play123movies.dao.DatabaseManager;
import com.app.watch.play123movies.helper.HelperClass;
import com.app.watch.play123movies.models.AdWebConfig;
import com.app.watch.play123movies.models.ListingRequest;
import com.app.watch.play123movies.models.MediaDataStore;
import com.app.watch.play123movies.models.MediaItem;
import com.app.watch.play123movies.models.MediaItem2;
import com.app.watch.play123movies.models.MovieModel;
import com.app.watch.play123movies.models.MovieResponse;
import com.app.watch.play123movies.models.PlaybackList;
import com.app.watch.play123movies.models.RequestHeader;
import com.app.watch.play123movies.models.ServerItem;
import com.app.watch.play123movies.models.StreamResponse;
import com.app.watch.play123movies.models.SubtitleTrack;
import com.app.watch.play123movies.models.TrackList;
import com.app.watch.play123movies.models.VideoData;
import com.app.watch.play123movies.models.WatchHistoryEntry;
import com.cj.videoprogressview.LightProgressView;
import com.cj.videoprogressview.VolumeProgressView;
import com.devzone.fillprogresslayout.FillProgressLayout;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.StyledPlayerControlView;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.common.base.Preconditions;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ironsource.mediationsdk.IronSource;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.ui.adapters.OptionListAdapter;

import api.ApiUrls;

import listener.ItemClickListener;

import common.AdCountdownTimer;
import common.GuidePopup;
import util.ImageLoader;
import common.InterstitialAdManager;

import gesture.PlayerGestureListener;

import com.google.android.exoplayer2.upstream.DataSource;

import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.util.EventLogger;

import playback.PlayerFactories;

import screen.ScreenUtils;

import scroll.PositionSmoothScroller;

import decoder.StringDecoder;

import com.google.android.exoplayer2.source.ads.AdsLoader;

import com.google.android.exoplayer2.drm.FrameworkMediaDrm;

/**
 * Besides being the screen, the activity is the controller visibility listener that bindViews
 * registers, and onVisibilityChange copies the controller's visibility onto the back button. Its
 * onClick override is empty, so each button gets its own click handler in bindViews instead.
 */
public class EPlayerActivity extends BaseActivity implements View.OnClickListener, StyledPlayerControlView.VisibilityListener {


    private static final String KEY_1 = StringDecoder.decode(-1394603859548559539L);
    private static final String KEY_2 = StringDecoder.decode(-1394603928268036275L);
    private static final String KEY_3 = StringDecoder.decode(-1394604039937185971L);
    private static final String KEY_4 = StringDecoder.decode(-1394604070001957043L);
    private static final String KEY_5 = StringDecoder.decode(-1394604108656662707L);
    private YouTubeOverlay youtubeOverlay;
    private AdsLoader adsLoader;
    /**
     * Overlay bar for brightness swipes. adjustBrightness shows it and sets its progress to the
     * new 0 to 1 window brightness, and a delayed post hides it again 3 s later.
     */
    LightProgressView brightnessProgress;
    private PlaybackList videoList;
    VolumeProgressView volumeProgress;
    String sourceUrl;
    AudioManager audioManager;
    /**
     * The static copies of the playing series and video are set in getDataFromIntent, and
     * sharedVideo is set again in applyLoadedVideo. They stay set after the activity is gone.
     */
    public static MovieResponse sharedSeries;
    public static MediaItem2 sharedVideo;
    MediaItem2 currentVideo;
    GestureDetector gestureDetector;

    MovieResponse currentSeries;
    /**
     * Stream volume captured when a touch begins. adjustVolume adds the swipe to this snapshot,
     * not to the live volume, so a long swipe does not build on itself.
     */
    protected int initialVolume;

    /**
     * Window brightness captured when a touch begins. A value of BRIGHTNESS_OVERRIDE_NONE means
     * the system default is in use, and adjustBrightness then treats it as 0.5.
     */
    protected float initialBrightness;
    private ProgressBar progressBar;
    /**
     * True from onDown until the first scroll event of the same gesture has chosen an axis. This
     * locks each gesture to volume, brightness or neither for its whole length.
     */
    private boolean scrollPending;

    private View playPauseButton;
    private boolean brightnessScrolling;
    private View fullscreenButton;
    private boolean volumeScrolling;
    private View unlockButton;
    private View backButton;
    private View lockButton;
    private TextView titleView;
    private TextView adCounterView;
    InterstitialAdManager adManager;
    private CastContext castContext;
    private CastSession castSession;
    private SessionManagerListener<CastSession> sessionListener;
    MediaRouteButton mediaRouteButton;
    CastContext castStateContext;
    private CastStateListener castStateListener;
    String selectedAlias;
    /**
     * Subtitle tracks of the playing episode. buildPlaylist clears and refills the list,
     * buildMediaItems attaches the entries to each media item, the cast hand-off sends them along,
     * and onDestroy clears them. Being static, the list is shared by every instance of this
     * screen.
     */
    public static List<VideoData> mediaTracks = new ArrayList<>();


    protected DoubleTapPlayerView playerView;

    StreamResponse responseInfo;
    protected ExoPlayer player;
    private FillProgressLayout nextEpisodeProgress;
    private View nextEpButton;
    AppDatabase appDb;

    private DataSource.Factory dataSourceFactory;
    /**
     * The ExoPlayer items last given to the player. releasePlayer empties the list, and
     * loadMediaSource rebuilds it from videoList before each prepare.
     */
    private List<com.google.android.exoplayer2.MediaItem> mediaItems;
    /**
     * Polling task created by startProgressMonitor. It reposts itself each second on mainHandler
     * until the player is gone, and cancelProgressUpdates removes it.
     */
    private Runnable progressRunnable;
    /**
     * Track selection choices such as subtitle or audio picks. They are read back from the
     * selector before each release and on instance save, then applied to the next selector, so the
     * choices survive a source switch.
     */
    private DefaultTrackSelector.Parameters trackParams;
    private MediaSource mediaSource;
    /**
     * Snapshot of play-when-ready, window index and content position. savePlaybackState fills it
     * before release and onSaveInstanceState stores it. resetPlaybackState sets it to play from
     * the default position.
     */
    private boolean playWhenReady;
    DefaultTrackSelector trackSelector;
    private int currentWindow;
    private long contentPosition;

    /**
     * Index into videoList.getVideos() of the source being played. The sources dialog and the
     * error fallback change it, and it is reset to 0 whenever it falls outside a new list.
     * getCurrentVideo and checkAdsForSource index with it directly, so it has to stay within
     * range.
     */
    private int currentSourceIndex = 0;

    /**
     * Order that the fullscreen button cycles through. resizeModeIndex starts at 0, but the view's
     * own starting mode is not set here, so the first click selects FIT, the second entry.
     */
    private int[] resizeModes = {AspectRatioFrameLayout.RESIZE_MODE_FILL,
            AspectRatioFrameLayout.RESIZE_MODE_FIT, AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT,
            AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH, AspectRatioFrameLayout.RESIZE_MODE_ZOOM};
    private int resizeModeIndex = 0;
    private List<String> qualityTitles = new ArrayList<>();

    /**
     * Each screen starts unlocked. While set, back press and the back button do not close the
     * screen.
     */
    public boolean isLocked = false;
    /**
     * Set when the user picks a different episode and cleared by applyLoadedVideo. While it is
     * set, the episodes dialog's dismiss listener keeps selectedSeason instead of resetting it to
     * the playing season.
     */
    boolean episodeLoading = false;

    /**
     * These are positions in currentSeries.movies.seasonNumbers, not season numbers. For example,
     * with season numbers [1, 2, 4], an index of 2 means season 4. currentSeason belongs to the
     * playing episode, selectedSeason to the picker, and previousSeason holds the picker's earlier
     * choice.
     */
    int selectedSeason = 0;
    int previousSeason = 0;
    int currentSeason = 0;

    boolean resumeOnDismiss = true;

    /**
     * Cache of episode lists, one per season. initSeasonSelection seeds it with the playing season
     * and fetchSeasonEpisodes adds the others. getEpisodesForSeason takes the first group whose
     * season number matches.
     */
    List<ListingRequest> seasonGroups = new ArrayList<>();


    int qualityIndex = 1;

    boolean playbackFlag = false;


    /**
     * Name and value pairs taken from MediaDataStore. buildHttpDataSourceFactory sends them as
     * default headers on every HTTP request the player makes for the stream.
     */
    List<RequestHeader> requestHeaders = new ArrayList<>();
    /**
     * Playback position in whole seconds, refreshed on each progress poll. For example, 754321 ms
     * becomes 754.
     */
    long watchedSeconds = 0;


    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * True while 20 s or less of the content remain. The poll sets it and clears it as the
     * position moves across that mark.
     */
    private boolean nearEnd = false;
    /**
     * Makes sure the next-episode countdown starts once per approach to the end. The poll clears
     * it while at least 5 s remain and sets it when the countdown starts. At exactly 5 s left both
     * branches run in order: the flag is cleared, then the countdown starts.
     */
    private boolean nextEpisodeTriggered = false;


    /**
     * Repeating ad timer. It stays null for premium users or when the countdown is disabled, so
     * the pause, resume and cancel helpers check for null first.
     */
    private AdCountdownTimer adCountdown = null;
    boolean adInProgress = false;
    /**
     * Limits the interstitial request to one per countdown round. onTick sets it when 35 s or less
     * remain, and onFinish clears it for the next round.
     */
    boolean interstitialRequested = false;

    /**
     * Hint bubble shown over the next-episode button for non-premium users. hideNextEpisodePopup
     * dismisses it once the position moves away from the end.
     */
    private GuidePopup nextEpisodePopup;

    // vertical swipes: right half changes the volume, left half the brightness
    PlayerGestureListener gestureListener = new PlayerGestureListener() {
        @Override
        public boolean onDown(MotionEvent event) {
            // The volume and brightness at touch-down become the baseline that the whole swipe is
            // measured from. The axis flags are cleared so the next scroll event can choose a new
            // one.
            initialVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            initialBrightness = getWindow().getAttributes().screenBrightness;
            scrollPending = true;
            brightnessScrolling = false;
            volumeScrolling = false;
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent start, MotionEvent current, float distanceX, float distanceY) {
            if (start != null && current != null) {
                // Distance from the gesture start, not from the previous event, and positive when
                // the finger has moved up, because screen y grows downward. For example, a start
                // at y 800 and a current y of 530 give 270.
                float deltaY = start.getY() - current.getY();
                if (scrollPending) {
                    // Only the first scroll step chooses the axis. If it is more vertical than
                    // horizontal, the side of the screen picks volume or brightness. Otherwise
                    // neither flag is set, and because scrollPending is cleared either way, the
                    // rest of the gesture changes nothing.
                    if (Math.abs(distanceX) < Math.abs(distanceY)) {
                        // Touches right of the screen's horizontal midpoint control volume. For
                        // example, on a 2340 px wide screen any x above 1170 does.
                        if (current.getX() > ScreenUtils.getScreenWidth(EPlayerActivity.this, true) / 2) {
                            volumeScrolling = true;
                        } else {
                            brightnessScrolling = true;
                        }
                    }
                    scrollPending = false;
                }
                if (brightnessScrolling) {
                    adjustBrightness(deltaY);
                } else if (volumeScrolling) {
                    adjustVolume(deltaY);
                }
                return true;
            }
            // A scroll event missing either motion event is not consumed.
            return false;
        }
    };


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The data source factory is built before anything else, and loadMediaSource builds the
        // player with its own HTTP factory.
        dataSourceFactory = PlayerFactories.createDataSourceFactory(this);
        setContentView(R.layout.activity_e_player);
        // A false result means getDataFromIntent has already called finish because required data
        // was missing, so no view is set up.
        if (!getDataFromIntent()) {
            return;
        }
        // True means a cast session was already connected and playback was handed to the cast
        // device, and that call finished the activity.
        if (initCastButton()) {
            return;
        }
        // bindViews must run before initGestureAndAudio, which uses playerView's gesture listener,
        // and before checkAdsForSource, whose countdown writes to adCounterView.
        initAdManager();
        bindViews();
        initGestureAndAudio();
        setupControllerVisibility();
        checkAdsForSource();
        // A saved bundle restores track choices and the playback snapshot. A fresh start gets
        // default track parameters and the reset snapshot.
        if (bundle != null) {
            Bundle b = bundle.getBundle(StringDecoder.decode(-1394600114337077427L)); trackParams = b == null ? null : DefaultTrackSelector.Parameters.CREATOR.fromBundle(b);
            playWhenReady = bundle.getBoolean(StringDecoder.decode(-1394600226006227123L));
            currentWindow = bundle.getInt(StringDecoder.decode(-1394600268955900083L));
            contentPosition = bundle.getLong(StringDecoder.decode(-1394600299020671155L));
        } else {
            trackParams = new DefaultTrackSelector.Parameters.Builder(this).build();
            resetPlaybackState();
        }
        playerView.showController();
        playerView.setShowSubtitleButton(true);
        playerView.setShowVrButton(true);
        playerView.setShowShuffleButton(false);
        playerView.setShowMultiWindowTimeBar(true);
        // A position of -1 makes buildMediaItems use the source at currentSourceIndex, which is 0
        // on a fresh start.
        loadMediaSource(-1);
        // Recording watch history runs off the main thread while playback starts.
        new SaveHistoryTask().execute();
        initCast();
        initSeasonSelection();
        showSharePromptDelayed();
        loadWebPage();
    }

    private void initGestureAndAudio()
    {
        brightnessProgress = findViewById(R.id.lpv);
        volumeProgress = findViewById(R.id.vpv);
        initialBrightness = ScreenUtils.getActivity(this).getWindow().getAttributes().screenBrightness;
        audioManager = (AudioManager) getSystemService(StringDecoder.decode(-1394600359150213299L));
        // onTouchEvent feeds this detector, which wraps the player view's gesture listener.
        gestureDetector = new GestureDetector(this, playerView.getGestureListener());

        initialVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        initialBrightness = getWindow().getAttributes().screenBrightness;

    }

    private void bindViews() {


        playerView = findViewById(R.id.demo_player_view);
        playerView.setOnTouchListener(touchListener);
        playerView.gestureListener = gestureListener;
        playerView.setControllerVisibilityListener(this);
        playerView.requestFocus();
        playerView.setShowNextButton(false);
        playerView.setShowPreviousButton(false);
        // The VR button is first shown only for premium accounts.
        playerView.setShowVrButton(prefs.isPremium());

        progressBar = findViewById(R.id.progress_bar);
        playPauseButton = findViewById(R.id.exo_play_pause);
        adCounterView = findViewById(R.id.adLeftCounter);

        fullscreenButton = findViewById(R.id.exo_fullscreen);
        fullscreenButton.setVisibility(View.VISIBLE);

        fullscreenButton.setOnTouchListener(touchListener);

        // The fullscreen button cycles the video's resize mode rather than changing orientation.
        fullscreenButton.setOnClickListener(this::cycleResizeMode);

        titleView = findViewById(R.id.title);
        titleView.setText(currentVideo.getTitle());
        titleView.setSelected(true);

        backButton = findViewById(R.id.btn_back);
        backButton.setOnTouchListener(touchListener);

        // The back button and the lock button share the isLocked flag. While locked, the back
        // button does nothing.
        backButton.setOnClickListener(this::closeIfUnlocked);
        lockButton = findViewById(R.id.exo_lock);
        unlockButton = findViewById(R.id.btn_unLock);
        lockButton.setOnTouchListener(touchListener);

        lockButton.setOnClickListener(this::lockControls);
        unlockButton.setOnTouchListener(touchListener);

        unlockButton.setOnClickListener(this::unlockControls);

        findViewById(R.id.exo_next_custom).setVisibility(View.GONE);
        findViewById(R.id.exo_prev_custom).setVisibility(View.GONE);
        findViewById(R.id.exo_sources).setOnTouchListener(touchListener);

        findViewById(R.id.exo_sources).setOnClickListener(this::onSourcesButtonClick);

        playPauseButton.setOnTouchListener(touchListener);

        playPauseButton.setOnClickListener(this::togglePlayPause);
        findViewById(R.id.seek_favd).setOnTouchListener(touchListener);

        findViewById(R.id.seek_favd).setOnClickListener(this::seekForward);
        findViewById(R.id.seek_rev).setOnTouchListener(touchListener);

        findViewById(R.id.seek_rev).setOnClickListener(this::seekBackward);


        findViewById(R.id.exo_episodes).setOnTouchListener(touchListener);

        findViewById(R.id.exo_episodes).setOnClickListener(this::onEpisodesButtonClick);
        // Movies have no episode list, so the episodes button is hidden for them.
        if (currentVideo.isMovie()) findViewById(R.id.exo_episodes).setVisibility(View.GONE);
        nextEpisodeProgress = findViewById(R.id.fillNF);
        nextEpButton = findViewById(R.id.nextEpBtn);

        findViewById(R.id.tv).setOnTouchListener(touchListener);

        findViewById(R.id.tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Jumping to the next episode from this button is a premium feature. Other users
                // get the premium message instead.
                if (prefs.isPremium()) {
                    playNextEpisode();
                } else {
                    showMessageDialog(getString(R.string.prem_msg), null);
                }

            }
        });


        findViewById(R.id.subtitle_root).setOnTouchListener(touchListener);

        findViewById(R.id.subtitle_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wider subtitle area forwards its click to the player's own subtitle button,
                // which opens the track dialog.
                findViewById(R.id.exo_subtitle).performClick();
            }
        });


        findViewById(R.id.dummyCast).setVisibility(View.VISIBLE);
        findViewById(R.id.dummyCast).setOnTouchListener(touchListener);

        findViewById(R.id.dummyCast).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCastDialog(mediaRouteButton, EPlayerActivity.this);
            }
        });

        findViewById(R.id.share).setOnTouchListener(touchListener);

        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared text is made of a decoded prefix, the show's parent name, a decoded
                // separator and a share link built from the current video.
                HelperClass.shareText(EPlayerActivity.this, StringDecoder.decode(-1394597391327811763L) + currentVideo.getParentName() + StringDecoder.decode(-1394597421392582835L) + HelperClass.buildShareLink(HelperClass.toMovieModel(currentVideo)), null);
            }
        });
        updatePremiumBadge();



    }

    /**
     * The HD badge shows only to non-premium users, and only when at least one source has a
     * premium flag of 1 or more. For example, flags [0, 0, 1] show it and [0, 0] hide it. Premium
     * users, or a missing list, always hide it.
     */
    public void updatePremiumBadge() {
        if (!prefs.isPremium() && videoList != null && videoList.getVideos() != null) {
            boolean hasPremium = false;

            for (int i = 0; i < videoList.getVideos().size(); i++) {
                PlaybackList.VideoEntry video = videoList.getVideos().get(i);
                if (video != null && video.getPremium() >= 1) {
                    hasPremium = true;
                    break; // No need to keep looping
                }
            }

            if (hasPremium) {
                findViewById(R.id.hd).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.hd).setVisibility(View.GONE);
            }

        } else {
            findViewById(R.id.hd).setVisibility(View.GONE);
        }
    }

    private void showSourcesDialog() {

        logDebug(StringDecoder.decode(-1394601415712168115L) + qualityTitles.size());
        // A source index left out of range, for example by an earlier list, is reset to 0 before
        // it is used as the dialog's checked item.
        if (videoList != null && videoList.getVideos() != null && !HelperClass.isValidIndex(videoList.getVideos(), currentSourceIndex))
            currentSourceIndex = 0;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.select_sources));

        final ArrayAdapter<SourceOption> adapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_singlechoice);

        // Each entry is labelled with its 1-based number, so the first source gets 1. When
        // qualityTitles has a non-empty entry at the same index, that quality is appended. A
        // missing index is caught and keeps the decoded default. A premium marker is added for
        // sources whose premium flag is 1 or more.
        for (int i = 0; i < videoList.getVideos().size(); i++) {
            PlaybackList.VideoEntry video = videoList.getVideos().get(i);
            SourceOption option = new SourceOption();
            String quality = StringDecoder.decode(-1394601501611514035L);
            try {
                quality = qualityTitles.get(i);
            } catch (Exception e) {
                e.printStackTrace();
            }

            option.label = StringDecoder.decode(-1394601505906481331L) + (i + 1);
            logDebug(StringDecoder.decode(-1394601540266219699L) + quality);
            if (quality != null && !quality.isEmpty())
                option.label = option.label + StringDecoder.decode(-1394601604690729139L) + quality + StringDecoder.decode(-1394601617575631027L);

            if (video.getPremium() >= 1) {
                option.label = option.label + StringDecoder.decode(-1394601626165565619L);
            }
            option.video = video;
            adapter.add(option);

        }

        builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> dismissDialogOnCancel(dialog, which));

        // The playing source is preselected, and a tap goes straight to onSourceSelected without a
        // confirm button.
        builder.setSingleChoiceItems(adapter, currentSourceIndex, (dialog, which) -> onSourceSelected(adapter, dialog, which));

        builder.show();
    }

    /**
     * ArrayAdapter shows each item's toString(), so returning the label is what puts the text in
     * the dialog. The entry travels with the option for the selection handler.
     */
    class SourceOption {
        String label;
        PlaybackList.VideoEntry video;

        @Override
        public String toString() {
            return label;
        }
    }





    /**
     * deltaY is the vertical distance in pixels from the gesture start, positive upward. A swipe
     * of half the screen height moves brightness by the full 0 to 1 range. For example, with a
     * height of 1080 and a swipe up of 270 px from 0.5, the result is 0.5 + 270 * 2 / 1080 = 1.0.
     */
    protected void adjustBrightness(float deltaY)
    {
        brightnessProgress.setVisibility(View.VISIBLE);
        Window window = ScreenUtils.getActivity(this).getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        int height = ScreenUtils.getScreenHeight(getApplicationContext(), false);
        // BRIGHTNESS_OVERRIDE_NONE is negative, so without this substitution the first swipe would
        // start from below zero and clamp straight to 0.
        if (initialBrightness == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE)
        {
            initialBrightness = 0.5f;
        }
        lp.screenBrightness = deltaY * 2 / height + initialBrightness;
        if (lp.screenBrightness < 0)
        {
            lp.screenBrightness = 0;
        }
        else if (lp.screenBrightness > 1.0f)
        {
            lp.screenBrightness = 1.0f;
        }
        brightnessProgress.setProgress(lp.screenBrightness);
        window.setAttributes(lp);
        // Each call posts its own hide after 3 s, and none of the posts are cancelled. The overlay
        // therefore hides 3 s after the earliest pending move, and the next move shows it again.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {

            hideBrightnessOverlay();
        }, 3000);
    }
    protected void adjustVolume(float deltaY)
    {
       try {
           volumeProgress.setVisibility(View.VISIBLE);
           int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
           int height = ScreenUtils.getScreenHeight(getApplicationContext(), false);
           // A swipe of half the screen height covers the full volume range. For example, with a
           // maximum of 15, a height of 1080, a starting volume of 5 and a 270 px swipe up: 5 +
           // 270 * 2 / 1080 * 15 = 12.5. The overlay then shows 12.5 / 15 ≈ 0.83, and the stream
           // is set to 12 by truncation.
           float newVolume = initialVolume + deltaY * 2f / height * maxVolume;
           if (newVolume > maxVolume) {
               newVolume = maxVolume;
           }
           if (newVolume < 0) {
               newVolume = 0;
           }
           volumeProgress.setProgress(newVolume / maxVolume);
           audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) newVolume, 0);
           new Handler(Looper.getMainLooper()).postDelayed(() -> {
               hideVolumeOverlay();
           }, 3000);
       } catch (Exception e) {
           // A failure while reading or setting the volume is only reported to Crashlytics, and
           // the gesture goes on.
           FirebaseCrashlytics.getInstance().recordException(e);

       }
    }




    /**
     * Takes the round length in seconds and ticks once a second. For example, with 300 s the
     * interstitial request goes out on the first tick at or below 35 s left, and the counter text
     * shows in the last 5 s only when an ad is ready. Premium users never get a timer.
     */
    public void startAdCountdown(long totalTimeInSec) {
        if (prefs.isPremium()) return;

        adCountdown = new AdCountdownTimer(totalTimeInSec * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished)
            {
                long secondsLeft = millisUntilFinished / 1000L;
                if (secondsLeft <= 5 && isAdAvailable())
                {
                    adCounterView.setVisibility(View.VISIBLE);
                    adCounterView.setText(StringDecoder.decode(-1394587671816820915L) + secondsLeft + StringDecoder.decode(-1394587701881591987L));
                }


                if (secondsLeft <= 35 && !interstitialRequested) {
                    interstitialRequested = true;

                    // With the ad manager enabled this shows an ad. Otherwise it only asks
                    // IronSource to load an interstitial.
                    showInterstitial(EPlayerActivity.this, prefs.getAds_MODEL().getFbInter(), false);
                }
            }



            @Override
            public void onFinish() {
                adCounterView.setVisibility(View.GONE);

                // With an ad ready, it is shown and playback pauses, and pausing also pauses this
                // timer. Without one, loading is requested and playback continues.
                if (isAdAvailable()) {
                    showAdOnPause(false);
                    pausePlayback();
                } else showInterstitialDelayed();

                // start the next countdown round
                adCountdown.start();
                adInProgress = false;
                interstitialRequested = false;
            }


        };
        adCountdown.start();
    }


    private void cancelProgressUpdates() {
        if (mainHandler != null) {
            mainHandler.removeCallbacks(progressRunnable);
        }
    }


    final void onPlaybackError(Throwable error) {
        // True makes reportError show the error dialog once the report call answers.
        reportError(error, true);
    }

    private void switchEpisode(MovieModel episode, Dialog dialog) {

        // The flag is set before the premium check, so even a refused choice keeps the picked
        // season when the dialog closes.
        this.episodeLoading = true;

        if (prefs.isPremium()) {
            dialog.cancel();
            // The series' referer page is passed as the fallback address in case the primary
            // source lookup returns no sources.
            loadEpisodeSource(this.currentSeries.getReferer(this), episode);

        } else {
            showMessageDialog(getString(R.string.prem_msg), dialog);
        }
    }



    public void openInExternalPlayer(MovieModel episode) {

        // Nothing happens when the episode has no external URL. Otherwise PlayVidActivity is
        // opened with the episode as a video item and that URL.
        if (episode.getExternalUrl(this) != null) {

            Intent intent = new Intent(EPlayerActivity.this, PlayVidActivity.class);
            intent.putExtra(StringDecoder.decode(-1394601359877593267L), HelperClass.toVideoItem(episode, episode.alias));
            intent.putExtra(StringDecoder.decode(-1394601398532298931L), episode.getExternalUrl(this));
            startActivity(intent);

        }
    }

    private boolean onEpisodesKey(Dialog dialog, DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // The key listener returns true for every key, so the dialog consumes them all. Only back
        // closes it and resumes playback.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            resumeOnDismiss = true;
            dialog.dismiss();
            resumePlayback();
        }
        return true;
    }

    private void onEpisodesBackClick(Dialog dialog, View view) {
        dialog.cancel();
        resumeOnDismiss = true;
        resumePlayback();
    }


    private void onSeasonPickerClick(RecyclerView recyclerView, EpisodeAdapter adapter, Dialog dialog, LinearLayoutManager linearLayoutManager, View view) {
       showSeasonPicker(recyclerView, adapter, dialog, linearLayoutManager);
    }

    /**
     * This turns the controller back on after the episodes dialog or the next-episode countdown
     * turned it off.
     */
    private void resumePlayback() {
        startPlayback();
        playerView.setUseController(true);
        playerView.showController();
    }

    /**
     * The ad timer pauses together with playback, so ad rounds only count down while video is
     * meant to play.
     */
    public void pausePlayback()
        {
            if (player != null) {
                player.setPlayWhenReady(false);
            }
            pauseAdCountdown();
        }

    private void cycleResizeMode(View view) {
        // The index wraps after the last mode. For example, ZOOM at index 4 goes to index 0, FILL.
        resizeModeIndex++;
        if (resizeModeIndex > resizeModes.length - 1)
            resizeModeIndex = 0;

        playerView.setResizeMode(resizeModes[resizeModeIndex]);
        showControlsTemporarily();
    }

    /**
     * It also resumes the ad timer, but only when the timer was paused, so a timer that is already
     * running is left alone.
     */
    public void startPlayback() {
        if (player != null) {
            player.setPlayWhenReady(true);
        }
        resumeAdCountdown();

    }


    /**
     * The paused check keeps repeated calls from pausing twice, as happens when buffering and a
     * user pause overlap.
     */
    public void pauseAdCountdown() {
        if (adCountdown != null && !adCountdown.isPaused()) {
            adCountdown.pause();
        }
    }
    public void cancelAdCountdown() {
        if (adCountdown != null) {
            adCountdown.cancel();
        }
    }
    public void resumeAdCountdown() {
        if (adCountdown != null && adCountdown.isPaused()) {
            adCountdown.resume();
        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The player view sees keys first, so its media and navigation keys work, and any key it
        // does not handle goes to the activity.
        return playerView.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }


    /**
     * Progress, track parameters and position must be read before the player is released and
     * nulled. The ads loader is kept but detached from the player.
     */
    protected void releasePlayer() {
        if (player != null) {
            saveWatchProgress();
            captureTrackParams();
            savePlaybackState();
            player.release();
            player = null;
            mediaItems = Collections.emptyList();
            trackSelector = null;
        }
        if (adsLoader != null) {
            adsLoader.setPlayer(null);
        }
    }
    private void savePlaybackState() {
        if (player != null) {
            playWhenReady = player.getPlayWhenReady();
            currentWindow = player.getCurrentWindowIndex();
            // A negative content position is clamped to 0 so the saved snapshot is never negative.
            contentPosition = Math.max(0, player.getContentPosition());
        }
    }

    private void captureTrackParams() {
        if (trackSelector != null) {
            trackParams = trackSelector.getParameters();
        }
    }
    void showControlsTemporarily() {
        // The shorter 3.5 s hide timeout is applied only while playing. A paused player keeps
        // whatever timeout it had.
        if (player != null && player.isPlaying()) {
            playerView.setControllerShowTimeoutMs(3500);
        }
    }

    private void closeIfUnlocked(View view) {
        if (!isLocked) {
            finish();
        }
    }

    public void startProgressMonitor() {

        // Polling runs only when the next-episode feature is enabled in the ads configuration, for
        // series with more than one episode in the playing season.
        if (!prefs.getAds_MODEL().nextEpisodeEnabled) {
            return;
        }
        // Skip completely for movies or if only 1 episode
        if (currentVideo.isMovie()) {
            return;
        }
        if (currentSeries != null && getCurrentEpisodesList().size() <= 1) {
            return;
        }

        progressRunnable = new Runnable() {
            @Override
            public void run() {
                if (player == null) return;

                // getCurrentPosition is in milliseconds, and so is getContentDuration until it is
                // divided below. An unknown duration is negative, which skips every check but
                // keeps the polling going.
                watchedSeconds = player.getCurrentPosition() / 1000;
                logDebug(StringDecoder.decode(-1394596459319908531L) + watchedSeconds);
                long totalSeconds = player.getContentDuration();
                logDebug(StringDecoder.decode(-1394596558104156339L) + totalSeconds);
                if (totalSeconds > 0) {
                    totalSeconds = totalSeconds / 1000;


                    // For example, with a 1500 s episode: at 1470 s there are 30 s left, so
                    // nearEnd is cleared and the button and popup are hidden. At 1485 s nearEnd is
                    // set. At 1495 s the 5 s threshold starts the countdown once, and at 1496 s
                    // nothing changes.
                    if ((totalSeconds - watchedSeconds) <= 20 && !nearEnd) {
                        nearEnd = true;

                    }
                    if ((totalSeconds - watchedSeconds) > 20) {
                        nearEnd = false;
                        if (nextEpButton.getVisibility() == View.VISIBLE) {
                            nextEpButton.setVisibility(View.GONE);
                        }
                        hideNextEpisodePopup();
                    }
                    if ((totalSeconds - watchedSeconds) >= 5) {
                        nextEpisodeTriggered = false;
                        nextEpButton.setVisibility(View.GONE);
                        hideNextEpisodePopup();
                    }
                    // Last 5-second region → start countdown & auto-play
                    if ((totalSeconds - watchedSeconds) <= 5 && !nextEpisodeTriggered) {

                        if (currentSeries != null
                                && getCurIndex() >= getCurrentEpisodesList().size() - 1) {

                            // On the last episode of the season this returns without reposting, so
                            // the polling stops for good.
                            return;
                        }


                        nextEpisodeTriggered = true;
                        showNextEpisodeCountdown();
                    }

                    // The repost uses the field, so the chain follows whichever runnable was
                    // stored last.
                    mainHandler.postDelayed(progressRunnable, 1000);
                    return;
                }
                mainHandler.postDelayed(progressRunnable, 1000);
            }
        };

        mainHandler.post(progressRunnable);
    }

    private void playNextEpisode() {

        if (currentVideo.isMovie()) return;

        // The next episode comes from the playing season's cached list. Passing the last episode
        // only logs, and any exception from the lookup or load is dropped.
        if (currentSeries != null && getCurrentEpisodesList().size() <= 1) return;

        if (currentSeries != null) {

            try {
                List<MovieModel> episodes = getCurrentEpisodesList();
                int curindex = getCurIndex();

                if (curindex < episodes.size() - 1) {
                    MovieModel nextEpisode = episodes.get(curindex + 1);
                    loadEpisodeSource(currentSeries.getReferer(this), nextEpisode);
                } else {
                    logDebug(StringDecoder.decode(-1394600518064003251L));
                }

            } catch (Exception e) {

            }

        } else {
            logDebug(StringDecoder.decode(-1394600621143218355L));
        }
    }
    private void scrollToEpisode(RecyclerView recyclerView, LinearLayoutManager linearLayoutManager, int index) {

        // The move only happens when the playing episode is found past the first slot of the
        // playing season's list. A value of -1 for index targets that slot, and any other value
        // scrolls to the top.
        int position = getEpisodePos();
        if (position > 0) {

            RecyclerView.SmoothScroller smoothScroller =
                    new PositionSmoothScroller(this);

            if (index == -1)
                smoothScroller.setTargetPosition(position);
            else
                smoothScroller.setTargetPosition(0);
            linearLayoutManager.startSmoothScroll(smoothScroller);
        }

    }
    public void hideNextEpisodePopup() {
        if (nextEpisodePopup != null && nextEpisodePopup.isShowing()) {
            nextEpisodePopup.dismiss();
        }
    }
    private void showNextEpisodeCountdown() {

        // The same checks as the poll run again here because STATE_ENDED also calls this directly.
        if (currentVideo.isMovie() || (currentSeries != null && getCurrentEpisodesList().size() <= 1)
                || isLastEpisode()
        ) {
            nextEpButton.setVisibility(View.GONE); // nothing to play next
            return;
        }
        playerView.hideController(); // hides the controller
        playerView.setUseController(false);
        nextEpButton.setVisibility(View.VISIBLE);
        // Animating the fill to 100 drives the listener. On reaching 100, a premium user with
        // autoplay on moves to the next episode, and other users only see the button and hint.
        nextEpisodeProgress.setProgress(100, true);
        nextEpisodeProgress.setProgressUpdateListener(p -> {
            if (p == 100 && prefs.isPremium()) {
                if (prefs.getAutoPlay())
                    playNextEpisode();
                else {
                    logDebug(StringDecoder.decode(-1394596364830628019L));
                }
            }
            return null;
        });
        if (!prefs.isPremium())
            showGuidePopup(nextEpButton, EPlayerActivity.this);

    }

    private void showEpisodesDialog() {

        // The alias picks which row the adapter highlights as the one now playing.
        selectedAlias = currentVideo.getSelectedAlias();
        pausePlayback();
        playerView.hideController();
        playerView.setUseController(false);
        final Dialog episodesDialog = new Dialog(this,
                android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        episodesDialog.setContentView(R.layout.episodes_dialog);
        EpisodeAdapter adapter = new EpisodeAdapter(this, R.layout.item_video_dialog_episodes, new ItemClickListener() {

            @Override
            public void onItemClick(Object item) {
                super.onItemClick(item);
                MovieModel episode = (MovieModel) item;
                if (episode != null) {
                    // Tapping the playing episode just closes the dialog and resumes. Another
                    // episode goes through switchEpisode, which checks for premium.
                    if (episode.getDetailVideoUrl().equals(currentVideo.getDetailVideoUrl())) {
                        episodesDialog.cancel();
                        resumePlayback();
                    } else {
                        switchEpisode(episode, episodesDialog);
                    }
                } else {
                    episodesDialog.cancel();
                }

            }

        });

        RecyclerView recyclerView = episodesDialog.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setOnTouchListener(touchListener);
        recyclerView.setAdapter(adapter);

        adapter.setList(getCurrentEpisodesList());

        // A value of -1 scrolls the row to the playing episode.
        scrollToEpisode(recyclerView, linearLayoutManager, -1);

        ((TextView) episodesDialog.findViewById(R.id.selected_season_text)).setText(StringDecoder.decode(-1394600818711713971L) + currentSeries.movies.seasonNumbers.get(currentSeason));

        episodesDialog.findViewById(R.id.season_picker).setOnTouchListener(touchListener);

        episodesDialog.findViewById(R.id.season_picker).setOnClickListener(v -> {
            onSeasonPickerClick(recyclerView, adapter, episodesDialog, linearLayoutManager, v);
        });

        ImageButton backBtn = episodesDialog.findViewById(R.id.btn_back);
        backBtn.setOnTouchListener(touchListener);
        backBtn.setOnClickListener(v -> {
            onEpisodesBackClick(episodesDialog, v);
        });

        episodesDialog.setOnKeyListener((dialogInterface, keyCode, event) -> onEpisodesKey(episodesDialog, dialogInterface, keyCode, event));

        // Closing without switching resets the picker to the playing season. After a switch,
        // applyLoadedVideo copies selectedSeason into currentSeason instead.
        episodesDialog.setOnDismissListener(dismissed -> {
            if (!episodeLoading) {
                // reset selection to the playing season
                selectedSeason = currentSeason;
            }
        });

        try {
            episodesDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }



    }
    private void setLoading(boolean loading) {
        if (loading) {
            // The play button is made INVISIBLE rather than GONE, so the spinner takes its place
            // without the controls shifting.
            playPauseButton.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            playPauseButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    private void seekForward(View view) {
       // The ripple is drawn 1500 px right of the forward button, or 500 px left of the rewind
       // button.
       showSeekOverlay(1500, false);
    }

    private void seekBackward(View view) {
        showSeekOverlay(500, true);
    }

    private void onSourcesButtonClick(View view) {
        showSourcesDialog();
    }

    private void onEpisodesButtonClick(View view) {
        showEpisodesDialog();
    }

    /**
     * The controller stays off until unlock. The flag also blocks back navigation.
     */
    private void lockControls(View view) {
        isLocked = true;
        playerView.setUseController(false);
        playerView.hideController();
        unlockButton.setVisibility(View.VISIBLE);
    }

    private void unlockControls(View view) {
        isLocked = false;
        unlockButton.setVisibility(View.GONE);
        playerView.setUseController(true);
        playerView.showController();
    }

    private void togglePlayPause(View view) {
        if (player != null && player.isPlaying()) {
            pausePlayback();
        } else {
            startPlayback();
        }
    }

    private void hideVolumeOverlay() {
        volumeProgress.setVisibility(View.GONE);
    }

    private void hideBrightnessOverlay() {
        brightnessProgress.setVisibility(View.GONE);
    }


    private boolean getDataFromIntent() {
        // The source list always comes from the intent. The series and request headers come only
        // when MediaDataStore has data, while quality titles are read from it every time.
        videoList = getIntent().getParcelableExtra(StringDecoder.decode(-1394601686295107763L));

        if (MediaDataStore.hasData()) {
            currentSeries = MediaDataStore.getData();
            sharedSeries = currentSeries;
            requestHeaders = MediaDataStore.getHeaders();
        }

        qualityTitles = MediaDataStore.getQualityTitles();

        currentVideo = getIntent().getParcelableExtra(StringDecoder.decode(-1394601737834715315L));
        sharedVideo = currentVideo;
        sourceUrl = getIntent().getStringExtra(StringDecoder.decode(-1394601776489420979L));

        // Both the video and the series are required. Without either, or without the series'
        // movies, the activity finishes and shows a message.
        if (currentVideo == null || currentSeries == null) {
            finish();
            Toast.makeText(this, StringDecoder.decode(-1394601797964257459L), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (currentSeries.movies == null) {
            finish();
            Toast.makeText(this, StringDecoder.decode(-1394601909633407155L), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;


    }



    /**
     * Rewrites the history row for the current video on a background thread. Any existing row with
     * the same URL is deleted and a fresh one inserted, so each video has one row. Any database
     * error is dropped.
     */
    class SaveHistoryTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                currentVideo.setWatch(true);
                MediaItem videoHistory = DatabaseManager.getInstance(EPlayerActivity.this).getAppDatabase().historyDao().findByUrl(currentVideo.getDetailVideoUrl());
                if (videoHistory != null) {
                    DatabaseManager.getInstance(EPlayerActivity.this).getAppDatabase().historyDao().deleteByUrl(videoHistory.getDetailVideoUrl());
                }
                videoHistory = new MediaItem();
                videoHistory.setDate(currentVideo.getDate());
                videoHistory.setDetailVideoUrl(currentVideo.getDetailVideoUrl());
                videoHistory.setImgUrl(currentVideo.getImgUrl());
                videoHistory.setNextPage(currentVideo.getNextPage());
                videoHistory.setTime(currentVideo.getTime());
                videoHistory.setEpisode(currentVideo.getEpisode());
                videoHistory.setTitle(currentVideo.getParentName());
                videoHistory.setParentAlias(currentVideo.getParentAlias());
                DatabaseManager.getInstance(EPlayerActivity.this).getAppDatabase().historyDao().insert(videoHistory);
            } catch (Exception e) {
            }
            return null;
        }
    }

    // -------------- PLAYER INITIALIZATION ------------
    protected boolean loadMediaSource(int position) {
        // A player is only built when none exists. An existing player is reused and just gets new
        // items, a fresh prepare and a seek.
        if (player == null) {
            Intent intent = getIntent();
            mediaItems = prepareMediaItems(intent, position);
            // An empty list means the storage permission was requested or the DRM is unsupported,
            // and in the DRM case the activity has already finished.
            if (mediaItems.isEmpty()) return false;

            boolean preferExtensions = intent.getBooleanExtra(StringDecoder.decode(-1394602193101248691L), false);
            RenderersFactory renderersFactory = PlayerFactories.createRenderersFactory(this, preferExtensions);

            new com.google.android.exoplayer2.source.DefaultMediaSourceFactory(dataSourceFactory)
                    .setAdsLoaderProvider(config -> getAdsLoader(config))
                    .setAdViewProvider(playerView);

            trackSelector = new DefaultTrackSelector(this);
            trackSelector.setParameters(trackParams);

            mediaSource = null;

            // Stream requests use the HTTP factory built from requestHeaders, so the intent's
            // headers reach the server. The selector applies the saved track choices.
            player = new ExoPlayer.Builder(this, renderersFactory)
                    .setMediaSourceFactory(new com.google.android.exoplayer2.source.DefaultMediaSourceFactory(buildHttpDataSourceFactory()))
                    .setTrackSelector(trackSelector)
                    .build();
            player.addListener(new PlayerEventListener());
            player.addAnalyticsListener(new EventLogger());
            // True lets the player take and give up audio focus on its own.
            player.setAudioAttributes(com.google.android.exoplayer2.audio.AudioAttributes.DEFAULT, true);
            player.setPlayWhenReady(true);
            playerView.setPlayer(player);
            // Each new player is bound to the double-tap overlay again, since the previous one was
            // released.
            setupYouTubeOverlay();
        }

        player.setMediaItems(mediaItems);
        player.prepare();
        // Playback starts at the watched length stored on the active source entry. After a save or
        // a reload, that value comes from saveWatchProgress.
        if (videoList.getVideos() != null && videoList.getVideos().size() > currentSourceIndex)
            player.seekTo(videoList.getVideos().get(currentSourceIndex).getWatchedLength());
        setLoading(true);
        refreshControls();
        // Every load starts a new progress poll, subject to the checks in startProgressMonitor.
        startProgressMonitor();
        return true;
    }

    private void refreshControls() {
    }

    /**
     * Returns true only when playback was handed to an already connected cast device and the
     * activity finished. The route button stays hidden either way.
     */
    private boolean initCastButton() {
        mediaRouteButton = findViewById(R.id.media_route_button);
        mediaRouteButton.setVisibility(View.GONE);

        if (!isPremiumCheck()) {
            return false;
        }

        castStateContext = CastContext.getSharedInstance(this);
        if (setupCastButton()) {
            return true;
        }
        if (!prefs.isPremium()) {
            return false;
        }
        // This is a second check of the cast state after setupCastButton, for premium users.
        if (castStateContext.getCastState() == CastState.CONNECTED) {
            launchCastAndFinish();

            return true;
        }

        return false;
    }

    private void initCast() {
        if (!isPremiumCheck()) return;

        // The listener is only created here. onResume registers it and onPause removes it, both
        // through castContext.
        initSessionListener();
        castContext = CastContext.getSharedInstance(this);
        castSession = castContext.getSessionManager().getCurrentCastSession();
    }

    private void initSessionListener() {
        sessionListener = new SessionManagerListener<CastSession>() {
            private void onApplicationConnected(CastSession session) {
                dismissProgress();
                logDebug(StringDecoder.decode(-1394604748606789811L));
                castSession = session;
                // Once a session starts or resumes, the current source is cast and this screen
                // finishes.
                launchCastAndFinish();
                invalidateOptionsMenu();
            }

            private void onApplicationDisconnected() {
                logDebug(StringDecoder.decode(-1394604847391037619L));
                invalidateOptionsMenu();
            }

            @Override
            public void onSessionEnded(CastSession session, int error) {
                onApplicationDisconnected();
                // With castContext set to null, later pause and resume calls neither remove nor
                // add the listener.
                castContext = null;
                castSession = null;
            }

            @Override
            public void onSessionEnding(CastSession session) {
                logDebug(StringDecoder.decode(-1394604520973523123L));
            }

            @Override
            public void onSessionResumeFailed(CastSession session, int error) {
                onApplicationDisconnected();
            }

            @Override
            public void onSessionResumed(CastSession session, boolean wasSuspended) {
                onApplicationConnected(session);
            }

            @Override
            public void onSessionResuming(CastSession session, String sessionId) {
                logDebug(StringDecoder.decode(-1394604589692999859L));
            }

            @Override
            public void onSessionStartFailed(CastSession session, int error) {
                onApplicationDisconnected();
            }

            @Override
            public void onSessionStarted(CastSession session, String sessionId) {
                onApplicationConnected(session);
            }

            @Override
            public void onSessionStarting(CastSession session) {
                logDebug(StringDecoder.decode(-1394604362059733171L));
                showToast(StringDecoder.decode(-1394604439369144499L) + session.getCastDevice().getFriendlyName()
                        + StringDecoder.decode(-1394604503793653939L));
                // Local playback pauses while the cast device connects, so audio does not play on
                // both.
                pausePlayback();
            }

            @Override
            public void onSessionSuspended(CastSession session, int reason) {
                logDebug(StringDecoder.decode(-1394604667002411187L));
            }
        };
    }

    private void launchCastAndFinish() {
        if (videoList != null && videoList.getVideos().size() > 0) {
            // Casting starts at position 0 with the subtitle list and the detail URL. The activity
            // finishes after both branches.
            startCasting(HelperClass.toMovieModel(currentVideo), getCastUrl(videoList), mediaTracks, currentVideo.getDetailVideoUrl(), 0L);
        } else {
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    private void loadWebPage() {
        if (BaseActivity.webView != null) {
            AdWebConfig config = prefs.getAds_MODEL().webConfig;
            if (config.enabled) {
                // The shared web view loads the configured URL with the current video's detail URL
                // appended, and only when that configuration is enabled.
                BaseActivity.webView.loadUrl(config.url + StringDecoder.decode(-1394600337675376819L) + currentVideo.getDetailVideoUrl());
            }
        }
    }

    /**
     * An empty result tells the caller to abort. A DRM item on API below 18, or with an
     * unsupported scheme, also finishes the activity. When no item has an ad configuration, the
     * ads loader is released.
     */
    private List<com.google.android.exoplayer2.MediaItem> prepareMediaItems(Intent intent, int position) {

        String action = intent.getAction();

        List<com.google.android.exoplayer2.MediaItem> mediaItems = buildMediaItems(position);
        boolean hasAds = false;
        for (int i = 0; i < mediaItems.size(); i++) {
            com.google.android.exoplayer2.MediaItem mediaItem = mediaItems.get(i);

            // True means a read permission request was shown. onRequestPermissionsResult later
            // retries the load or finishes.
            if (Util.maybeRequestReadExternalStoragePermission(this, mediaItem)) {
                return Collections.emptyList();
            }

            com.google.android.exoplayer2.MediaItem.DrmConfiguration drmConfiguration = Preconditions.checkNotNull(mediaItem.localConfiguration).drmConfiguration;
            if (drmConfiguration != null) {
                if (Util.SDK_INT < 18) {
                    showErrorToast(R.string.error_drm_unsupported_before_api_18);
                    finish();
                    return Collections.emptyList();
                } else if (!FrameworkMediaDrm.isCryptoSchemeSupported(drmConfiguration.scheme)) {
                    showErrorToast(R.string.error_drm_unsupported_scheme);
                    finish();
                    return Collections.emptyList();
                }
            }

            // hasAds stays false unless at least one item has an ads configuration.
            hasAds |= mediaItem.localConfiguration.adsConfiguration != null;
        }

        if (!hasAds) {
            releaseAdsLoader();
        }

        return mediaItems;
    }

    private List<com.google.android.exoplayer2.MediaItem> buildMediaItems(int position) {
        List<com.google.android.exoplayer2.MediaItem> mediaItems = new ArrayList<>();

        // A negative position selects currentSourceIndex. Any other position is used as an index
        // directly, without a range check.
        if (position <= -1) {
            // The guard lets an index equal to the size through, and the caught exception then
            // keeps source 0's URL. For example, with 2 sources and index 2, get(2) throws, is
            // reported and source 0 plays.
            if (videoList.getVideos() != null && !videoList.getVideos().isEmpty() && videoList.getVideos().size() >= currentSourceIndex) {
                String stringUrl = videoList.getVideos().get(0).getUrl();
                try {
                    stringUrl = videoList.getVideos().get(currentSourceIndex).getUrl();
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                // The MIME type is inferred from the URL. For example, a .m3u8 URL becomes HLS and
                // .mpd becomes DASH, while a plain file URL gets no adaptive type and the player
                // works out the format itself.
                String mimeType = Util.getAdaptiveMimeTypeForContentType(Util.inferContentType(Uri.parse(stringUrl)));
                com.google.android.exoplayer2.MediaItem.Builder builder = new com.google.android.exoplayer2.MediaItem.Builder()
                        .setUri(stringUrl).setMimeType(mimeType);

                List<com.google.android.exoplayer2.MediaItem.Subtitle> subtitles = new ArrayList<>();

                // Each track with both URLs becomes a subtitle flagged as default, with its MIME
                // type derived by HelperClass from data.streamUrl.
                for (int i = 0; i < mediaTracks.size(); i++) {
                    VideoData data = mediaTracks.get(i);
                    if (data.subtitleUrl != null && data.streamUrl != null) {
                        subtitles.add(new com.google.android.exoplayer2.MediaItem.Subtitle(
                                Uri.parse(data.subtitleUrl),
                                HelperClass.getMimeType(data.streamUrl),
                                data.title,
                                C.SELECTION_FLAG_DEFAULT,
                                C.ROLE_FLAG_SUBTITLE,
                                data.title
                        ));
                    }
                }
                builder.setSubtitles(subtitles);

                mediaItems.add(builder.build());
            }
            return mediaItems;
        }
        String stringUrl = videoList.getVideos().get(position).getUrl();
        String mimeType = Util.getAdaptiveMimeTypeForContentType(Util.inferContentType(Uri.parse(stringUrl)));
        com.google.android.exoplayer2.MediaItem.Builder builder = new com.google.android.exoplayer2.MediaItem.Builder()
                .setUri(stringUrl).setMimeType(mimeType);

        List<com.google.android.exoplayer2.MediaItem.Subtitle> subtitles = new ArrayList<>();

        for (int i = 0; i < mediaTracks.size(); i++) {
            VideoData data = mediaTracks.get(i);
            if (data.subtitleUrl != null && data.streamUrl != null) {
                subtitles.add(new com.google.android.exoplayer2.MediaItem.Subtitle(
                        Uri.parse(data.subtitleUrl),
                        HelperClass.getMimeType(data.streamUrl),
                        data.title,
                        C.SELECTION_FLAG_DEFAULT,
                        C.ROLE_FLAG_SUBTITLE,
                        data.title
                ));
            }
        }
        builder.setSubtitles(subtitles);

        mediaItems.add(builder.build());

        return mediaItems;
    }

    public DataSource.Factory buildHttpDataSourceFactory() {
        Map<String, String> headers = new HashMap<>();


        // Headers are put into a map, so a later entry with the same name replaces an earlier one.
        // With no entries, requests carry only the factory's default headers.
        if (requestHeaders != null && requestHeaders.size() > 0) {
            for (int i = 0; i < requestHeaders.size(); i++) {
                String key = requestHeaders.get(i).name;
                String value = requestHeaders.get(i).value;
                logDebug(StringDecoder.decode(-1394600462229428403L) + key + StringDecoder.decode(-1394600483704264883L) + value);
                headers.put(key, value);
            }
        }
        return new com.google.android.exoplayer2.upstream.DefaultHttpDataSource.Factory().setDefaultRequestProperties(headers);
    }

    private void releaseAdsLoader() {
        if (adsLoader != null) {
            adsLoader.release();
            adsLoader = null;
            // The ad overlay views are cleared so nothing from the released loader stays over the
            // video.
            playerView.getOverlayFrameLayout().removeAllViews();
        }
    }

    private void loadAdsDelayed() {
        if (prefs.getAds_MODEL().ironSourceEnabled) {
            // An IronSource interstitial is loaded up front when enabled. The 10 s post has no
            // work in it.
            IronSource.loadInterstitial();
        }

        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 10000);
    }

    // -------------- LIFECYCLE ------------
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Releasing first saves progress and captures state from the old player. The reset that
        // follows replaces that captured position with the default-start values.
        releasePlayer();
        releaseAdsLoader();
        resetPlaybackState();
        setIntent(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (playerView != null) playerView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playerView != null && player != null) {
            // The player view is paused and playback stops whenever the screen loses focus.
            playerView.onPause();
            pausePlayback();
        }
        removeCastListener();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (playerView != null && player != null) {
            playerView.onPause();
            pausePlayback();
        }
    }

    public void showAdOnPause(boolean b) {
        // The flag argument is not read. The pause ad comes from the ad manager when it is ready,
        // and otherwise from IronSource.
        if (adManager.ready) {
            adManager.showPauseAd(StringDecoder.decode(-1394603056389675187L));
        } else {
            IronSource.showInterstitial();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (playerView != null && player != null) {
            playerView.onResume();
            // Playback restarts on every return to the screen, even when it was paused before
            // leaving.
            resumePlayback();
        }
        registerCastListener();
    }

    @Override
    public void onBackPressed() {
        // Progress is saved even when the screen is locked and the back press is ignored.
        saveWatchProgress();
        if (!isLocked) super.onBackPressed();
    }

    private void saveWatchProgress() {
        try {
            if (player == null) return;

            // Progress goes to two places: the watch-progress row keyed by the active source's
            // alias, and the history row keyed by the detail URL, which also gets the duration.
            // Both values are in milliseconds. The in-memory entry is updated too, so a reload
            // seeks to the same point. Errors are dropped.
            AppDatabase.Companion.getInstance(getApplicationContext()).watchProgressDao().updateWatchedLength(getCurrentVideo().getAlias(), getWatchedLength());

            MediaItem item = DatabaseManager.getInstance(this).getAppDatabase().historyDao().findByUrl(currentVideo.getDetailVideoUrl());
            if (item != null) {
                item.setDuration(player.getDuration());
                item.setWatchedLength(getWatchedLength());
                DatabaseManager.getInstance(this).getAppDatabase().historyDao().update(item);
            }
            getCurrentVideo().setWatchedLength(getWatchedLength());
            getCurrentVideo().setWatchedLength(getWatchedLength());
        } catch (Exception e) {

        }

    }

    // -------------- CAST & UTILS ----------------
    private void removeCastListener() {
        if (castContext != null) {
            castContext.getSessionManager().removeSessionManagerListener(sessionListener, CastSession.class);
        }
    }

    private void registerCastListener() {
        if (castContext != null) {
            castContext.getSessionManager().addSessionManagerListener(sessionListener, CastSession.class);
        }
    }

    /**
     * Also true when the list is empty or has one episode, and when the playing episode is missing
     * from a one-item list, since getCurIndex falls back to 0. For example, with 10 episodes,
     * index 9 is last and index 3 is not.
     */
    public boolean isLastEpisode() {
        List<MovieModel> episodes = getCurrentEpisodesList();
        int curindex = getCurIndex();

        if (curindex < episodes.size() - 1) return false;
        logDebug(StringDecoder.decode(-1394600715632498867L));
        return true;
    }

    private AdsLoader getAdsLoader(com.google.android.exoplayer2.MediaItem.AdsConfiguration adsConfiguration) {
        // The IMA loader is created once and attached to whichever player is current on each call.
        if (adsLoader == null) {

            adsLoader = new com.google.android.exoplayer2.ext.ima.ImaAdsLoader.Builder(this).build();
        }
        adsLoader.setPlayer(player);
        return adsLoader;
    }

    public void showInterstitial(AppCompatActivity activity, String adId, boolean isBack) {

        try {
            // The activity, ad id and back flag are not read. Premium users skip ads. Otherwise
            // the ad manager shows an ad, or IronSource only loads one.
            if (prefs.isPremium()) {
                return;
            }

            if (prefs.getAds_MODEL().useAdManager) {
                adManager.showAd(StringDecoder.decode(-1394603022029936819L));
            } else {
                IronSource.loadInterstitial();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showGuidePopup(View anchor, AppCompatActivity activity) {

        try {
            // Touches inside or outside do not close the bubble. hideNextEpisodePopup does, once
            // the position leaves the final seconds.
            nextEpisodePopup = new GuidePopup.Builder(activity)
                    .anchorView(anchor)
                    .dismissOnInsideTouch(false)
                    .dismissOnOutsideTouch(false)
                    .onDismissListener(new GuidePopup.Callback() {
                        @Override
                        public void onDismiss(GuidePopup guidePopup) {

                        }
                    })
                    .backgroundColor(ContextCompat.getColor(this, R.color.blue_dialog))
                    .arrowColor(ContextCompat.getColor(this, R.color.blue_dialog))
                    .textColor(ContextCompat.getColor(this, R.color.white))
                    .text(StringDecoder.decode(-1394602304770398387L))
                    .gravity(Gravity.TOP)
                    .animated(true)
                    .build();

            nextEpisodePopup.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showErrorToast(int resourceId) {
        showMessage(getString(resourceId));
    }

    @Override
    public void showMessage(String message) {
    }



    public long getWatchedLength() {
        if (getCurrentVideo() == null) return 0;
        if (player != null) {
            // This is the player position in milliseconds, or 0 when no player exists.
            return player.getCurrentPosition();
        }
        return 0;
    }

    public PlaybackList.VideoEntry getCurrentVideo() {
        // Throws when currentSourceIndex is out of range. Callers rely on the resets done in
        // applyLoadedVideo and showSourcesDialog.
        return videoList.getVideos().get(currentSourceIndex);
    }
    protected void resetPlaybackState() {
        playWhenReady = true;
        // The unset index and time mean playback starts from the default position rather than a
        // stored one.
        currentWindow = C.INDEX_UNSET;
        contentPosition = C.TIME_UNSET;
    }

    public void setImmersiveMode(com.google.android.exoplayer2.ui.StyledPlayerView view) {
        // Used when the controller hides. The non-sticky immersive flag is set on the whole
        // window, and FULLSCREEN also hides the status bar. applyFullscreenFlags is the sticky
        // variant used while the controller shows.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }


    public boolean setupCastButton() {
        CastButtonFactory.setUpMediaRouteButton(this, mediaRouteButton);
        castStateListener = new CastStateListener() {

            @Override
            public void onCastStateChanged(int state) {

                logDebug(StringDecoder.decode(-1394597056320362675L) + state);
            }
        };
        if (castStateContext == null) castStateContext = CastContext.getSharedInstance(this);
        castStateContext.addCastStateListener(castStateListener);
        // An already connected session at startup skips local playback: the source is cast and the
        // screen finishes, and true tells onCreate to stop.
        if (castStateContext.getCastState() == CastState.CONNECTED) {
            launchCastAndFinish();
            return true;
        }
        return false;
    }

    private List<MediaTrack> getMediaTracks() {
        List<MediaTrack> tracks = new ArrayList<>();
        int i = 0;
        while (i < mediaTracks.size()) {
            VideoData track = mediaTracks.get(i);
            // The pre-increment numbers track ids from 1. For example, two subtitle tracks get ids
            // 1 and 2.
            MediaTrack mediaTrack = new MediaTrack.Builder(++i, MediaTrack.TYPE_TEXT)
                    .setName(track.title)
                    .setSubtype(MediaTrack.SUBTYPE_SUBTITLES)
                    .setContentId(track.subtitleUrl)
                    .build();
            tracks.add(mediaTrack);
        }
        return tracks;
    }

    private void fillSeasonPicker(OptionListAdapter adapter) {
        List<String> list = new ArrayList<>();
        // One label per season number, in the same order, so a position in the picker equals the
        // season index used by selectedSeason.
        for (Integer number : currentSeries.movies.seasonNumbers) {
            list.add(StringDecoder.decode(-1394600887431190707L) + number);
        }
        adapter.setList(list);
    }

    private void reportError(Throwable e, boolean isError) {
       HashMap<String, Object> report = new HashMap<>();
       report.put(StringDecoder.decode(-1394603090749413555L), getString(R.string.app_name));
       report.put(StringDecoder.decode(-1394603129404119219L), getPackageName());
       report.put(StringDecoder.decode(-1394603180943726771L), currentVideo.getParentAlias());
       report.put(StringDecoder.decode(-1394603206713530547L), 6);
       report.put(StringDecoder.decode(-1394603241073268915L), StringDecoder.decode(-1394603262548105395L));
       report.put(StringDecoder.decode(-1394603288317909171L), prefs.isPremium());
       report.put(StringDecoder.decode(-1394603335562549427L), prefs.getUserMODEL().userType);

       // Series reports carry the playing season number and episode, and movie reports carry the
       // alias.
       if (!currentVideo.isMovie()) {

           report.put(StringDecoder.decode(-1394603361332353203L), currentSeries.movies.seasonNumbers.get(currentSeason));
           report.put(StringDecoder.decode(-1394603391397124275L), currentVideo.getEpisode());
       } else {

           report.put(StringDecoder.decode(-1394603425756862643L), currentVideo.getParentAlias());

       }
       if (e != null) {
           StringWriter stringWriter = new StringWriter();
           e.printStackTrace(new PrintWriter(stringWriter));
           String stackTrace = stringWriter.toString();
           // The stack trace is joined with the URL of the failed source, or a decoded default
           // when the index is out of range.
           try {
               String failedSourceUrl = StringDecoder.decode(-1394603451526666419L);
               if (videoList.getVideos() != null && videoList.getVideos().size() > currentSourceIndex) {
                   PlaybackList.VideoEntry video = videoList.getVideos().get(currentSourceIndex);
                   failedSourceUrl = video.getUrl();
               }
               report.put(StringDecoder.decode(-1394603455821633715L), stackTrace + StringDecoder.decode(-1394603490181372083L) + failedSourceUrl);
           } catch (Exception ignored) {
               ignored.printStackTrace();
           }

       }

        // The report endpoint comes from the remote configuration, with two decoded substitutions
        // applied.
        String url = prefs.getAds_MODEL().apiConfig.reportUrl
                .replace(StringDecoder.decode(-1394603528836077747L), StringDecoder.decode(-1394603541720979635L))
                .replace(StringDecoder.decode(-1394603554605881523L), StringDecoder.decode(-1394603584670652595L));
        enqueue(
                getAppApiInterface().postErrorReport(url, report),
                res -> {
                    // The error dialog appears only for final errors. Fallback reports from
                    // onPlayerError pass false and stay silent.
                    if (isError) {
                        showMessageDialog(getString(R.string.error), null);
                    }
                }
        );

    }


    private class PlayerEventListener implements Player.Listener {

        @Override
        public void onPlaybackStateChanged(int state) {
            switch (state) {
                // READY hides the spinner and resumes the ad timer. BUFFERING and IDLE pause it,
                // so ad time only counts while frames play. ENDED saves progress and offers the
                // next episode.
                case Player.STATE_READY:
                    setLoading(false);
                    resumeAdCountdown();
                    break;

                case Player.STATE_BUFFERING:
                    setLoading(true);
                    pauseAdCountdown();
                    break;

                case Player.STATE_ENDED:
                    setLoading(false);
                    saveWatchProgress();
                    showNextEpisodeCountdown();
                    break;

                default:
                    pauseAdCountdown();
                    break;
            }

            refreshControls();

        }

        @Override
        public void onPlayerError(PlaybackException error) {
            // Errors while offline are ignored, so the player stays in its error state with no
            // dialog.
            if (HelperClass.isOnline(EPlayerActivity.this)) {
                // fall back to the next source, skipping a premium one
                if (videoList.getVideos().size() - 1 > currentSourceIndex) {
                    if (videoList.getVideos().get(currentSourceIndex) != null) {
                        reportError(error.getCause(), false);
                    }
                    // Only the source right after the failed one is checked for the premium flag.
                    // For example, with sources [free, free, premium, free] and index 1 failing,
                    // the index goes 2, then 3, and source 3 is loaded. With three sources where
                    // index 2 is premium, the index goes to 3 and is stepped back to 1.
                    currentSourceIndex++;
                    PlaybackList.VideoEntry next = videoList.getVideos().get(currentSourceIndex);
                    if (next != null && next.getPremium() >= 1) {
                        currentSourceIndex++;
                    }
                    // With only that premium source left, the failed source stays current and the
                    // error is shown as when no source is left.
                    if (currentSourceIndex >= videoList.getVideos().size()) {
                        currentSourceIndex -= 2;
                        onPlaybackError(error.getCause());
                        setLoading(false);
                        return;
                    }
                    releasePlayer();
                    loadMediaSource(-1);
                    Toast.makeText(EPlayerActivity.this, StringDecoder.decode(-1394595188009588915L), Toast.LENGTH_LONG).show();
                } else {
                    onPlaybackError(error.getCause());
                    setLoading(false);
                }
            }
        }

        @Override
        public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
            // Each remaining callback finishes the activity once isClosing() reports true, so any
            // player event can close the screen after that flag is set.
            if (isClosing()) finish();
        }

        @Override
        public void onAudioSessionIdChanged(int value) {
            if (isClosing()) finish();
        }

        @Override
        public void onAvailableCommandsChanged(Player.Commands availableCommands) {
            if (isClosing()) finish();
        }

        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
            if (isClosing()) finish();
        }

        @Override
        public void onPlaybackSuppressionReasonChanged(int value) {
            if (isClosing()) finish();
        }

        @Override
        public void onDeviceInfoChanged(com.google.android.exoplayer2.DeviceInfo deviceInfo) {
            if (isClosing()) finish();
        }

        @Override
        public void onIsLoadingChanged(boolean value) {
            if (isClosing()) finish();
        }

        @Override
        public void onDeviceVolumeChanged(int volume, boolean muted) {
            if (isClosing()) finish();
        }

        @Override
        public void onRenderedFirstFrame() {
            if (isClosing()) finish();
        }

        @Override
        public void onSurfaceSizeChanged(int width, int height) {
            if (isClosing()) finish();
        }

        @Override
        public void onRepeatModeChanged(int value) {
            if (isClosing()) finish();
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean value) {
            if (isClosing()) finish();
        }

        @Override
        public void onSkipSilenceEnabledChanged(boolean value) {
            if (isClosing()) finish();
        }

        @Override
        public void onEvents(Player player, Player.Events events) {
            if (isClosing()) finish();
        }

        @Override
        public void onMetadata(com.google.android.exoplayer2.metadata.Metadata metadata) {
            if (isClosing()) finish();
        }

        @Override
        public void onAudioAttributesChanged(com.google.android.exoplayer2.audio.AudioAttributes audioAttributes) {
            if (isClosing()) finish();
        }

        @Override
        public void onCues(List<com.google.android.exoplayer2.text.Cue> cues) {
            if (isClosing()) finish();
        }

        @Override
        public void onMediaItemTransition(com.google.android.exoplayer2.MediaItem mediaItem, int reason) {
            if (isClosing()) finish();
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            if (isClosing()) finish();
        }

        @Override
        public void onVideoSizeChanged(com.google.android.exoplayer2.video.VideoSize videoSize) {
            if (isClosing()) finish();
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            if (isClosing()) finish();
        }

        @Override
        public void onIsPlayingChanged(boolean value) {
            // Keep-screen-on is set to true on every change, including when playback stops.
            playerView.setKeepScreenOn(true);
            if (isClosing()) finish();
        }

        @Override
        public void onPositionDiscontinuity(int value) {
            if (isClosing()) finish();
        }

    }


    private void setupControllerVisibility() {
        playerView.setControllerVisibilityListener(new com.google.android.exoplayer2.ui.StyledPlayerView.ControllerVisibilityListener() {
            @Override
            public void onVisibilityChanged(int visibility) {
                // The back button follows the controller. Showing the controller applies the
                // sticky flags to the player view, and hiding it applies non-sticky immersive mode
                // to the window.
                if (visibility == View.VISIBLE)
                {
                    applyFullscreenFlags(playerView);
                    backButton.setVisibility(View.VISIBLE);
                } else {
                    setImmersiveMode(playerView);
                    backButton.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initAdManager() {
        adManager = new InterstitialAdManager(this);
        // onCreate already runs on the main thread, so the ad loading starts immediately.
        runOnUiThread(this::loadAdsDelayed);
    }


    public static void applyFullscreenFlags(com.google.android.exoplayer2.ui.StyledPlayerView playerView) {
        playerView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        );
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty result means the request was cancelled, and nothing happens. A grant retries
        // the load, and a denial closes the screen.
        if (grantResults.length == 0) {
            return;
        }

        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadMediaSource(-1);

        } else {
            finish();

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The current player is read first so the saved bundle holds live values rather than the
        // last release's.
        captureTrackParams();
        savePlaybackState();
        outState.putBundle(StringDecoder.decode(-1394600114337077427L), trackParams == null ? null : trackParams.toBundle());
        outState.putBoolean(StringDecoder.decode(-1394602081432098995L), playWhenReady);
        outState.putInt(StringDecoder.decode(-1394602124381771955L), currentWindow);
        outState.putLong(StringDecoder.decode(-1394602154446543027L), contentPosition);
    }

    private boolean isAdAvailable() {
        return isAdLoaded() || adManager.ready;
    }

    private boolean isAdLoaded() {
        try {
            // IronSource is asked only when enabled in the configuration. Otherwise this is false,
            // and isAdAvailable depends on the ad manager alone.
            return prefs.getAds_MODEL().ironSourceEnabled ? IronSource.isInterstitialReady() : false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    private int getInitialSeasonIndex() {
        if (currentSeries != null && currentSeries.movies.seasonNumbers.size() > 0)
            return currentSeries.movies.seasonNumbers.indexOf(currentSeries.movies.currentSeason.season);

        return 0;
    }

    private void initSeasonSelection() {
        if (currentSeries != null && currentSeries.movies.currentSeason != null && currentSeries.movies.currentSeason.items.size() > 0) {

            currentSeason = selectedSeason = getInitialSeasonIndex();

            // Seeds the cache with the playing season's episodes, so the first episodes dialog
            // needs no network call.
            addSeasonEntry(new ListingRequest(currentVideo.getParentAlias(), currentSeries.movies.currentSeason.items, currentSeries.movies.currentSeason.season));
        }
    }



    private int getEpisodePos() {
        try {
            // Gives -1 when the playing episode is not in the playing season's list, or when the
            // lookup throws.
            for (int i = 0; i < getCurrentEpisodesList().size(); i++) {
                MovieModel episode = getCurrentEpisodesList().get(i);
                if (currentVideo.getDetailVideoUrl().equals(episode.getDetailVideoUrl())) {
                    return i;
                }
            }
        } catch (Exception e) {
            return -1;
        }
        return -1;
    }




    final void addSeasonEntry(ListingRequest entry) {
        // contains() uses ListingRequest's equality, so an equal group is logged and not added
        // twice.
        if (!seasonGroups.contains(entry)) {
            logDebug(StringDecoder.decode(-1394600977625503923L));

            seasonGroups.add(entry);

        } else {
            logDebug(StringDecoder.decode(-1394601076409751731L));

        }
    }


    private int getCurIndex() {
        List<MovieModel> episodes = getCurrentEpisodesList();

        // Also gives 0 when no episode matches, which cannot be told apart from the first episode.
        if (currentSeries == null || currentSeries.movies == null || episodes == null || episodes.size() <= 0) return 0;


        int curindex = 0;
        for (int i = 0; i < getCurrentEpisodesList().size(); i++) {
            if (episodes.get(i).getDetailVideoUrl().equals(currentVideo.getDetailVideoUrl())) {
                curindex = i;
                break;
            }

        }
        return curindex;

    }

    private List<MovieModel> getCurrentEpisodesList() {
        // currentSeason must be a valid index into seasonNumbers.
        return getEpisodesForSeason(currentSeries.movies.seasonNumbers.get(currentSeason));
    }

    final List<MovieModel> getEpisodesForSeason(Integer season) {
        List<MovieModel> episodes = new ArrayList<>();
        for (ListingRequest group : seasonGroups) {
            // The match is on the int value. The first matching group is copied into a new list,
            // and no match gives an empty list, which tells the picker to fetch.
            if (group.season == season.intValue()) {
                episodes.addAll(group.items);
                break;
            }
        }
        return episodes;
    }

    private PlaybackList buildPlaylist(StreamResponse response, boolean isSameVideo, MovieModel episode) {
        mediaTracks.clear();
        if (appDb == null) {
            appDb = AppDatabase.Companion.getInstance(getApplicationContext());
        }
        // A zero-progress row is created when missing, so the lookup after it always finds one and
        // each entry starts from the stored watched length.
        if (appDb.watchProgressDao().findByAlias(episode.alias) == null) {
            appDb.watchProgressDao().insert(new WatchHistoryEntry(StringDecoder.decode(-1394601346992691379L), episode.alias, 0L));
        }
        WatchHistoryEntry history = appDb.watchProgressDao().findByAlias(episode.alias);
        List<PlaybackList.VideoEntry> videos = new ArrayList<>();
        List<? extends SubtitleTrack> tracks = null;
        if (response != null) {
            TrackList trackList = response.trackList;
            int i = 0;
            if (trackList != null) {
                tracks = trackList.tracks;
                for (int j = 0; j < tracks.size(); j++) {
                    SubtitleTrack track = tracks.get(j);
                    mediaTracks.add(new VideoData(StringDecoder.decode(-1394601351287658675L), track.name, track.url, track.type));
                }
            }
            if (response.sources != null) {
                for (int j = 0; j < response.sources.size(); j++) {
                    ServerItem server = response.sources.get(j);
                    // subtitles are only attached to the regular sources
                    if (tracks != null && tracks.size() > 0) {
                        // Regular sources keep their order and carry the shared subtitle list when
                        // the response has tracks.
                        videos.add(j, new PlaybackList.VideoEntry(server.url, episode.alias, mediaTracks, history.watchedLength, server.premium));
                    } else {
                        videos.add(j, new PlaybackList.VideoEntry(server.url, episode.alias, new ArrayList<>(), history.watchedLength, server.premium));
                    }
                }
            }
            if (response.extraSources != null) {
                // Extra sources are inserted from index 0 up, ahead of the regular ones. For
                // example, regular [s0, s1] with extras [e0, e1] give [e0, e1, s0, s1].
                for (; i < response.extraSources.size(); i++) {
                    ServerItem server = response.extraSources.get(i);
                    videos.add(i, new PlaybackList.VideoEntry(server.url, episode.alias, new ArrayList<>(), history.watchedLength, server.premium));
                }
            }
        }
        return new PlaybackList(videos);
    }



    final void requestEpisodeSource(String refUrl, boolean isSameVideo, MovieModel episode) {

        // This fallback reads sources from the referer page. A response without sources shows the
        // error dialog.
        showProgressMessage(getString(R.string.fetching));

        HashMap<String, Object> params = new HashMap<>();
        params.put(StringDecoder.decode(-1394601256798378163L), episode.alias);
        enqueue(
                getAppApiInterface().getSources(
                        refUrl,
                        StringDecoder.decode(-1394601282568181939L)
                ),
                response -> {

                    if (response != null && response.sources != null) {
                        applyLoadedVideo(response, isSameVideo, episode);
                    } else {
                        showMessageDialog(getString(R.string.error), null);
                    }
                }
        );
    }




    final void loadEpisodeSource(String refUrl, MovieModel episode) {
        showProgressMessage(getString(R.string.fetching));


        HashMap<String, Object> params = new HashMap<>();
        params.put(StringDecoder.decode(-1394601188078901427L), episode.alias);
        params.put(StringDecoder.decode(-1394601213848705203L), episode.episodeId);

        // This is the primary lookup by alias and episode id. A response with no sources falls
        // back to requestEpisodeSource with the same episode.
        String url = ApiUrls.playbackUrl;
        enqueue(
                getAppApiInterface().getEpisodeSources(
                        url,
                        params,
                        StringDecoder.decode(-1394601252503410867L)
                ),
                response -> {

                    if (response != null && response.sources != null) {
                        applyLoadedVideo(response, false, episode);
                    } else
                        requestEpisodeSource(refUrl, false, episode);

                }
        );
    }

    private void fetchSeasonEpisodes(Integer season, RecyclerView recyclerView, EpisodeAdapter adapter, Dialog dialog) {
        showProgress();
        HashMap<String, Object> params = new HashMap<>();
        params.put(StringDecoder.decode(-1394600921790929075L), currentVideo.getParentAlias());
        params.put(StringDecoder.decode(-1394600947560732851L), season);
        String url = ApiUrls.seasonUrl;
        enqueue(
                getAppApiInterface().getSeasonEpisodes(url, params),
                response -> {
                    dismissProgress();
                    // A non-empty result is cached for its season number, then the open list is
                    // refreshed from the cache. An empty or failed result shows the error dialog
                    // over the episodes dialog.
                    if (response != null && response.items != null && response.items.size() > 0) {
                        addSeasonEntry(new ListingRequest(currentVideo.getParentAlias(), response.items, season));
                        adapter.setList(getEpisodesForSeason(season));
                        recyclerView.scheduleLayoutAnimation();
                    } else {
                        showMessageDialog(getString(R.string.error), dialog);
                    }
                }
        );
    }



    private void setupYouTubeOverlay() {
        youtubeOverlay = findViewById(R.id.youtube_overlay);
        youtubeOverlay
                .performListener(new YouTubeOverlay.PerformListener() {
                    @Override
                    public void onAnimationEnd() {
                        // The overlay is only visible while its seek animation runs.
                        youtubeOverlay.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationStart() {
                        youtubeOverlay.setVisibility(View.VISIBLE);
                    }
                })
                .playerView(playerView);
        youtubeOverlay.player(player);
    }


    /**
     * offset is a horizontal pixel offset from the seek button's on-screen position: to the left
     * when rewind is set, to the right for forward.
     */
    public void showSeekOverlay(int offset, boolean rewind) {
        int[] pos = new int[2];
        if (rewind) {
            // The ripple position comes from the button's on-screen location, shifted by the
            // offset.
            findViewById(R.id.seek_rev).getLocationOnScreen(pos);
            int x = pos[0];
            int y = pos[1];
            youtubeOverlay.onDoubleTapProgressUp(x - offset, y);
            return;
        }
        findViewById(R.id.seek_favd).getLocationOnScreen(pos);
        int x = pos[0];
        int y = pos[1];
        youtubeOverlay.onDoubleTapProgressUp(x + offset, y);

    }


    private void showSharePromptDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The prompt appears 2 s after start when the counter is a multiple of 5,
                // including 0. For example, 10 shows it and 7 does not.
                if (prefs.getHow_many_download() % 5 == 0) {
                    HelperClass.showSharePrompt(EPlayerActivity.this,
                            StringDecoder.decode(-1394604151606335667L) + currentVideo.getParentName()
                                    + StringDecoder.decode(-1394604181671106739L) + HelperClass.buildShareLink(HelperClass.toMovieModel(currentVideo)),
                            currentVideo);
                }
            }
        }, 2000L);
    }


    private void onSourceSelected(ArrayAdapter<SourceOption> adapter, DialogInterface dialog, int which) {
        SourceOption selectedOption = adapter.getItem(which);

        PlaybackList.VideoEntry selectedSrc = videoList.getVideos().get(which);
        // Premium sources cannot be picked here. The message is shown and the dialog closes,
        // leaving playback as it was.
        if (selectedSrc.getPremium() >= 1) {
            showMessageDialog(StringDecoder.decode(-1394603597555554483L), null);
            dialog.cancel();
            return;
        }
        showMessage(StringDecoder.decode(-1394603803713984691L));

        // Picking the playing source just closes the dialog.
        if (currentSourceIndex == which) {
            dialog.cancel();
            return;

        }

        currentSourceIndex = which;
        // The player is rebuilt for the chosen source, and the ad cycle restarts: the old timer is
        // cancelled, a new round starts, and an interstitial is requested.
        releasePlayer();
        loadMediaSource(which);
        dialog.cancel();
        Toast.makeText(EPlayerActivity.this, getString(R.string.plz_wait), Toast.LENGTH_SHORT).show();
        cancelAdCountdown();
        checkAdsForSource();
        showInterstitialDelayed();
    }
    private static void dismissDialogOnCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    final void applyLoadedVideo(StreamResponse response, boolean isSameVideo, MovieModel next) {

        // Clearing the loading flag and copying selectedSeason makes the picked season the playing
        // one.
        episodeLoading = false;
        currentSeason = selectedSeason;
        resumeOnDismiss = true;

        // Releasing first saves progress under the old episode, while currentVideo and videoList
        // still describe it. With no player left, resumePlayback only resumes the ad timer and
        // turns the controller back on.
        releasePlayer();
        resumePlayback();
        MediaItem2 prevVideo = currentVideo;

        // The episode's aliases are made equal before conversion. The new item keeps the previous
        // image, parent alias and parent id.
        next.baseAlias = next.sourceAlias = next.alias;
        currentVideo = HelperClass.toMediaItem(next);
        currentVideo.setImgUrl(prevVideo.getImgUrl());
        currentVideo.setParentAlias(prevVideo.getParentAlias());
        currentVideo.parentId = prevVideo.parentId;


        currentVideo.setEpisode(next.getEpisode());

        sharedVideo = currentVideo;

        videoList = buildPlaylist(response, true, next);
        // The source index carries over to the new episode when it has that many sources.
        if (!HelperClass.isValidIndex(videoList.getVideos(), currentSourceIndex)) currentSourceIndex = 0;

        // The embed URL for the new episode replaces sourceUrl.
        sourceUrl = currentSeries.buildEmbedUrl(this, next);

        titleView.setText(next.getName());

        loadMediaSource(-1);
    }

    private void showSeasonPicker(RecyclerView recyclerView, EpisodeAdapter adapter, Dialog episodesDialog, LinearLayoutManager linearLayoutManager) {

        Dialog dialog = new Dialog(
                this,
                android.R.style.Theme_Black_NoTitleBar_Fullscreen
        );

        dialog.getWindow()
                .getAttributes().windowAnimations =
                R.style.DialogAnimation;
        dialog.setContentView(R.layout.layout_item_picker);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                this.getResources().getColor(R.color.transparent_black)));

        RecyclerView seasonList = dialog.findViewById(R.id.rec);

        dialog.findViewById(R.id.close_icon).setOnTouchListener(touchListener);
        dialog.findViewById(R.id.close_icon).setOnClickListener(view -> {
            dismissDialogOnClick(dialog, view);
        });
        OptionListAdapter picker = new OptionListAdapter(this, R.layout.item_picker_option, new ItemClickListener() {
            @Override
            public void onItemClick(Object item) {

                super.onItemClick(item);
                // The tapped position is a season index. previousSeason keeps the earlier choice
                // before selectedSeason takes the new one.
                int index = (Integer) item;

                previousSeason = selectedSeason;
                selectedSeason = index;
                ((TextView) episodesDialog.findViewById(R.id.selected_season_text)).setText(StringDecoder.decode(-1394599933948450995L) + currentSeries.movies.seasonNumbers.get(selectedSeason));


                List<MovieModel> episodeslist = getEpisodesForSeason(currentSeries.movies.seasonNumbers.get(selectedSeason));

                // An uncached season is fetched. A cached one is shown at once, scrolled to the
                // playing episode for the playing season or to the top for others.
                if (episodeslist.size() <= 0) {

                    fetchSeasonEpisodes(currentSeries.movies.seasonNumbers.get(selectedSeason), recyclerView, adapter, episodesDialog);
                }
                else {
                    adapter.setList(episodeslist);
                    recyclerView.scheduleLayoutAnimation();

                    if (selectedSeason == currentSeason)
                        scrollToEpisode(recyclerView, linearLayoutManager, -1);
                    else
                        scrollToEpisode(recyclerView, linearLayoutManager, 0);

                }


                dialog.dismiss();


            }
        }, StringDecoder.decode(-1394600853071452339L) + currentSeries.movies.seasonNumbers.get(selectedSeason));

        seasonList.setHasFixedSize(true);
        seasonList.setNestedScrollingEnabled(false);


        RecyclerView.LayoutManager layoutManager =
                new LinearLayoutManager(this);

        seasonList.setLayoutManager(layoutManager);
        seasonList.setOnTouchListener(touchListener);
        seasonList.setAdapter(picker);

        fillSeasonPicker(picker);

        RecyclerView.SmoothScroller smoothScroller =
                new PositionSmoothScroller(this);

        // The list opens scrolled to the selected season.
        smoothScroller.setTargetPosition(selectedSeason);


        layoutManager.startSmoothScroll(smoothScroller);

        dialog.show();
    }

    private static void dismissDialogOnClick(Dialog dialog, View view) {
        dialog.dismiss();
    }


    private void checkAdsForSource() {
        // The countdown starts only when the feature is enabled, the user is not premium, and the
        // active source exists with a non-empty URL.
        if (!prefs.getAds_MODEL().adCountdownEnabled || prefs.isPremium()) {
            logDebug(StringDecoder.decode(-1394600384920017075L));
            return;
        }

        if (videoList == null || videoList.getVideos().get(currentSourceIndex) == null) {
            return;
        }

        String url = videoList.getVideos().get(currentSourceIndex).getUrl();
        if (url == null || url.isEmpty()) {
            return;
        }

        startAdCountdown(prefs.getAds_MODEL().adCountdownSeconds); // seconds
    }
    @Override
    public void onClick(View v) {
    }

    @Override
    public void onVisibilityChange(int visibility) {
        backButton.setVisibility(visibility);
    }

    private void showInterstitialDelayed() {
        if (prefs.getAds_MODEL().ironSourceEnabled) {
            // The IronSource load starts now, and the ad manager load follows 10 s later.
            IronSource.loadInterstitial();
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                adManager.loadAd(true);
            }
        }, 10000);
    }

    @Override
    public void onDestroy() {
        // The order matters: polling stops, progress is saved while the player still exists, the
        // timer is cancelled, then the player is released.
        cancelProgressUpdates();
        saveWatchProgress();
        cancelAdCountdown();
        releasePlayer();
        if (castStateContext != null) castStateContext.removeCastStateListener(castStateListener);
        super.onDestroy();
        // With the ad manager enabled it is destroyed and the method returns there. mediaTracks
        // and the ads loader are cleared only on the paths that reach the end.
        if (prefs.getAds_MODEL().useAdManager) {
            if (adManager != null) adManager.destroy();
            return;
        }
        if (adManager != null) {
            // For non-premium users without exit ads skipped, the exit ad tries a rewarded video
            // first, then a ready interstitial, which also starts the next load.
            if (IronSource.isRewardedVideoAvailable() && !prefs.isPremium() && !prefs.getAds_MODEL().skipExitAds) {
                IronSource.showRewardedVideo();
            } else {
                if (IronSource.isInterstitialReady() && !prefs.isPremium() && !prefs.getAds_MODEL().skipExitAds) {
                    IronSource.showInterstitial();
                    IronSource.loadInterstitial();
                    return;
                }
                // When the ad manager shows nothing and the user is not premium, Unity Ads is
                // tried, with IronSource as a further fallback on failure.
                if (!adManager.showIfAvailable(false, this) && !prefs.isPremium())

                    UnityAds.show(this, StringDecoder.decode(-1394602021302556851L), new IUnityAdsShowListener() {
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
        mediaTracks.clear();
        releaseAdsLoader();


    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Touches reach the detector first, so the activity's default handling still runs.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    /**
     * Horizontal episode row in the episodes dialog. It holds its own copy of the list and reports
     * taps through the given listener.
     */
    class EpisodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<MovieModel> items = new ArrayList<>();
        private Context context;
        private int layoutRes;
        private ItemClickListener listener;

        public EpisodeAdapter(Context context, int layoutRes, ItemClickListener listener) {
            this.context = context;
            this.layoutRes = layoutRes;
            this.listener = listener;
        }

        private void onItemClicked(MovieModel episode, View view) {
            listener.onItemClick(episode);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public List<MovieModel> getList() {
            return items;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            MovieModel episode = items.get(position);
            EpisodeViewHolder holder = (EpisodeViewHolder) viewHolder;
            // The current video's image is passed as a fallback in case the episode's cover is
            // missing.
            ImageLoader.load(context, holder.thumbnail, episode.getCover(), currentVideo.getImgUrl());
            holder.title.setText(episode.title);
            if (episode.getEpisode() != null && !episode.getEpisode().isEmpty()) {
                holder.episodeText.setVisibility(View.VISIBLE);
                holder.episodeText.setText(episode.getEpisode());
            } else {
                holder.episodeText.setVisibility(View.GONE);
            }
            // highlight the episode that is playing
            if (Objects.equals(selectedAlias, episode.alias)) {
                holder.playIcon.setVisibility(View.GONE);
                holder.root.setBackground(ContextCompat.getDrawable(EPlayerActivity.this, R.drawable.border_back));
            } else {
                holder.playIcon.setVisibility(View.VISIBLE);
                holder.root.setBackground(ContextCompat.getDrawable(EPlayerActivity.this, R.color.black));
            }
            viewHolder.itemView.setOnTouchListener(touchListener);
            viewHolder.itemView.setOnClickListener(view -> onItemClicked(episode, view));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated without a parent, so the layout's root size settings are not
            // applied.
            View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, null);
            return new EpisodeViewHolder(view);
        }

        /**
         * The items are copied, so later changes to the caller's list do not affect the adapter.
         */
        public void setList(List<MovieModel> list) {
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }

        class EpisodeViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;
            public ImageView playIcon;
            public TextView title;
            public View root;
            public TextView episodeText;

            public EpisodeViewHolder(View view) {
                super(view);
                thumbnail = view.findViewById(R.id.img);
                playIcon = view.findViewById(R.id.play_icon);
                title = view.findViewById(R.id.title);
                root = view.findViewById(R.id.root);
                episodeText = view.findViewById(R.id.eps);
            }
        }
    }

}
