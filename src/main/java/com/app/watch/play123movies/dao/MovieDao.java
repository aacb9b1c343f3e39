/*
 * Data access contract for stored media items: lookup and delete by title, insert, update, delete,
 * list all.
 */
package com.app.watch.play123movies.dao;

import com.app.watch.play123movies.models.MediaItem;

import java.util.List;

public interface MovieDao {
    void deleteAll();

    MediaItem findByTitle(String title);

    void insert(MediaItem mediaItem);

    void update(MediaItem mediaItem);

    void delete(MediaItem mediaItem);

    void deleteByTitle(String title);

    List<MediaItem> getAll();
}
