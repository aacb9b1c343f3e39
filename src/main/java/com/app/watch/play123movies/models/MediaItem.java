/*
 * Mutable row object both DAOs fill from a cursor and read when binding. Each field maps to the
 * column of the same name, so renaming one means changing MediaItemTableDao's column lists or a
 * subclass's. Fields for columns the current table lacks keep their Java defaults: null, 0 or
 * false.
 */
package com.app.watch.play123movies.models;

/**
 * A row of the favourites table (MoviesModel) or the history table (HistoryModel). Each table
 * stores only its own columns: label and playableUrl are MoviesModel's, parentAlias, watchedLength
 * and duration are HistoryModel's. id is the row's primary key (0 until stored).
 */
public class MediaItem {
    /**
     * Held as int though the cursor gives a long; an id of 0 is bound as NULL on insert.
     */
    private int id;
    private String label;
    private String playableUrl;
    private String parentAlias;
    /**
     * HistoryModel integer columns; 0 when never set.
     */
    private long watchedLength;
    private long duration;
    /**
     * Read through isWatch() and written through setWatch(), which the DAOs call.
     */
    private boolean isWatch;
    private String episode;
    /**
     * MoviesModel's lookup key; several rows may share one, and findByTitle returns only one of
     * them.
     */
    private String title;
    /**
     * A long field, so unlike the text fields it is never null; 0 when unset.
     */
    private long time;
    private String score;
    /**
     * HistoryModel's lookup key; deleteByUrl removes every row that has it.
     */
    private String detailVideoUrl;
    private String nextPage;
    private String date;
    private String imgUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPlayableUrl() {
        return playableUrl;
    }

    public void setPlayableUrl(String playableUrl) {
        this.playableUrl = playableUrl;
    }

    public String getParentAlias() {
        return parentAlias;
    }

    public void setParentAlias(String parentAlias) {
        this.parentAlias = parentAlias;
    }

    public long getWatchedLength() {
        return watchedLength;
    }

    public void setWatchedLength(long watchedLength) {
        this.watchedLength = watchedLength;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isWatch() {
        return isWatch;
    }

    /**
     * query passes true for any non-zero stored value.
     */
    public void setWatch(boolean watch) {
        isWatch = watch;
    }

    public String getEpisode() {
        return episode;
    }

    public void setEpisode(String episode) {
        this.episode = episode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getDetailVideoUrl() {
        return detailVideoUrl;
    }

    public void setDetailVideoUrl(String detailVideoUrl) {
        this.detailVideoUrl = detailVideoUrl;
    }

    public String getNextPage() {
        return nextPage;
    }

    public void setNextPage(String nextPage) {
        this.nextPage = nextPage;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
