/*
 * Contract for the watch-history table: listing, inserting, updating and deleting rows, plus
 * lookup and delete by detailVideoUrl.
 */
package com.app.watch.play123movies.dao;

import com.app.watch.play123movies.models.MediaItem;

import java.util.List;

/**
 * Operations on the watch history's MediaItem records; HistoryDaoImpl supplies the implementation.
 */
public interface HistoryDao {
    List<MediaItem> getAll();

    void delete(MediaItem mediaItem);

    void deleteAll();

    /**
     * Null when no row has that URL.
     */
    MediaItem findByUrl(String detailVideoUrl);

    void deleteByUrl(String detailVideoUrl);

    void insert(MediaItem mediaItem);

    void update(MediaItem mediaItem);
}
