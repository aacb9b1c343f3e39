/*
 * A Parcelable holder of four strings describing one video. writeToParcel and the Parcel
 * constructor must keep the same order, videoId, title, subtitleUrl, streamUrl, or values land in
 * the wrong fields. The no-arg constructor leaves all four null.
 */
package com.app.watch.play123movies.models;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoData implements  Parcelable{
    /**
     * streamUrl has no getter or setter, so callers read and write the public field directly.
     */
    public String videoId,title,subtitleUrl,streamUrl;
    public VideoData(String _id, String _title, String _subtitleUrl,String _streamUrl){
        videoId = _id;
        title =  _title;
        subtitleUrl =  _subtitleUrl;
        streamUrl=_streamUrl;
    }

    public String getSubtitleUrl() {
        return subtitleUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setSubtitleUrl(String subtitleUrl) {
        this.subtitleUrl = subtitleUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    @Override
    public String toString() {
        // Returns only the title, which may be null when built through the no-arg constructor.
        return title;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in the Parcel constructor.
        dest.writeString(videoId);
        dest.writeString(title);
        dest.writeString(subtitleUrl);
        dest.writeString(streamUrl);
    }

    public VideoData() {
    }

    protected VideoData(Parcel in) {
        videoId = in.readString();
        title = in.readString();
        subtitleUrl = in.readString();
        streamUrl = in.readString();
    }



    public static final Parcelable.Creator<VideoData> CREATOR = new Parcelable.Creator<VideoData>() {
        @Override
        public VideoData createFromParcel(Parcel source) {
            return new VideoData(source);
        }

        @Override
        public VideoData[] newArray(int size) {
            return new VideoData[size];
        }
    };
}
