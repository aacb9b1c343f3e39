/*
 * Exercises the app's Room databases under Robolectric. It covers the history and favourites DAOs
 * of DatabaseManager's AppDB through insert, lookup, update and delete, AppDB's version and schema
 * check, and the watch-progress tables of AppDatabase. Thanks to the clearing and unique keys, the
 * tests do not depend on their order.
 */
package com.app.watch.play123movies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.room.Room;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.app.watch.play123movies.dao.AppDB;
import com.app.watch.play123movies.dao.DatabaseManager;
import com.app.watch.play123movies.dao.HistoryDao;
import com.app.watch.play123movies.dao.MovieDao;
import com.app.watch.play123movies.models.MediaItem;
import com.app.watch.play123movies.models.WatchHistoryEntry;
import com.galrodex.videoplayer.data.database.AppDatabase;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * DatabaseManager and AppDatabase are process singletons that outlive each test's app folder, so
 * every test clears its table first or uses keys of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    /**
     * The one context handed to both database singletons and to the copy built in the schema test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds an unsaved MediaItem with only the title and video URL set; each test adds other
     * fields as needed.
     */
    private static MediaItem item(String title, String url) {
        MediaItem item = new MediaItem();
        item.setTitle(title);
        item.setDetailVideoUrl(url);
        return item;
    }

    @Test
    public void historyRowsAreStoredFoundUpdatedAndDeleted() {
        HistoryDao dao = DatabaseManager.getInstance(context).getAppDatabase().historyDao();
        // Starts from an empty table, so the count of 3 below holds whatever earlier tests left
        // behind.
        dao.deleteAll();
        MediaItem first = item("First", "https://a/1");
        first.setParentAlias("first-alias");
        first.setTime(7L);
        dao.insert(first);
        dao.insert(item("Second", "https://a/2"));
        dao.insert(item("Third", "https://a/3"));
        assertEquals(3, dao.getAll().size());

        // findByUrl matches on the detail video URL and reads back the extra fields set before the
        // insert; an unknown URL returns null.
        MediaItem found = dao.findByUrl("https://a/1");
        assertEquals("First", found.getTitle());
        assertEquals("first-alias", found.getParentAlias());
        assertEquals(7L, found.getTime());
        assertNull(dao.findByUrl("https://a/none"));

        found.setDuration(90000L);
        found.setWatchedLength(30000L);
        dao.update(found);
        assertEquals(90000L, dao.findByUrl("https://a/1").getDuration());
        assertEquals(30000L, dao.findByUrl("https://a/1").getWatchedLength());
        // The count stays at 3 after the update, showing the row was changed in place rather than
        // added again.
        assertEquals(3, dao.getAll().size());

        // One row is removed by entity and one by URL, leaving only the third: 3 − 2 = 1.
        dao.delete(found);
        dao.deleteByUrl("https://a/2");
        List<MediaItem> left = dao.getAll();
        assertEquals(1, left.size());
        assertEquals("https://a/3", left.get(0).getDetailVideoUrl());
        dao.deleteAll();
        assertTrue(dao.getAll().isEmpty());
    }

    @Test
    public void favouriteRowsAreStoredFoundUpdatedAndDeleted() {
        MovieDao dao = DatabaseManager.getInstance(context).getAppDatabase().movieDao();
        // Cleared first, so the single row left after the deletion below is known to be "One".
        dao.deleteAll();
        MediaItem one = item("One", "https://b/1");
        one.setLabel("HD");
        one.setWatch(true);
        dao.insert(one);
        dao.insert(item("Two", "https://b/2"));

        // findByTitle returns the row with its label and watch flag as they were inserted.
        MediaItem found = dao.findByTitle("One");
        assertEquals("HD", found.getLabel());
        assertTrue(found.isWatch());
        found.setPlayableUrl("https://b/1.m3u8");
        dao.update(found);
        // The reread by title shows that update changed the stored playable URL.
        assertEquals("https://b/1.m3u8", dao.findByTitle("One").getPlayableUrl());

        dao.deleteByTitle("Two");
        assertNull(dao.findByTitle("Two"));
        assertEquals(1, dao.getAll().size());
        dao.deleteAll();
        assertTrue(dao.getAll().isEmpty());
    }

    @Test
    public void appDatabaseOpensAtVersionThreeAndPassesItsSchemaValidation() {
        AppDB appDb = DatabaseManager.getInstance(context).getAppDatabase();
        // getVersion reads SQLite's user_version, which Room sets to the database's declared
        // version, 3 here.
        assertEquals(3, appDb.getOpenHelper().getWritableDatabase().getVersion());

        // Room validates the schema on open only when room_master_table is missing: take it away
        // from a second copy and open that again, so AppDB_Impl checks the tables it created.
        AppDB copy = Room.databaseBuilder(context, AppDB.class, "validation-test").allowMainThreadQueries().build();
        copy.getOpenHelper().getWritableDatabase().execSQL("DROP TABLE room_master_table");
        // Closing the copy makes the next builder open the same file afresh and find the table
        // missing.
        copy.close();
        copy = Room.databaseBuilder(context, AppDB.class, "validation-test").allowMainThreadQueries().build();
        SupportSQLiteDatabase db = copy.getOpenHelper().getWritableDatabase();
        // The reopened copy still reports version 3, and a query through its history DAO succeeds
        // on the checked tables.
        assertEquals(3, db.getVersion());
        assertTrue(copy.historyDao().getAll().isEmpty());
        copy.close();
    }

    @Test
    public void watchProgressIsStoredAndUpdatedByKey() {
        AppDatabase db = AppDatabase.Companion.getInstance(context);
        // nanoTime makes the alias unique to this run, so rows left in the singleton database by
        // earlier runs cannot match, and the first lookups return null.
        String alias = "episode-" + System.nanoTime();
        assertNull(db.watchProgressDao().findByAlias(alias));
        assertNull(db.watchHistoryDao().find(alias));

        // Inserted with a watched length of 0, which reads back as 0.
        db.watchProgressDao().insert(new WatchHistoryEntry("kind", alias, 0L));
        assertEquals(0L, db.watchProgressDao().findByAlias(alias).watchedLength);

        // Changed through watchProgressDao and read back through watchHistoryDao: both DAOs see
        // the same entry for the alias, with its kind kept.
        db.watchProgressDao().updateWatchedLength(alias, 65000L);
        assertEquals(65000L, db.watchProgressDao().findByAlias(alias).watchedLength);
        assertEquals(65000L, db.watchHistoryDao().find(alias).watchedLength);
        assertEquals("kind", db.watchHistoryDao().find(alias).kind);
    }
}
