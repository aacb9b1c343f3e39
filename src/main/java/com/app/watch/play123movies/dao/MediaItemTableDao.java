/*
 * Builds each table's write statements once, in the constructor, from the table name and columns;
 * execute binds arguments and runs each write in its own transaction. query turns every cursor row
 * into a MediaItem, filling the shared columns itself and the subclass's through readOwn. Column
 * order ties the constructor, values() and the statements together: id, then own columns, then
 * SHARED_COLUMNS.
 */
package com.app.watch.play123movies.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.app.watch.play123movies.models.MediaItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Room statement code for one table of MediaItem rows, shared by MovieDaoImpl (MoviesModel) and
 * HistoryDaoImpl (HistoryModel). Both tables are keyed by `id` and hold the same columns but a few
 * of their own, which the subclass binds and reads. Values are bound as parameters.
 */
abstract class MediaItemTableDao {
    /** The columns both tables hold besides `id`. */
    private static final List<String> SHARED_COLUMNS = Arrays.asList("isWatch", "episode", "title", "time",
            "score", "detailVideoUrl", "nextPage", "date", "imgUrl");

    private final RoomDatabase __db;
    private final String table;
    private final String keyColumn;
    private final SharedSQLiteStatement __preparedStmtOfInsert;
    private final SharedSQLiteStatement __preparedStmtOfUpdate;
    private final SharedSQLiteStatement __preparedStmtOfDelete;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    private final SharedSQLiteStatement __preparedStmtOfDeleteByKey;

    /**
     * keyColumn is the column findByKey and deleteByKey look up; ownColumns are the table's own
     * columns, in the order ownValues gives their values.
     */
    MediaItemTableDao(RoomDatabase __db, String table, String keyColumn, String... ownColumns) {
        this.__db = __db;
        this.table = table;
        this.keyColumn = keyColumn;
        // Own columns go first to match values(): for HistoryModel the list is parentAlias,
        // watchedLength, duration and the nine shared columns, twelve in all.
        final List<String> columns = new ArrayList<>(Arrays.asList(ownColumns));
        columns.addAll(SHARED_COLUMNS);
        // nullif(?, 0) binds an id of 0 as NULL, so an unsaved item is inserted without an
        // explicit key; with twelve columns there are thirteen placeholders, matching the thirteen
        // values from values(). OR ABORT makes a constraint violation throw.
        __preparedStmtOfInsert = statement("INSERT OR ABORT INTO `" + table + "` (`id`,`" + String.join("`,`", columns)
                + "`) VALUES (nullif(?, 0)" + String.join("", Collections.nCopies(columns.size(), ",?")) + ")");
        // id is written back with its own value and is needed again in the WHERE, so
        // HistoryModel's statement takes 13 + 1 = 14 binds; update appends the id for the last
        // one.
        __preparedStmtOfUpdate = statement("UPDATE OR ABORT `" + table + "` SET `id` = ?,`" + String.join("` = ?,`", columns)
                + "` = ? WHERE `id` = ?");
        __preparedStmtOfDelete = statement("DELETE FROM `" + table + "` WHERE `id` = ?");
        __preparedStmtOfDeleteAll = statement("DELETE FROM `" + table + "`");
        // Removes every row with that key, whereas findByKey returns just one.
        __preparedStmtOfDeleteByKey = statement("DELETE FROM `" + table + "` WHERE `" + keyColumn + "` = ?");
    }

    /** No type converters: every column is a String, long or boolean. */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /** The values of the table's own columns, in the constructor's order. */
    protected abstract Object[] ownValues(MediaItem item);

    /** Sets the table's own columns on item from the cursor's current row. */
    protected abstract void readOwn(Cursor cursor, MediaItem item);

    public void insert(MediaItem mediaItem) {
        execute(__preparedStmtOfInsert, values(mediaItem).toArray());
    }

