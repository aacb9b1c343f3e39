/*
 * Binds the shared table code to MoviesModel, with lookups and deletes by title. label and
 * playableUrl are named in the constructor and returned by ownValues in the same order, since the
 * base class binds them by position; readOwn reads them back.
 */
package com.app.watch.play123movies.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import com.app.watch.play123movies.models.MediaItem;

/**
 * MovieDao on the favourites table MoviesModel, whose own columns are label and playableUrl. Rows
 * are looked up by title.
 */
public final class MovieDaoImpl extends MediaItemTableDao implements MovieDao {
    public MovieDaoImpl(RoomDatabase __db) {
        super(__db, "MoviesModel", "title", "label", "playableUrl");
    }

    @Override
    protected Object[] ownValues(MediaItem item) {
        return new Object[] {item.getLabel(), item.getPlayableUrl()};
    }

    @Override
    protected void readOwn(Cursor cursor, MediaItem item) {
        item.setLabel(text(cursor, "label"));
        item.setPlayableUrl(text(cursor, "playableUrl"));
    }

    @Override
    public MediaItem findByTitle(String title) {
        // Null when no title matches.
        return findByKey(title);
    }

    @Override
    public void deleteByTitle(String title) {
        // Removes every row with that title.
        deleteByKey(title);
    }
}
