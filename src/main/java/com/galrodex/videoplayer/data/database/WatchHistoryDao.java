/*
 * Looks up and adds watch positions keyed by movie id, over the same table that WatchProgressDao
 * uses.
 */
package com.galrodex.videoplayer.data.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.app.watch.play123movies.models.WatchHistoryEntry;

/**
 * The cast screen's access to the same watch positions, by movie id.
 */
@Dao
public interface WatchHistoryDao {
    @Query("SELECT * FROM WatchHistoryEntry WHERE `key` = :id LIMIT 1")
    WatchHistoryEntry find(String id);

    /**
     * A row that already exists under the key is left untouched, so this never changes a stored
     * position.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(WatchHistoryEntry entry);
}
