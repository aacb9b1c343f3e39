/*
 * One Room row per watch position. Both WatchProgressDao (by episode alias) and WatchHistoryDao
 * (by movie id) read and write this same table.
 */
package com.app.watch.play123movies.models;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The stored watch position of one video, in milliseconds, keyed by the player's episode alias
 * or the cast screen's movie id. kind is the label the caller passes first, stored as given.
 */
@Entity
public class WatchHistoryEntry {
    public String kind;

    /**
     * The only key. An episode alias and a movie id with the same text therefore share one row.
     */
    @PrimaryKey
    @NonNull
    public String key;

    /**
     * Milliseconds into the video.
     */
    public long watchedLength;

    public WatchHistoryEntry(String kind, @NonNull String key, long watchedLength) {
        this.kind = kind;
        this.key = key;
        this.watchedLength = watchedLength;
    }
}
