/*
 * Looks up, adds and updates watch positions keyed by episode alias.
 */
package com.galrodex.videoplayer.data.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.app.watch.play123movies.models.WatchHistoryEntry;

/**
 * The player's access to watch positions, by episode alias.
 */
@Dao
public interface WatchProgressDao {
    /**
     * Returns null when no row has this key.
     */
    @Query("SELECT * FROM WatchHistoryEntry WHERE `key` = :alias LIMIT 1")
    WatchHistoryEntry findByAlias(String alias);

    /**
     * Ignored when the key exists, so callers use updateWatchedLength to change a stored position.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(WatchHistoryEntry entry);

    /**
     * Touches only an existing row. If no row has the alias, nothing is stored, so insert must
     * come first.
     */
    @Query("UPDATE WatchHistoryEntry SET watchedLength = :watchedLength WHERE `key` = :alias")
    void updateWatchedLength(String alias, long watchedLength);
}
