/*
 * Carries a title's related-videos and also-like lists between screens as one Parcelable. Each
 * list is written as a typed list of MediaItem2 and rebuilt through MediaItem2.CREATOR. The
 * getters return the stored lists themselves.
 */
package com.app.watch.play123movies.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The two lists of a title that the view-more screen shows: related videos and also-like.
 */
public class VideoDetails implements Parcelable {
    private final List<MediaItem2> relatedVideos;
    private final List<MediaItem2> alsoLike;

    public VideoDetails(List<MediaItem2> relatedVideos, List<MediaItem2> alsoLike) {
        this.relatedVideos = relatedVideos;
        this.alsoLike = alsoLike;
    }

    public List<MediaItem2> getRelatedVideos() {
        return relatedVideos;
    }

    public List<MediaItem2> getAlsoLike() {
        return alsoLike;
    }

    /**
     * Must read in the order writeToParcel writes, relatedVideos first and then alsoLike. Swapping
     * either side swaps the two lists.
     */
    protected VideoDetails(Parcel in) {
        relatedVideos = in.createTypedArrayList(MediaItem2.CREATOR);
        alsoLike = in.createTypedArrayList(MediaItem2.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as such and comes back as null, not as an empty list.
        dest.writeTypedList(relatedVideos);
        dest.writeTypedList(alsoLike);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoDetails> CREATOR = new Creator<VideoDetails>() {
        @Override
        public VideoDetails createFromParcel(Parcel in) {
            return new VideoDetails(in);
        }

        @Override
        public VideoDetails[] newArray(int size) {
            return new VideoDetails[size];
        }
    };
}
