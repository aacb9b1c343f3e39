package com.app.watch.play123movies.dao;

import androidx.room.l0_2;
import androidx.room.o_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import s0.j_2;
import s0.k_2;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDB_Impl extends AppDB {
  private volatile MovieDao movieDao;

  private volatile HistoryDao historyDao;

  @Override
  protected o_2 g() {
    // Empty maps: no shadow tables or views. The listed names must match the tables created below.
    HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new o_2(this, _shadowTablesMap, _viewTables, "MoviesModel","HistoryModel" );
  }

  @Override
  protected k_2 h(androidx.room.f_2 config) {
    final l0_2 _openCallback = new l0_2(config, new l0_2.b_2(3) {
      @Override
      public void a(j_2 _db) {
        // Columns here must stay identical to the expectations built in g, or validation fails on
        // every open.
        _db.F("CREATE TABLE IF NOT EXISTS `MoviesModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `label` TEXT, `playableUrl` TEXT, `episode` TEXT, `isWatch` INTEGER NOT NULL, `title` TEXT, `time` INTEGER NOT NULL, `score` TEXT, `detailVideoUrl` TEXT, `nextPage` TEXT, `date` TEXT, `imgUrl` TEXT)");

        _db.F("CREATE TABLE IF NOT EXISTS `HistoryModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `parentAlias` TEXT, `watchedLength` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `isWatch` INTEGER NOT NULL, `episode` TEXT, `title` TEXT, `time` INTEGER NOT NULL, `score` TEXT, `detailVideoUrl` TEXT, `nextPage` TEXT, `date` TEXT, `imgUrl` TEXT)");
        _db.F("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must equal the first hash string passed to l0_2; change both together when the
        // schema changes.
        _db.F("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9ca1585e274f1c0e8feff607f2e8d58e')");
      }

      @Override
      public void b(j_2 _db) {
        // Drops both tables, losing all stored rows, before calling each registered callback.
        _db.F("DROP TABLE IF EXISTS `MoviesModel`");
        _db.F("DROP TABLE IF EXISTS `HistoryModel`");
        if (AppDB_Impl.this.h_4 != null) {
          for (int _i = 0, _size = AppDB_Impl.this.h_4.size(); _i < _size; _i++) {
            AppDB_Impl.this.h_4.get(_i).b(_db);
          }
        }
      }

      @Override
      public void c(j_2 _db) {
        if (AppDB_Impl.this.h_4 != null) {
          for (int _i = 0, _size = AppDB_Impl.this.h_4.size(); _i < _size; _i++) {
            AppDB_Impl.this.h_4.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(j_2 _db) {
        AppDB_Impl.this.a = _db;
        AppDB_Impl.this.o(_db);
        if (AppDB_Impl.this.h_4 != null) {
          for (int _i = 0, _size = AppDB_Impl.this.h_4.size(); _i < _size; _i++) {
            AppDB_Impl.this.h_4.get(_i).c(_db);
          }
        }
      }

      @Override
      public void e(j_2 _db) {
      }

      @Override
      public void f(j_2 _db) {
        q0.b_2.a(_db);
      }

      @Override
      public l0_2.c_2 g(j_2 _db) {
        // The third argument is true exactly for the columns declared NOT NULL, and the fourth is
        // 1 only for id. Capacities 12 and 13 are the column counts.
        final HashMap<String, q0.d_2.a_2> _columnsMoviesModel = new HashMap<String, q0.d_2.a_2>(12);
        _columnsMoviesModel.put("id", new q0.d_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsMoviesModel.put("label", new q0.d_2.a_2("label", "TEXT", false, 0, null, 1));
        _columnsMoviesModel.put("playableUrl", new q0.d_2.a_2("playableUrl", "TEXT", false, 0, null, 1));
        _columnsMoviesModel.put("episode", new q0.d_2.a_2("episode", "TEXT", false, 0, null, 1));
        _columnsMoviesModel.put("isWatch", new q0.d_2.a_2("isWatch", "INTEGER", true, 0, null, 1));
        _columnsMoviesModel.put("title", new q0.d_2.a_2("title", "TEXT", false, 0, null, 1));
        _columnsMoviesModel.put("time", new q0.d_2.a_2("time", "INTEGER", true, 0, null, 1));
        _columnsMoviesModel.put("score", new q0.d_2.a_2("score", "TEXT", false, 0, null, 1));
        _columnsMoviesModel.put("detailVideoUrl", new q0.d_2.a_2("detailVideoUrl", "TEXT", false, 0, null, 1));
        _columnsMoviesModel.put("nextPage", new q0.d_2.a_2("nextPage", "TEXT", false, 0, null, 1));
        _columnsMoviesModel.put("date", new q0.d_2.a_2("date", "TEXT", false, 0, null, 1));
        _columnsMoviesModel.put("imgUrl", new q0.d_2.a_2("imgUrl", "TEXT", false, 0, null, 1));
        final HashSet<q0.d_2.c_2> _foreignKeysMoviesModel = new HashSet<q0.d_2.c_2>(0);
        final HashSet<q0.d_2.e_2> _indicesMoviesModel = new HashSet<q0.d_2.e_2>(0);
        final q0.d_2 _infoMoviesModel = new q0.d_2("MoviesModel", _columnsMoviesModel, _foreignKeysMoviesModel, _indicesMoviesModel);
        final q0.d_2 _existingMoviesModel = q0.d_2.a(_db, "MoviesModel");
        // The first mismatch returns failure with expected and found descriptions, so HistoryModel
        // is not checked.
        if (!_infoMoviesModel.equals(_existingMoviesModel)) {
          return new l0_2.c_2(false, "MoviesModel(com.app.watch.play123movies.models.MoviesModel).\n"
                  + " Expected:\n" + _infoMoviesModel + "\n"
                  + " Found:\n" + _existingMoviesModel);
        }
        final HashMap<String, q0.d_2.a_2> _columnsHistoryModel = new HashMap<String, q0.d_2.a_2>(13);
        _columnsHistoryModel.put("id", new q0.d_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsHistoryModel.put("parentAlias", new q0.d_2.a_2("parentAlias", "TEXT", false, 0, null, 1));
        _columnsHistoryModel.put("watchedLength", new q0.d_2.a_2("watchedLength", "INTEGER", true, 0, null, 1));
        _columnsHistoryModel.put("duration", new q0.d_2.a_2("duration", "INTEGER", true, 0, null, 1));
        _columnsHistoryModel.put("isWatch", new q0.d_2.a_2("isWatch", "INTEGER", true, 0, null, 1));
        _columnsHistoryModel.put("episode", new q0.d_2.a_2("episode", "TEXT", false, 0, null, 1));
        _columnsHistoryModel.put("title", new q0.d_2.a_2("title", "TEXT", false, 0, null, 1));
        _columnsHistoryModel.put("time", new q0.d_2.a_2("time", "INTEGER", true, 0, null, 1));
        _columnsHistoryModel.put("score", new q0.d_2.a_2("score", "TEXT", false, 0, null, 1));
        _columnsHistoryModel.put("detailVideoUrl", new q0.d_2.a_2("detailVideoUrl", "TEXT", false, 0, null, 1));
        _columnsHistoryModel.put("nextPage", new q0.d_2.a_2("nextPage", "TEXT", false, 0, null, 1));
        _columnsHistoryModel.put("date", new q0.d_2.a_2("date", "TEXT", false, 0, null, 1));
        _columnsHistoryModel.put("imgUrl", new q0.d_2.a_2("imgUrl", "TEXT", false, 0, null, 1));
        final HashSet<q0.d_2.c_2> _foreignKeysHistoryModel = new HashSet<q0.d_2.c_2>(0);
        final HashSet<q0.d_2.e_2> _indicesHistoryModel = new HashSet<q0.d_2.e_2>(0);
        final q0.d_2 _infoHistoryModel = new q0.d_2("HistoryModel", _columnsHistoryModel, _foreignKeysHistoryModel, _indicesHistoryModel);
        final q0.d_2 _existingHistoryModel = q0.d_2.a(_db, "HistoryModel");
        if (!_infoHistoryModel.equals(_existingHistoryModel)) {
          return new l0_2.c_2(false, "HistoryModel(com.app.watch.play123movies.models.HistoryModel).\n"
                  + " Expected:\n" + _infoHistoryModel + "\n"
                  + " Found:\n" + _existingHistoryModel);
        }
        // Success only when both tables match.
        return new l0_2.c_2(true, null);
      }
    }, "9ca1585e274f1c0e8feff607f2e8d58e", "0b547111c108691a55a6eb9357e3749a");
    final k_2.b_2 _sqliteConfig = k_2.b_2.a(config.a).c(config.b).b(_openCallback).a();
    final k_2 _helper = config.c.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each DAO maps to the converter list its implementation reports.
    _typeConvertersMap.put(MovieDao.class, MovieDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(HistoryDao.class, HistoryDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<Object>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<Object>> _autoMigrationSpecsSet = new HashSet<Class<Object>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<p0.a_2> j(Map<Class<Object>, Object> autoMigrationSpecs) {
    // No automatic migrations; the 1→2 and 2→3 steps are supplied by DatabaseManager.
    final List<p0.a_2> _autoMigrations = Arrays.asList(new p0.a_2[0]);
    return _autoMigrations;
  }

  @Override
  public MovieDao movieDao() {
    // The volatile field lets this unlocked read see only a fully built object; the locked recheck
    // ensures one MovieDaoImpl per database.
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
    // Same double-checked creation as movieDao, for HistoryDaoImpl.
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
