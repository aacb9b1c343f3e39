package com.app.watch.play123movies.dao;

import android.content.Context;

import androidx.room.i0_2;

import s0.j_2;

import decoder.StringDecoder;

public class DatabaseManager {
    private static DatabaseManager instance;
    private Context appContext;
    private AppDB database;
    /**
     * These steps must chain without a gap from 1 up to version 3, the version AppDB_Impl expects.
     */
    private p0.a_2 migration12 = new p0.a_2(1, 2) {
        @Override
        public void a(j_2 db) {
            db.F(StringDecoder.decode(-1394463134945106099L));
            db.F(StringDecoder.decode(-1394463487132424371L));
        }
    };
    private p0.a_2 migration23 = new p0.a_2(2, 3) {
        @Override
        public void a(j_2 db) {
            db.F(StringDecoder.decode(-1394463817844906163L));
        }
    };

    private DatabaseManager(Context context) {
        this.appContext = context;
        this.database = (AppDB) i0_2.a(context, AppDB.class, StringDecoder.decode(-1394464062658042035L)).a(this.migration12, this.migration23).b().c();
    }

    /**
     * The first caller's context is kept for the whole process; contexts passed later are ignored.
     */
    public static synchronized DatabaseManager getInstance(Context context) {
        DatabaseManager databaseManager;
        synchronized (DatabaseManager.class) {
            if (instance == null) {
                instance = new DatabaseManager(context);
            }
            databaseManager = instance;
        }
        return databaseManager;
    }

    public AppDB getAppDatabase() {
        return this.database;
    }
}
