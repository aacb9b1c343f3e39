/*
 * Room database implementation at schema version 3 with two tables, MoviesModel and HistoryModel.
 * createOpenHelper hands Room a delegate that creates or drops the tables, forwards lifecycle
 * events to registered callbacks, and checks on open that each table's columns match the expected
 * layout. The DAOs are created lazily, once per database object, using double-checked locking on
 * volatile fields. clearAllTables empties both tables in one transaction, then checkpoints the
 * write-ahead log and vacuums the file.
 */
package com.app.watch.play123movies.dao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDB_Impl extends AppDB {
  // volatile so the unlocked first read in movieDao() sees a fully built instance published by
  // another thread.
  private volatile MovieDao movieDao;

  private volatile HistoryDao historyDao;

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The tracker watches exactly these two tables; the names must match those created in
    // createAllTables, and the empty maps mean there are no shadow tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "MoviesModel","HistoryModel" );
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Version 3 is the target that the 1 to 2 and 2 to 3 migrations in DatabaseManager lead to;
    // the two hash strings after the delegate are compared with the hash stored in
    // room_master_table on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Columns here must stay identical to the expectations built in onValidateSchema, or
        // validation fails on every open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MoviesModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `label` TEXT, `playableUrl` TEXT, `episode` TEXT, `isWatch` INTEGER NOT NULL, `title` TEXT, `time` INTEGER NOT NULL, `score` TEXT, `detailVideoUrl` TEXT, `nextPage` TEXT, `date` TEXT, `imgUrl` TEXT)");

        // Same shared columns as MoviesModel but without label and playableUrl, and adding
        // parentAlias, watchedLength and duration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `HistoryModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `parentAlias` TEXT, `watchedLength` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `isWatch` INTEGER NOT NULL, `episode` TEXT, `title` TEXT, `time` INTEGER NOT NULL, `score` TEXT, `detailVideoUrl` TEXT, `nextPage` TEXT, `date` TEXT, `imgUrl` TEXT)");
        // Bookkeeping table where Room keeps the schema identity hash of this database file.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must equal the first hash string passed to RoomOpenHelper; change both together
        // when the schema changes.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9ca1585e274f1c0e8feff607f2e8d58e')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `MoviesModel`");
        _db.execSQL("DROP TABLE IF EXISTS `HistoryModel`");
        // mCallbacks is null when no callbacks were registered, so each callback loop checks for
        // null first.
        if (AppDB_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDB_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDB_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Runs only for a newly created database file, after createAllTables.
        if (AppDB_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDB_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDB_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database reference and invalidation tracker are set up before user callbacks run, so
        // a callback that queries sees a ready database.
        AppDB_Impl.this.mDatabase = _db;
        AppDB_Impl.this.internalInitInvalidationTracker(_db);
        if (AppDB_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDB_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDB_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes any full-text-search sync triggers before migrations change tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Column arguments are name, SQL type, not-null flag, primary-key position (0 means not
        // part of the key), default value and origin; id, for example, is INTEGER, not null and
        // first key column, matching its definition in createAllTables.
        final HashMap<String, TableInfo.Column> _columnsMoviesModel = new HashMap<String, TableInfo.Column>(12);
        _columnsMoviesModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsMoviesModel.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, 1));
        _columnsMoviesModel.put("playableUrl", new TableInfo.Column("playableUrl", "TEXT", false, 0, null, 1));
        _columnsMoviesModel.put("episode", new TableInfo.Column("episode", "TEXT", false, 0, null, 1));
        _columnsMoviesModel.put("isWatch", new TableInfo.Column("isWatch", "INTEGER", true, 0, null, 1));
        _columnsMoviesModel.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsMoviesModel.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
        _columnsMoviesModel.put("score", new TableInfo.Column("score", "TEXT", false, 0, null, 1));
        _columnsMoviesModel.put("detailVideoUrl", new TableInfo.Column("detailVideoUrl", "TEXT", false, 0, null, 1));
        _columnsMoviesModel.put("nextPage", new TableInfo.Column("nextPage", "TEXT", false, 0, null, 1));
        _columnsMoviesModel.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, 1));
        _columnsMoviesModel.put("imgUrl", new TableInfo.Column("imgUrl", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMoviesModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMoviesModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMoviesModel = new TableInfo("MoviesModel", _columnsMoviesModel, _foreignKeysMoviesModel, _indicesMoviesModel);
        final TableInfo _existingMoviesModel = TableInfo.read(_db, "MoviesModel");
        // On any difference the open fails with a message listing the expected and the found table
        // side by side.
        if (!_infoMoviesModel.equals(_existingMoviesModel)) {
          return new RoomOpenHelper.ValidationResult(false, "MoviesModel(com.app.watch.play123movies.models.MoviesModel).\n"
                  + " Expected:\n" + _infoMoviesModel + "\n"
                  + " Found:\n" + _existingMoviesModel);
        }
        // Capacity 13 matches the thirteen HistoryModel columns.
        final HashMap<String, TableInfo.Column> _columnsHistoryModel = new HashMap<String, TableInfo.Column>(13);
        _columnsHistoryModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsHistoryModel.put("parentAlias", new TableInfo.Column("parentAlias", "TEXT", false, 0, null, 1));
        _columnsHistoryModel.put("watchedLength", new TableInfo.Column("watchedLength", "INTEGER", true, 0, null, 1));
        _columnsHistoryModel.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
        _columnsHistoryModel.put("isWatch", new TableInfo.Column("isWatch", "INTEGER", true, 0, null, 1));
        _columnsHistoryModel.put("episode", new TableInfo.Column("episode", "TEXT", false, 0, null, 1));
        _columnsHistoryModel.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsHistoryModel.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
        _columnsHistoryModel.put("score", new TableInfo.Column("score", "TEXT", false, 0, null, 1));
        _columnsHistoryModel.put("detailVideoUrl", new TableInfo.Column("detailVideoUrl", "TEXT", false, 0, null, 1));
        _columnsHistoryModel.put("nextPage", new TableInfo.Column("nextPage", "TEXT", false, 0, null, 1));
        _columnsHistoryModel.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, 1));
        _columnsHistoryModel.put("imgUrl", new TableInfo.Column("imgUrl", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHistoryModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHistoryModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHistoryModel = new TableInfo("HistoryModel", _columnsHistoryModel, _foreignKeysHistoryModel, _indicesHistoryModel);
        final TableInfo _existingHistoryModel = TableInfo.read(_db, "HistoryModel");
        if (!_infoHistoryModel.equals(_existingHistoryModel)) {
          return new RoomOpenHelper.ValidationResult(false, "HistoryModel(com.app.watch.play123movies.models.HistoryModel).\n"
                  + " Expected:\n" + _infoHistoryModel + "\n"
                  + " Found:\n" + _existingHistoryModel);
        }
        // Reached only when both tables match their expected layout.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "9ca1585e274f1c0e8feff607f2e8d58e", "0b547111c108691a55a6eb9357e3749a");
    // The file name and the open callback come from Room's configuration; the configured factory
    // builds the actual SQLite helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless main-thread queries are allowed, as DatabaseManager allows
    // them.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `MoviesModel`");
      _db.execSQL("DELETE FROM `HistoryModel`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after endTransaction in finally so the log is checkpointed even if a delete failed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        // VACUUM cannot run inside a transaction, so it is skipped while an enclosing transaction
        // is still open.
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(MovieDao.class, MovieDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(HistoryDao.class, HistoryDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty: schema changes are handled only by the manual migrations registered in
    // DatabaseManager.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  @Override
  public MovieDao movieDao() {
    // Fast path without locking; the synchronized block re-checks so that two threads racing here
    // still build only one DAO.
    if (movieDao != null) {
      return movieDao;
    } else {
      synchronized(this) {
        if(movieDao == null) {
          movieDao = new MovieDaoImpl(this);
        }
        return movieDao;
      }
    }
  }

  @Override
  public HistoryDao historyDao() {
    if (historyDao != null) {
      return historyDao;
    } else {
      synchronized(this) {
        if(historyDao == null) {
          historyDao = new HistoryDaoImpl(this);
        }
        return historyDao;
      }
    }
  }
}
