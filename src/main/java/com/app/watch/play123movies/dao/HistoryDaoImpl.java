/*
 * Binds the shared table code to HistoryModel, with lookups and deletes by detailVideoUrl. The
 * three names passed to the constructor and the array from ownValues must stay in the same order,
 * since the base class pairs them by position when binding INSERT and UPDATE; readOwn fills the
 * same three fields back from each row.
 */
package com.app.watch.play123movies.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import com.app.watch.play123movies.models.MediaItem;

import java.util.List;

/**
 * HistoryDao on the history table HistoryModel, whose own columns are parentAlias, watchedLength
 * and duration. Rows are looked up by detailVideoUrl; getAll lists the newest row first.
 */
public final class HistoryDaoImpl extends MediaItemTableDao implements HistoryDao {
    public HistoryDaoImpl(RoomDatabase __db) {
        super(__db, "HistoryModel", "detailVideoUrl", "parentAlias", "watchedLength", "duration");
    }

    @Override
    protected Object[] ownValues(MediaItem item) {
        return new Object[] {item.getParentAlias(), item.getWatchedLength(), item.getDuration()};
    }

    @Override
    protected void readOwn(Cursor cursor, MediaItem item) {
        item.setParentAlias(text(cursor, "parentAlias"));
        item.setWatchedLength(number(cursor, "watchedLength"));
        item.setDuration(number(cursor, "duration"));
    }

    @Override
    public List<MediaItem> getAll() {
        // Highest id first; the base getAll leaves row order to SQLite.
        return query("SELECT * FROM `HistoryModel` ORDER BY `id` DESC");
    }

    @Override
    public MediaItem findByUrl(String detailVideoUrl) {
        return findByKey(detailVideoUrl);
    }

    @Override
    public void deleteByUrl(String detailVideoUrl) {
        deleteByKey(detailVideoUrl);
    }
}
