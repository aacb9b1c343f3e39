package com.app.watch.play123movies.dao;

import androidx.room.j0_2;

/**
 * Room database exposing both DAOs; AppDB_Impl implements it.
 */
public abstract class AppDB extends j0_2 {
    public abstract MovieDao movieDao();

    public abstract HistoryDao historyDao();

}
