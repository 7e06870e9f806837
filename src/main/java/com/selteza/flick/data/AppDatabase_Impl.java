/*
 * Room's generated implementation of AppDatabase. createOpenHelper wires a RoomOpenHelper delegate
 * that creates, drops, validates and opens the podcast_item and episode_item tables, then hands
 * that delegate to the SQLite open-helper factory from the configuration. When the database opens,
 * the delegate stores it and starts the invalidation tracker, which watches the same two tables
 * for change notifications. The two DAO getters each build their DAO lazily, at most once per
 * database object, and pass this database into it.
 */
package com.selteza.flick.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.selteza.flick.data.model.entities.dao.EpisodeDAO;
import com.selteza.flick.data.model.entities.dao.EpisodeDAO_Impl;
import com.selteza.flick.data.model.entities.dao.PodcastDAO;
import com.selteza.flick.data.model.entities.dao.PodcastDAO_Impl;

import java.util.HashMap;
import java.util.HashSet;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile, so a thread that sees a non-null value in the unlocked check also sees a fully built
   * DAO.
   */
  private volatile PodcastDAO _podcastDAO;

  private volatile EpisodeDAO _episodeDAO;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Schema version 1. The CREATE statements in createAllTables, the expected columns in validateMigration and the table names
    // in createInvalidationTracker must describe the same schema, or the check in validateMigration throws when the database is opened.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // link is the primary key, so two podcasts with the same link share one row; episodes is
        // held as a single TEXT value and may not be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `podcast_item` (`title` TEXT, `link` TEXT NOT NULL, `description` TEXT, `author` TEXT, `image` TEXT, `episodes` TEXT NOT NULL, `lastBuildDate` TEXT, PRIMARY KEY(`link`))");
        // Episodes are keyed by episode_track_url, which is the only NOT NULL column; every other
        // column may hold null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `episode_item` (`title` TEXT, `description` TEXT, `image` TEXT, `feed_image` TEXT, `episode_track_url` TEXT NOT NULL, `episode_link_url` TEXT, `pub_date` TEXT, `duration` TEXT, PRIMARY KEY(`episode_track_url`))");
        // room_master_table keeps one row whose identity_hash must equal the first hash string
        // passed to RoomOpenHelper; Room compares the two when it opens an existing database, and
        // INSERT OR REPLACE keeps that row single on its id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"403b3b14aaf3244f3b87199e70202ea6\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two entity tables are dropped; room_master_table stays, and createAllTables
        // rewrites its row with INSERT OR REPLACE.
        _db.execSQL("DROP TABLE IF EXISTS `podcast_item`");
        _db.execSQL("DROP TABLE IF EXISTS `episode_item`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks may be null, and an empty list runs nothing.
        if (mCallbacks != null) {
          int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The opened database is stored first, so the invalidation tracker and the callbacks run
        // only after the database field refers to this connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // TableInfo.Column takes the name, the type, a not-null flag and the position in the
        // primary key: link is 1, the first and only key column, and 0 marks columns outside the
        // key.
        final HashMap<String, TableInfo.Column> _columnsPodcastItem = new HashMap<String, TableInfo.Column>(7);
        _columnsPodcastItem.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsPodcastItem.put("link", new TableInfo.Column("link", "TEXT", true, 1));
        _columnsPodcastItem.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsPodcastItem.put("author", new TableInfo.Column("author", "TEXT", false, 0));
        _columnsPodcastItem.put("image", new TableInfo.Column("image", "TEXT", false, 0));
        _columnsPodcastItem.put("episodes", new TableInfo.Column("episodes", "TEXT", true, 0));
        _columnsPodcastItem.put("lastBuildDate", new TableInfo.Column("lastBuildDate", "TEXT", false, 0));
        // The expected podcast_item table declares no foreign keys and no indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysPodcastItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPodcastItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPodcastItem = new TableInfo("podcast_item", _columnsPodcastItem, _foreignKeysPodcastItem, _indicesPodcastItem);
        // TableInfo.read describes the table as it now exists in the database; any difference in
        // the columns, such as a changed NOT NULL flag or a missing column, makes equals fail, and
        // the open stops with both descriptions in the message.
        final TableInfo _existingPodcastItem = TableInfo.read(_db, "podcast_item");
        if (! _infoPodcastItem.equals(_existingPodcastItem)) {
          throw new IllegalStateException("Migration didn't properly handle podcast_item(com.selteza.flick.data.model.entities.dao.PodcastEntity).\n"
                  + " Expected:\n" + _infoPodcastItem + "\n"
                  + " Found:\n" + _existingPodcastItem);
        }
        // The same check runs for episode_item, with episode_track_url as its single primary-key
        // column.
        final HashMap<String, TableInfo.Column> _columnsEpisodeItem = new HashMap<String, TableInfo.Column>(8);
        _columnsEpisodeItem.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsEpisodeItem.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsEpisodeItem.put("image", new TableInfo.Column("image", "TEXT", false, 0));
        _columnsEpisodeItem.put("feed_image", new TableInfo.Column("feed_image", "TEXT", false, 0));
        _columnsEpisodeItem.put("episode_track_url", new TableInfo.Column("episode_track_url", "TEXT", true, 1));
        _columnsEpisodeItem.put("episode_link_url", new TableInfo.Column("episode_link_url", "TEXT", false, 0));
        _columnsEpisodeItem.put("pub_date", new TableInfo.Column("pub_date", "TEXT", false, 0));
        _columnsEpisodeItem.put("duration", new TableInfo.Column("duration", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEpisodeItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEpisodeItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEpisodeItem = new TableInfo("episode_item", _columnsEpisodeItem, _foreignKeysEpisodeItem, _indicesEpisodeItem);
        final TableInfo _existingEpisodeItem = TableInfo.read(_db, "episode_item");
        if (! _infoEpisodeItem.equals(_existingEpisodeItem)) {
          throw new IllegalStateException("Migration didn't properly handle episode_item(com.selteza.flick.data.model.entities.dao.EpisodeEntity).\n"
                  + " Expected:\n" + _infoEpisodeItem + "\n"
                  + " Found:\n" + _existingEpisodeItem);
        }
      }
    }, "403b3b14aaf3244f3b87199e70202ea6", "5c1dd3383c319bcff571774bc9c78aa1");
    // The file name and the SQLite implementation come from the caller's configuration;
    // registering the RoomOpenHelper as the callback is what makes the create, migrate and open
    // steps above run.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These names must match the tables in createAllTables; the tracker reports changes only for
    // tables listed here.
    return new InvalidationTracker(this, "podcast_item","episode_item");
  }

  @Override
  public EpisodeDAO getEpisodeDao() {
    // Double-checked locking: once the DAO exists, the fast path skips the lock, and the second
    // null check inside the lock stops two threads that both saw null from each building an
    // EpisodeDAO_Impl; the lock is this database object, which getPodcastDao also uses.
    if (_episodeDAO != null) {
      return _episodeDAO;
    } else {
      synchronized(this) {
        if(_episodeDAO == null) {
          _episodeDAO = new EpisodeDAO_Impl(this);
        }
        return _episodeDAO;
      }
    }
  }

  @Override
  public PodcastDAO getPodcastDao() {
    // The same lazy, single-instance pattern as getEpisodeDao, under the same lock.
    if (_podcastDAO != null) {
      return _podcastDAO;
    } else {
      synchronized(this) {
        if(_podcastDAO == null) {
          _podcastDAO = new PodcastDAO_Impl(this);
        }
        return _podcastDAO;
      }
    }
  }
}
