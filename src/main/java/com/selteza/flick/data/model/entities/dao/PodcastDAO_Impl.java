/*
 * Persists podcast rows in the podcast_item table of a RoomDatabase and streams them back as
 * PodcastEntity lists. The episodes list has no single column of its own, so commaListCodec turns
 * it into one string on the way in and back into a list on the way out. Insert, delete by link and
 * delete-all each run in their own transaction, while the read path re-queries whenever a write
 * through the same database changes the table.
 */
package com.selteza.flick.data.model.entities.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selteza.flick.data.CommaListCodec;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class PodcastDAO_Impl implements PodcastDAO {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<PodcastEntity> insertionAdapter;

  /**
   * One codec instance serves both the insertion adapter and the read path; join and split must
   * stay inverses or a stored list will not read back the same.
   */
  private final CommaListCodec commaListCodec = new CommaListCodec();

  private final EntityDeletionOrUpdateAdapter<PodcastEntity> deletionAdapter;

  private final SharedSQLiteStatement preparedStmtDeleteAll;

  public PodcastDAO_Impl(RoomDatabase __db) {
    this.db = __db;
    // Seven placeholders follow the column order of this INSERT; a row that clashes on a unique
    // constraint replaces the old one.
    this.insertionAdapter = new EntityInsertionAdapter<PodcastEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `podcast_item`(`title`,`link`,`description`,`author`,`image`,`episodes`,`lastBuildDate`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PodcastEntity value) {
        // bindString rejects null, so each nullable field falls back to bindNull.
        if (value.getTitle() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTitle());
        }
        if (value.getLink() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLink());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        if (value.getAuthor() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAuthor());
        }
        if (value.getImage() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImage());
        }
        // The episodes list is collapsed to one string first; whatever join returns decides slot
        // 6, and a null result is stored as NULL.
        final String _tmp;
        _tmp = commaListCodec.join(value.getEpisodes());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        if (value.getLastBuildDate() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLastBuildDate());
        }
      }
    };
    // Matches on link only; a null link binds NULL, which equals no row in SQL, so nothing is
    // deleted.
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<PodcastEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `podcast_item` WHERE `link` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PodcastEntity value) {
        if (value.getLink() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLink());
        }
      }
    };
    // Reused compiled statement; acquire and release in deleteAll must stay paired.
    this.preparedStmtDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM podcast_item";
        return _query;
      }
    };
  }

  @Override
  public void insertPodcast(PodcastEntity podcast) {
    // If insert throws, the transaction ends without being marked successful and is rolled back.
    db.beginTransaction();
    try {
      insertionAdapter.insert(podcast);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<PodcastEntity> posts) {
    db.beginTransaction();
    try {
      // The list goes in under one transaction: all rows or, on an exception, none.
      insertionAdapter.insert(posts);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deletePodcast(PodcastEntity podcast) {
    db.beginTransaction();
    try {
      deletionAdapter.handle(podcast);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Released in finally after the transaction ends, so the statement is returned even when the
    // delete throws.
    final SupportSQLiteStatement _stmt = preparedStmtDeleteAll.acquire();
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      preparedStmtDeleteAll.release(_stmt);
    }
  }

  @Override
  public Flowable<List<PodcastEntity>> getAllItemsFlowable() {
    final String _sql = "SELECT * from podcast_item";
    // This query object lives as long as the Flowable and is re-executed on each table change.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room re-runs this Callable after every change to podcast_item and emits the new list.
    return RxRoom.createFlowable(db, new String[]{"podcast_item"}, new Callable<List<PodcastEntity>>() {
      @Override
      public List<PodcastEntity> call() throws Exception {
        final Cursor _cursor = db.query(_statement);
        try {
          // Positions are looked up by name on each run and throw if a column is missing.
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfLink = _cursor.getColumnIndexOrThrow("link");
          final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
          final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
          final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
          final int _cursorIndexOfEpisodes = _cursor.getColumnIndexOrThrow("episodes");
          final int _cursorIndexOfLastBuildDate = _cursor.getColumnIndexOrThrow("lastBuildDate");
          final List<PodcastEntity> _result = new ArrayList<PodcastEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PodcastEntity _item;
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpLink;
            _tmpLink = _cursor.getString(_cursorIndexOfLink);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpAuthor;
            _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            final List<String> _tmpEpisodes;
            final String _tmp;
            // The stored string is rebuilt into a list by split; the codec alone decides what a
            // NULL or empty column becomes.
            _tmp = _cursor.getString(_cursorIndexOfEpisodes);
            _tmpEpisodes = commaListCodec.split(_tmp);
            final String _tmpLastBuildDate;
            _tmpLastBuildDate = _cursor.getString(_cursorIndexOfLastBuildDate);
            // Arguments must follow PodcastEntity's constructor order; all are String except the
            // episodes list.
            _item = new PodcastEntity(_tmpTitle,_tmpLink,_tmpDescription,_tmpAuthor,_tmpImage,_tmpEpisodes,_tmpLastBuildDate);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so a failed mapping does not leave the cursor open.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released when the Callable is collected, since each emission reuses the same query.
        _statement.release();
      }
    });
  }
}
