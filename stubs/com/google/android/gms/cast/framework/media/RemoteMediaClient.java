// Stand-in for play-services-cast-framework's RemoteMediaClient (not served): no receiver plays.
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaInfo;

/**
 * Keeps what was loaded so a test can read it: getMediaInfo() gives the loaded MediaInfo,
 * getApproximateStreamPosition() the start position (nothing plays, so it does not move) and
 * isPlaying() the autoplay flag. stop() clears all three. load and stop return nothing here; the
 * real ones return a PendingResult. The public constructor is the stand-in's own.
 */
public class RemoteMediaClient {
    private MediaInfo mediaInfo;
    private long position;
    private boolean playing;

    public RemoteMediaClient() {
    }

    public void load(MediaInfo mediaInfo, boolean autoplay, long playPosition) {
        this.mediaInfo = mediaInfo;
        this.playing = autoplay;
        this.position = playPosition;
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public long getApproximateStreamPosition() {
        return position;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void stop() {
        mediaInfo = null;
        position = 0;
        playing = false;
    }
}
