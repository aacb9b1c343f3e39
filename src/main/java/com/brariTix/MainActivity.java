/*
 * Plays a video locally with a Cast option, using a PlayerManager that this activity owns.
 * onCreate obtains the shared CastContext, inflates the player layout and reads the playlist, item
 * info and title from the launching intent; it finishes if the item info is missing. Each onResume
 * discards the previous manager and creates a new one, then gives it a queue with a single item:
 * the playlist video at currentIndex, with every usable entry of the shared subtitle list
 * attached. The options menu carries the Cast route button. A click opens a dialog listing
 * SampleItems.SAMPLES, and picking one appends it to the current manager's queue.
 */
package com.brariTix;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.play.hd.movies.app.R;

import com.galrodex.videoplayer.presentation.player.EPlayerActivity;
import com.app.watch.play123movies.helper.HelperClass;
import com.app.watch.play123movies.models.MediaDataStore;
import com.app.watch.play123movies.models.MediaItem2;
import com.app.watch.play123movies.models.MovieResponse;
import com.app.watch.play123movies.models.PlaybackList;
import com.app.watch.play123movies.models.VideoData;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.dynamite.DynamiteModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

import decoder.StringDecoder;

/**
 * An activity that plays media locally and supports casting.
 */
public class MainActivity extends AppCompatActivity
        implements View.OnClickListener, PlayerManager.Listener {

    /**
     * Copies the reference held in EPlayerActivity.mediaTracks when this class is initialized.
     * Entries added to that same list later are visible here, but if EPlayerActivity assigns a new
     * list afterwards, this field still points to the old one.
     */
    public static List<VideoData> subtitleTracks = EPlayerActivity.mediaTracks;
    private PlayerView playerView;
    private PlayerControlView controlView;
    private PlayerManager castPlayerManager;
    private CastContext castContext;

    private PlaybackList videoPlaylist;
    private String videoTitle;
    private MovieResponse mediaData;
    private MediaItem2 mediaItemInfo;

    /**
     * Selects both the playlist entry that buildMediaItems turns into the queue item and the queue
     * item that onResume selects.
     */
    private int currentIndex = 0;

    /**
     * Must run after the views are bound in onCreate. mediaData is replaced only when
     * MediaDataStore has data; otherwise it keeps whatever it held before.
     */
    private void getDataFromIntent() {

        videoPlaylist = getIntent().getParcelableExtra(StringDecoder.decode(-1394604959060187315L));
        if (MediaDataStore.hasData()) {
            this.mediaData = MediaDataStore.getData();
        }
        mediaItemInfo = getIntent().getParcelableExtra(StringDecoder.decode(-1394605010599794867L));
        videoTitle = getIntent().getStringExtra(StringDecoder.decode(-1394605049254500531L));
        // finish() only schedules the activity's end, so the toast is still shown and this method
        // returns normally to onCreate.
        if (mediaItemInfo == null) {
            finish();
            Toast.makeText(this, StringDecoder.decode(-1394605070729337011L), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The activity's own key handling goes first. The player manager sees the event only if
        // the activity left it unhandled and a manager currently exists.
        return super.dispatchKeyEvent(event)
                || (castPlayerManager != null && castPlayerManager.dispatchKeyEvent(event));
    }

    @Override
    public void onClick(View view) {
        // The dialog body lists the samples. Its OK button has no listener because a selection is
        // acted on as soon as a row is tapped, in onSampleSelected.
        AlertDialog.Builder dialogBuilder =
                new AlertDialog.Builder(this)
                        .setTitle(R.string.add_samples)
                        .setView(createSampleView())
                        .setPositiveButton(android.R.string.ok, null);
        dialogBuilder.create().show();
    }

    // Activity lifecycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSharedInstance reports a missing or broken Cast module as a RuntimeException. The
        // loop below walks the whole cause chain looking for DynamiteModule.LoadingException.
        try {
            castContext = CastContext.getSharedInstance(this);
        } catch (RuntimeException e) {
            Throwable cause = e.getCause();
            while (cause != null) {
                if (cause instanceof DynamiteModule.LoadingException) {
                    // Returning here leaves castContext, playerView and the intent data unset.
                    // onResume then stops at its null check, so no player is ever created for this
                    // activity instance.
                    setContentView(R.layout.cast_context_error);
                    return;
                }
                cause = cause.getCause();
            }
            // Any other failure is rethrown unchanged and ends onCreate.
            throw e;
        }
        setContentView(R.layout.cast_player);

        playerView = findViewById(R.id.local_player_view);
        playerView.requestFocus();

        controlView = findViewById(R.id.cast_control_view);


        getDataFromIntent();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.cast_menu, menu);
        // Binds the route button in cast_menu to the Cast framework, so selecting a device is
        // handled outside this class.
        CastButtonFactory.setUpMediaRouteButton(this, menu, R.id.media_route_menu_item);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the field after release keeps a later dispatchKeyEvent from reaching a released
        // manager.
        if (castPlayerManager != null) {
            castPlayerManager.release();
            castPlayerManager = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (castContext == null) {
            // There is no Cast context to switch to.
            return;
        }
        // onPause releases nothing, so the manager built by the previous onResume is still alive.
        // It has to be released here before it is replaced.
        if (castPlayerManager != null) {
            castPlayerManager.release();
        }
        castPlayerManager =
                new PlayerManager(this, playerView, controlView, this, castContext);

        // Passing -1 sends buildMediaItems down its currentIndex branch. The queue therefore holds
        // at most one item, or none if the playlist is too short or the checks in buildMediaQueue
        // fail.
        castPlayerManager.setMediaQueue(buildMediaQueue(getIntent(), -1));

        castPlayerManager.selectQueueItem(currentIndex);

    }

    @Override
    public void onQueuePositionChanged(int oldIndex, int newIndex) {

    }

    // User controls

    private View createSampleView() {
        // The view is inflated without a parent because the dialog attaches it later through
        // setView.
        View dialogList = getLayoutInflater().inflate(R.layout.sample_list, null);
        ListView sampleList = dialogList.findViewById(R.id.sample_list);
        sampleList.setAdapter(new SampleAdapter(this));
        sampleList.setOnItemClickListener(this::onSampleSelected);
        return dialogList;
    }

    /**
     * Returns a media item for the video at the given index, or at the current index when the
     * index is negative, with the subtitle tracks attached.
     */
    private List<MediaItem> buildMediaItems(int startIndex) {
        List<MediaItem> mediaItems = new ArrayList<>();
        // A non-negative index is used directly, with no null or bounds check on the playlist. A
        // negative index falls back to currentIndex, and only after checking that the video list
        // exists and is long enough. For example, with three videos and currentIndex 0 the result
        // holds video 0; with an empty list the result is empty.
        if (startIndex > -1) {
            String videoUrl = videoPlaylist.getVideos().get(startIndex).getUrl();
            Uri videoUri = Uri.parse(videoUrl);
            // The content type is inferred from the URI's extension and mapped to an adaptive MIME
            // type. A path ending in .m3u8 gives HLS and therefore application/x-mpegURL, while a
            // plain progressive file gives null, which triggers the fallback below.
            String mimeType = Util.getAdaptiveMimeTypeForContentType(Util.inferContentType(videoUri));
            if (mimeType == null) {
                mimeType = StringDecoder.decode(-1394605225348159667L);
            }
            MediaItem.Builder customMediaItemBuilder =
                    new MediaItem.Builder()
                            .setUri(videoUrl)
                            .setMimeType(mimeType);

            // Adding subtitles dynamically
            List<MediaItem.Subtitle> subtitles = new ArrayList<>();
            // A track is skipped unless both streamUrl and subtitleUrl are set. The subtitle's
            // MIME type comes from streamUrl, not from the subtitle's own URL. Every added track
            // is flagged as a default selection, and title fills both the language and the label
            // slots.
            for (int i = 0; i < subtitleTracks.size(); i++) {
                VideoData track = subtitleTracks.get(i);
                if (track.streamUrl != null && track.subtitleUrl != null) {
                    Uri subtitleUri = Uri.parse(track.subtitleUrl);
                    String subtitleMimeType = HelperClass.getMimeType(track.streamUrl);
                    subtitles.add(new MediaItem.Subtitle(
                            subtitleUri,
                            subtitleMimeType,
                            track.title,
                            C.SELECTION_FLAG_DEFAULT,
                            C.ROLE_FLAG_SUBTITLE,
                            track.title
                    ));
                }
            }
            customMediaItemBuilder.setSubtitles(subtitles);

            mediaItems.add(customMediaItemBuilder.build());
        } else if (videoPlaylist.getVideos() != null && videoPlaylist.getVideos().size() > currentIndex) {
            String videoUrl = videoPlaylist.getVideos().get(currentIndex).getUrl();
            Uri videoUri = Uri.parse(videoUrl);
            String mimeType = Util.getAdaptiveMimeTypeForContentType(Util.inferContentType(videoUri));
            if (mimeType == null) {
                mimeType = StringDecoder.decode(-1394605182398486707L);
            }
            MediaItem.Builder customMediaItemBuilder =
                    new MediaItem.Builder()
                            .setUri(videoUrl)
                            .setMimeType(mimeType);

            // Adding subtitles dynamically
            List<MediaItem.Subtitle> subtitles = new ArrayList<>();
            for (int i = 0; i < subtitleTracks.size(); i++) {
                VideoData track = subtitleTracks.get(i);
                if (track.streamUrl != null && track.subtitleUrl != null) {
                    Uri subtitleUri = Uri.parse(track.subtitleUrl);
                    String subtitleMimeType = HelperClass.getMimeType(track.streamUrl);
                    subtitles.add(new MediaItem.Subtitle(
                            subtitleUri,
                            subtitleMimeType,
                            track.title,
                            C.SELECTION_FLAG_DEFAULT,
                            C.ROLE_FLAG_SUBTITLE,
                            track.title
                    ));
                }
            }
            customMediaItemBuilder.setSubtitles(subtitles);

            mediaItems.add(customMediaItemBuilder.build());
        }
        return mediaItems;
    }

    /**
     * Builds the media queue for the given start index. Returns an empty list if a storage
     * permission has to be requested or a DRM configuration is not supported.
     */
    private List<MediaItem> buildMediaQueue(Intent intent, int startIndex) {
        intent.getAction();
        // The resulting list, including an empty one, goes straight into the player manager's
        // queue in onResume.
        List<MediaItem> mediaItems = buildMediaItems(startIndex);

        for (int i = 0; i < mediaItems.size(); i++) {
            MediaItem mediaItem = mediaItems.get(i);
            // If a permission request is started for an item, the whole queue is dropped and
            // returned empty, so nothing plays in this pass.
            if (Util.maybeRequestReadExternalStoragePermission(this, mediaItem)) {
                return Collections.emptyList();
            }
            MediaItem.DrmConfiguration drmConfiguration =
                    Assertions.checkNotNull(mediaItem.localConfiguration).drmConfiguration;
            // A DRM item below API 18, or one whose scheme the device's MediaDrm cannot handle,
            // shows a toast, finishes the activity and yields an empty queue.
            if (drmConfiguration != null) {
                if (Util.SDK_INT < 18) {
                    showToast(R.string.error_drm_unsupported_before_api_18);
                    finish();
                    return Collections.emptyList();
                } else if (!FrameworkMediaDrm.isCryptoSchemeSupported(drmConfiguration.scheme)) {
                    showToast(R.string.error_drm_unsupported_scheme);
                    finish();
                    return Collections.emptyList();
                }
            }
            MediaItem.AdsConfiguration adsConfiguration = mediaItem.localConfiguration.adsConfiguration;
        }
        return mediaItems;
    }

    private void onSampleSelected(AdapterView parent, View view, int position, long id) {
        // position indexes SAMPLES directly, which matches because SampleAdapter is backed by that
        // same list in the same order.
        castPlayerManager.addItem(SampleItems.SAMPLES.get(position));
    }

    private void showToast(int messageId) {
        // The application context keeps the toast valid after the activity finishes, which happens
        // right after both DRM error toasts.
        Toast.makeText(getApplicationContext(), messageId, Toast.LENGTH_LONG).show();
    }

    /**
     * Lists SampleItems.SAMPLES and shows each item's metadata title in place of ArrayAdapter's
     * default toString text.
     */
    private static final class SampleAdapter extends ArrayAdapter<MediaItem> {

        public SampleAdapter(Context context) {
            super(context, android.R.layout.simple_list_item_1, SampleItems.SAMPLES);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // simple_list_item_1 inflates to a bare TextView, which is why the returned view can
            // be cast directly. castNonNull assumes every entry in SAMPLES is non-null.
            View view = super.getView(position, convertView, parent);
            ((TextView) view).setText(Util.castNonNull(
                            getItem(position))
                    .mediaMetadata
                    .title);
            return view;
        }
    }
}
