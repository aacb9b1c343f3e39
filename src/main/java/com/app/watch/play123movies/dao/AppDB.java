/*
 * Room database contract exposing movie and history DAO accessors.
 */
package com.app.watch.play123movies.dao;

import androidx.room.RoomDatabase;

public abstract class AppDB extends RoomDatabase {
    public abstract MovieDao movieDao();

    public abstract HistoryDao historyDao();

}