    public void update(MediaItem mediaItem) {
        final List<Object> values = values(mediaItem);
        // An id that matches no row changes nothing and raises no error.
        values.add(mediaItem.getId());
        execute(__preparedStmtOfUpdate, values.toArray());
    }

    public void delete(MediaItem mediaItem) {
        execute(__preparedStmtOfDelete, mediaItem.getId());
    }

    public void deleteAll() {
        execute(__preparedStmtOfDeleteAll);
    }

    public List<MediaItem> getAll() {
        // No ORDER BY, so row order is up to SQLite.
        return query("SELECT * FROM `" + table + "`");
    }

    /** The first row whose key column equals key, or null. */
    protected MediaItem findByKey(String key) {
        // With several rows sharing the key and no ORDER BY, which one comes back is up to SQLite.
        final List<MediaItem> rows = query("SELECT * FROM `" + table + "` WHERE `" + keyColumn + "` = ? LIMIT 1", key);
        return rows.isEmpty() ? null : rows.get(0);
    }

    protected void deleteByKey(String key) {
        execute(__preparedStmtOfDeleteByKey, key);
    }

    protected static String text(Cursor cursor, String column) {
        // Throws when the result lacks the column, so a table missing one of the mapped names
        // fails on the first read.
        final int index = CursorUtil.getColumnIndexOrThrow(cursor, column);
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    protected static long number(Cursor cursor, String column) {
        return cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, column));
    }

    private SharedSQLiteStatement statement(String sql) {
        return new SharedSQLiteStatement(__db) {
            @Override
            protected String createQuery() {
                return sql;
            }
        };
    }

    /** id, the table's own columns, then the shared ones. */
    private List<Object> values(MediaItem item) {
        final List<Object> values = new ArrayList<>();
        values.add(item.getId());
        values.addAll(Arrays.asList(ownValues(item)));
        // Must stay in SHARED_COLUMNS order: binding is by position, so a swapped pair would store
        // values in the wrong columns without an error.
        values.addAll(Arrays.asList(item.isWatch(), item.getEpisode(), item.getTitle(), item.getTime(),
                item.getScore(), item.getDetailVideoUrl(), item.getNextPage(), item.getDate(), item.getImgUrl()));
        return values;
    }

    private void execute(SharedSQLiteStatement statement, Object... args) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = statement.acquire();
        // SimpleSQLiteQuery.bind picks the bind by Java type: Integer and Long as integers,
        // Boolean as 1 or 0, String as text, null as NULL.
        SimpleSQLiteQuery.bind(_stmt, args);
        try {
            // Inside a transaction the caller already holds, this write commits only with that
            // outer one.
            __db.beginTransaction();
            try {
                // If this throws, setTransactionSuccessful is skipped, endTransaction rolls back,
                // and the outer finally still releases the statement.
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            statement.release(_stmt);
        }
    }

    protected List<MediaItem> query(String sql, String... args) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, args.length);
        SimpleSQLiteQuery.bind(_statement, args);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<MediaItem> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final MediaItem _item = new MediaItem();
                _item.setId((int) number(_cursor, "id"));
                // Any non-zero value reads as watched, matching the 1 that bind writes for true.
                _item.setWatch(number(_cursor, "isWatch") != 0);
                _item.setEpisode(text(_cursor, "episode"));
                _item.setTitle(text(_cursor, "title"));
                _item.setTime(number(_cursor, "time"));
                _item.setScore(text(_cursor, "score"));
                _item.setDetailVideoUrl(text(_cursor, "detailVideoUrl"));
                _item.setNextPage(text(_cursor, "nextPage"));
                _item.setDate(text(_cursor, "date"));
                _item.setImgUrl(text(_cursor, "imgUrl"));
                readOwn(_cursor, _item);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Cursor and query object are freed on success and exception alike; the returned list
            // holds plain objects that outlive them.
            _cursor.close();
            _statement.release();
        }
    }
}
