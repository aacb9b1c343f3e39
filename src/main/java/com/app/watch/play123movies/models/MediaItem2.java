/*
 * Carries one title or episode between screens. It is filled either from JSON through the
 * @JsonField names or through the setters, then flattened into a Parcel and rebuilt field by field
 * through CREATOR. The Parcel holds values only, with no names, so writeToParcel and the Parcel
 * constructor must list the fields in the same order. type alone decides isMovie and isSeries.
 */
package com.app.watch.play123movies.models;

import android.os.Parcel;
import android.os.Parcelable;

import json.JsonField;

/**
 * A title as the screens hand it to one another: in intents, in the player and in the lists.
 */
public class MediaItem2 implements Parcelable {

    @JsonField("title")
    private String title;

    @JsonField("img_url")
    private String imgUrl;

    @JsonField("detail_url")
    private String detailVideoUrl;

    @JsonField("date")
    private String date;

    @JsonField("time")
    private long time;

    @JsonField("next_page")
    private String nextPage;

    @JsonField("episode")
    private String episode;

    @JsonField("parent_alias")
    private String parentAlias;

    @JsonField("parent_name")
    private String parentName;

    @JsonField("selected_alias")
    private String selectedAlias;

    /**
     * Starts as an empty string rather than null for a new item or JSON without the key. After a
     * parcel round trip it holds whatever was written, null included.
     */
    @JsonField("quality")
    private String qualityM = "";

    @JsonField("quality_eps")
    private String qualityEps = "";

    /**
     * 1 marks a movie. Every other value, including the default 0, makes isSeries true.
     */
    @JsonField("type")
    private int type;

    /**
     * Not a Parcel boolean: writeToParcel stores it as the int 1 or 0, and the Parcel constructor
     * turns any non-zero value back into true.
     */
    @JsonField("watch")
    private boolean watch;

    @JsonField("parent_id")
    public String parentId;

    public MediaItem2() {
    }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getImgUrl() { return imgUrl; }

    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }

    public String getDetailVideoUrl() { return detailVideoUrl; }

    public void setDetailVideoUrl(String detailVideoUrl) { this.detailVideoUrl = detailVideoUrl; }

    public String getDate() { return date; }

    public void setDate(String date) { this.date = date; }

    public long getTime() { return time; }

    public void setTime(long time) { this.time = time; }

    /**
     * nextPage has no setter, so it only gets a value from JSON or from a Parcel.
     */
    public String getNextPage() { return nextPage; }

    public String getEpisode() { return episode; }

    public void setEpisode(String episode) { this.episode = episode; }

    public String getParentAlias() { return parentAlias; }

    public void setParentAlias(String parentAlias) { this.parentAlias = parentAlias; }

    public String getParentName() { return parentName; }

    public void setParentName(String parentName) { this.parentName = parentName; }

    public String getSelectedAlias() { return selectedAlias; }

    public void setSelectedAlias(String selectedAlias) { this.selectedAlias = selectedAlias; }

    public String getQualityM() { return qualityM; }

    public String getQualityEps() { return qualityEps; }

    public void setType(int type) { this.type = type; }

    public boolean isMovie() { return type == 1; }

    /**
     * This is simply the negation of isMovie. A MediaItem2 whose type was never set (0) counts as
     * a series.
     */
    public boolean isSeries() { return !isMovie(); }

    public void setWatch(boolean watch) { this.watch = watch; }

    /**
     * Reads exactly the sequence that writeToParcel writes, one read per write. A field added to
     * one method and not the other shifts every later value into the wrong field.
     */
    protected MediaItem2(Parcel in) {
        title = in.readString();
        imgUrl = in.readString();
        detailVideoUrl = in.readString();
        date = in.readString();
        time = in.readLong();
        nextPage = in.readString();
        episode = in.readString();
        parentAlias = in.readString();
        parentName = in.readString();
        selectedAlias = in.readString();
        qualityM = in.readString();
        qualityEps = in.readString();
        type = in.readInt();
        watch = in.readInt() != 0;
        parentId = in.readString();
    }

    /**
     * Any new field must be added here and in the Parcel constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(imgUrl);
        dest.writeString(detailVideoUrl);
        dest.writeString(date);
        dest.writeLong(time);
        dest.writeString(nextPage);
        dest.writeString(episode);
        dest.writeString(parentAlias);
        dest.writeString(parentName);
        dest.writeString(selectedAlias);
        dest.writeString(qualityM);
        dest.writeString(qualityEps);
        dest.writeInt(type);
        dest.writeInt(watch ? 1 : 0);
        dest.writeString(parentId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaItem2> CREATOR = new Creator<MediaItem2>() {
        @Override
        public MediaItem2 createFromParcel(Parcel in) {
            return new MediaItem2(in);
        }

        @Override
        public MediaItem2[] newArray(int size) {
            return new MediaItem2[size];
        }
    };
}
