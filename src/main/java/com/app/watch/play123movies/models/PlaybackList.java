/*
 * Holds the ordered sources of one video and moves them across a Parcel as a typed list of
 * VideoEntry. Each VideoEntry carries its URL, alias, subtitle tracks, resume position, and either
 * a premium flag or a server name. Only the resume position can change after construction.
 */
package com.app.watch.play123movies.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The playable sources of one video, in the order the player offers them.
 */
public class PlaybackList implements Parcelable {
    /**
     * The reference is final, but getVideos returns this same list, so callers share it and can
     * change its contents.
     */
    private final List<VideoEntry> videos;

    public PlaybackList(List<VideoEntry> videos) {
        this.videos = videos;
    }

    public List<VideoEntry> getVideos() {
        return videos;
    }

    /**
     * Rebuilds each entry through VideoEntry.CREATOR from what writeTypedList wrote. A null list
     * written there comes back as null.
     */
    protected PlaybackList(Parcel in) {
        videos = in.createTypedArrayList(VideoEntry.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(videos);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PlaybackList> CREATOR = new Creator<PlaybackList>() {
        @Override
        public PlaybackList createFromParcel(Parcel in) {
            return new PlaybackList(in);
        }

        @Override
        public PlaybackList[] newArray(int size) {
            return new PlaybackList[size];
        }
    };

    /**
     * One source: its URL, the video it belongs to, its subtitle tracks and where playback
     * resumes. The player's sources carry a premium flag, the cast screen's a server name.
     */
    public static class VideoEntry implements Parcelable {
        private final String url;
        private final String alias;
        private final List<VideoData> tracks;
        /**
         * The only non-final field, so a resume position can be updated in place after the entry
         * is built.
         */
        private long watchedLength;
        private final int premium;
        private final String name;

        /**
         * Used for player sources. watchedLength must not be null: it is unboxed into the long
         * parameter of the private constructor and throws NullPointerException there. name is left
         * null.
         */
        public VideoEntry(String url, String alias, List<VideoData> tracks, Long watchedLength, int premium) {
            this(url, alias, tracks, watchedLength, premium, null);
        }

        /**
         * Used for cast-screen sources. premium is fixed at 0 and name is kept.
         */
        public VideoEntry(String url, String alias, List<VideoData> tracks, long watchedLength, String name) {
            this(url, alias, tracks, watchedLength, 0, name);
        }

        /**
         * The two public constructors both end here. Each fills the one field its caller does not
         * supply with 0 or null.
         */
        private VideoEntry(String url, String alias, List<VideoData> tracks, long watchedLength, int premium, String name) {
            this.url = url;
            this.alias = alias;
            this.tracks = tracks;
            this.watchedLength = watchedLength;
            this.premium = premium;
            this.name = name;
        }

        public String getUrl() { return url; }

        public String getAlias() { return alias; }

        public long getWatchedLength() { return watchedLength; }

        public void setWatchedLength(long watchedLength) { this.watchedLength = watchedLength; }

        public int getPremium() { return premium; }

        /**
         * Reads in the same order writeToParcel writes: url, alias, tracks, watchedLength,
         * premium, name. tracks is read into a new ArrayList, and each track is rebuilt through
         * VideoData.CREATOR.
         */
        protected VideoEntry(Parcel in) {
            url = in.readString();
            alias = in.readString();
            tracks = new ArrayList<>();
            in.readTypedList(tracks, VideoData.CREATOR);
            watchedLength = in.readLong();
            premium = in.readInt();
            name = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
            dest.writeString(alias);
            dest.writeTypedList(tracks);
            dest.writeLong(watchedLength);
            dest.writeInt(premium);
            dest.writeString(name);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<VideoEntry> CREATOR = new Creator<VideoEntry>() {
            @Override
            public VideoEntry createFromParcel(Parcel in) {
                return new VideoEntry(in);
            }

            @Override
            public VideoEntry[] newArray(int size) {
                return new VideoEntry[size];
            }
        };
    }
}
