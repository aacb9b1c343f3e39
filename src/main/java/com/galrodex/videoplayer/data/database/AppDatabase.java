/*
 * Room database holding the WatchHistoryEntry table, reached through two DAOs over the same rows.
 * Companion keeps one instance for the process. The schema is declared as version 1 with no
 * exported schema, so changing WatchHistoryEntry needs a version bump and a migration.
 */
package com.galrodex.videoplayer.data.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.app.watch.play123movies.models.WatchHistoryEntry;

/**
 * The player's watch-progress database. Callers use it on the main thread.
 */
@Database(entities = {WatchHistoryEntry.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    private static final String NAME = "watch_progress.db";

    public static final Companion Companion = new Companion();

    public abstract WatchProgressDao watchProgressDao();

    public abstract WatchHistoryDao watchHistoryDao();

    /**
     * Holds the process's one instance, built on first use.
     */
    public static final class Companion {
        private AppDatabase instance;

        private Companion() {
        }

        /**
         * synchronized, so two threads arriving at first use cannot build two instances. The
         * application context is used so that no activity is held by the instance.
         */
        public synchronized AppDatabase getInstance(Context context) {
            if (instance == null) {
                // allowMainThreadQueries stops Room from rejecting DAO calls made on the main
                // thread.
                instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, NAME)
                        .allowMainThreadQueries()
                        .build();
            }
            return instance;
        }
    }
}
