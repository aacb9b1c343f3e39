/*
 * The constructor builds the local ExoPlayer, binds it to the view and registers the session
 * listener; release undoes all three. mediaQueue mirrors the local player's playlist, so one index
 * names the same item in both places. That index is used for seekTo locally and for building the
 * receiver's load request. Session start, resume and end all go to switchPlayer, which hands the
 * current item over at the local player's position.
 */
package com.brariTix;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays a queue of media items on the local player view, and on the cast receiver while a cast
 * session is connected; the cast control view shows while casting.
 */
class PlayerManager {

    /** Hears when the playing item of the queue changes. */
    interface Listener {
        void onQueuePositionChanged(int previousIndex, int newIndex);
    }

    private final PlayerView localPlayerView;
    private final PlayerControlView castControlView;
    private final Listener listener;
    private final CastContext castContext;
    private final ExoPlayer localPlayer;
    private final List<MediaItem> mediaQueue = new ArrayList<>();
    /**
     * -1 until the first selectQueueItem call. While it stays -1, switchPlayer changes visibility
     * only.
     */
    private int currentItemIndex = -1;

    /**
     * Only started, resumed and ended act. Every other session callback is left empty.
     */
    private final SessionManagerListener<CastSession> sessionListener = new SessionManagerListener<CastSession>() {
        @Override
        public void onSessionStarted(CastSession session, String sessionId) {
            switchPlayer();
        }

        @Override
        public void onSessionResumed(CastSession session, boolean wasSuspended) {
            switchPlayer();
        }

        @Override
        public void onSessionEnded(CastSession session, int error) {
            switchPlayer();
        }

        @Override
        public void onSessionStarting(CastSession session) {
        }

        @Override
        public void onSessionStartFailed(CastSession session, int error) {
        }

        @Override
        public void onSessionEnding(CastSession session) {
        }

        @Override
        public void onSessionResuming(CastSession session, String sessionId) {
        }

        @Override
        public void onSessionResumeFailed(CastSession session, int error) {
        }

        @Override
        public void onSessionSuspended(CastSession session, int reason) {
        }
    };

    PlayerManager(Context context, PlayerView localPlayerView, PlayerControlView castControlView, Listener listener, CastContext castContext) {
        this.localPlayerView = localPlayerView;
        this.castControlView = castControlView;
        this.listener = listener;
        this.castContext = castContext;
        localPlayer = new ExoPlayer.Builder(context).build();
        localPlayerView.setPlayer(localPlayer);
        castContext.getSessionManager().addSessionManagerListener(sessionListener, CastSession.class);
        // A session may already be connected before the listener was added, so the control view's
        // visibility is set once here as well.
        castControlView.setVisibility(castSession() != null ? View.VISIBLE : View.GONE);
    }

    /**
     * A session that exists but is not connected counts as none, so play and dispatchKeyEvent fall
     * back to the local player.
     */
    private CastSession castSession() {
        CastSession session = castContext.getSessionManager().getCurrentCastSession();
        return session != null && session.isConnected() ? session : null;
    }

    /**
     * Replaces both lists with the same items so their indexes stay aligned. currentItemIndex is
     * not changed here.
     */
    void setMediaQueue(List<MediaItem> items) {
        mediaQueue.clear();
        mediaQueue.addAll(items);
        localPlayer.setMediaItems(items);
        localPlayer.prepare();
    }

    /**
     * Appends to both lists, so the new item gets the same index in each.
     */
    void addItem(MediaItem item) {
        mediaQueue.add(item);
        localPlayer.addMediaItem(item);
    }

    /**
     * Plays the item at the index, on the receiver while casting.
     */
    void selectQueueItem(int index) {
        // An out-of-range index is ignored without calling the listener. With an empty queue,
        // every index is out of range.
        if (index < 0 || index >= mediaQueue.size()) {
            return;
        }
        int previous = currentItemIndex;
        currentItemIndex = index;
        // A newly selected item always starts at 0. The listener then gets the old index, which is
        // -1 on the first selection.
        play(0);
        listener.onQueuePositionChanged(previous, index);
    }

    /**
     * Plays currentItemIndex at the given position. While casting, it pauses the local player and
     * loads the item on the receiver; otherwise it seeks the local playlist to that item and
     * position.
     */
    private void play(long position) {
        CastSession session = castSession();
        if (session != null) {
            localPlayer.pause();
            // true asks the receiver to start playing once loaded, at the given position in
            // milliseconds.
            session.getRemoteMediaClient().load(toMediaInfo(mediaQueue.get(currentItemIndex)), true, position);
        } else {
            localPlayer.seekTo(currentItemIndex, position);
            localPlayer.setPlayWhenReady(true);
        }
    }

    /**
     * Moves the playing item to the receiver when a session starts, and back when it ends.
     */
    private void switchPlayer() {
        boolean casting = castSession() != null;
        castControlView.setVisibility(casting ? View.VISIBLE : View.GONE);
        localPlayerView.setVisibility(casting ? View.GONE : View.VISIBLE);
        if (currentItemIndex >= 0) {
            // The position always comes from the local player. For example, at 90000 ms locally, a
            // session start loads the receiver at 90000. The local player stays paused at that
            // point while casting, so a later session end resumes locally from there.
            play(localPlayer.getCurrentPosition());
        }
    }

    /**
     * Builds the receiver's description of a queue item: the title when present, one text track
     * per subtitle, and the item's URI and MIME type. Items must carry a local configuration with
     * a URI.
     */
    private static MediaInfo toMediaInfo(MediaItem item) {
        MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        if (item.mediaMetadata.title != null) {
            metadata.putString(MediaMetadata.KEY_TITLE, item.mediaMetadata.title.toString());
        }
        List<MediaTrack> tracks = new ArrayList<>();
        for (MediaItem.SubtitleConfiguration subtitle : item.localConfiguration.subtitleConfigurations) {
            // Track ids follow list order starting at 1. Two subtitles get ids 1 and 2.
            tracks.add(new MediaTrack.Builder(tracks.size() + 1, MediaTrack.TYPE_TEXT)
                    .setName(subtitle.label)
                    .setSubtype(MediaTrack.SUBTYPE_SUBTITLES)
                    .setContentId(subtitle.uri.toString())
                    .setContentType(subtitle.mimeType)
                    .build());
        }
        return new MediaInfo.Builder(item.localConfiguration.uri.toString())
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType(item.localConfiguration.mimeType)
                .setMetadata(metadata)
                .setMediaTracks(tracks)
                .build();
    }

    /**
     * Keys go to whichever view is shown, using the same connected-session test that switchPlayer
     * uses.
     */
    boolean dispatchKeyEvent(KeyEvent event) {
        return castSession() != null ? castControlView.dispatchKeyEvent(event) : localPlayerView.dispatchKeyEvent(event);
    }

    void release() {
        // The listener is removed first, so no later session event calls switchPlayer on the
        // released player.
        castContext.getSessionManager().removeSessionManagerListener(sessionListener, CastSession.class);
        localPlayerView.setPlayer(null);
        localPlayer.release();
    }
}
