/*
 * Process-wide holder of the single Room database, opened by name with main-thread queries
 * allowed. The two migrations chain version 1 to 2 to 3, so files at any earlier version reach the
 * current schema. The context passed on the first getInstance call is the one kept; later contexts
 * are ignored.
 */
package com.app.watch.play123movies.dao;

import android.content.Context;

import androidx.room.Room;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import decoder.StringDecoder;

public class DatabaseManager {
    private static DatabaseManager instance;
    private Context appContext;
    private AppDB database;
    /**
     * Runs only when the stored database is at version 1, executing two statements in order.
     */
    private Migration migration12 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            db.execSQL(StringDecoder.decode(-1394463134945106099L));
            db.execSQL(StringDecoder.decode(-1394463487132424371L));
        }
    };
    private Migration migration23 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            db.execSQL(StringDecoder.decode(-1394463817844906163L));
        }
    };

    private DatabaseManager(Context context) {
        this.appContext = context;
        this.database = Room.databaseBuilder(context, AppDB.class, StringDecoder.decode(-1394464062658042035L)).addMigrations(this.migration12, this.migration23).allowMainThreadQueries().build();
    }

    public static synchronized DatabaseManager getInstance(Context context) {
        synchronized (DatabaseManager.class) {
            if (instance == null) {
                instance = new DatabaseManager(context);
            }
        }
        return instance;
    }

    public AppDB getAppDatabase() {
        return this.database;
    }
}
