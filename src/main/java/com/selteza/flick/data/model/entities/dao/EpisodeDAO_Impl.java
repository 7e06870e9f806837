/*
 * Reads and writes episode rows in the episode_item table of a RoomDatabase. The constructor
 * builds three reusable statements tied to that database: an insert-or-replace, a delete matched
 * on track URL, and a delete of every row. Each write method runs its statement inside its own
 * transaction, so an exception part way through a batch rolls the whole batch back.
 * getAllItemsFlowable maps each row back into an EpisodeEntity and emits the full list again
 * whenever a write through the same database changes the table.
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

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class EpisodeDAO_Impl implements EpisodeDAO {
  /**
   * Shared by every adapter and query below; all transactions and cursors run against it.
   */
  private final RoomDatabase db;

  private final EntityInsertionAdapter<EpisodeEntity> insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<EpisodeEntity> deletionAdapter;

  private final SharedSQLiteStatement preparedStmtDeleteAll;

  public EpisodeDAO_Impl(RoomDatabase __db) {
    this.db = __db;
    // Placeholders are numbered 1 to 8 in the column order of this INSERT, so bind must use the
    // same order; OR REPLACE makes a row that clashes on a unique constraint overwrite the old row
    // instead of failing.
    this.insertionAdapter = new EntityInsertionAdapter<EpisodeEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `episode_item`(`title`,`description`,`image`,`feed_image`,`episode_track_url`,`episode_link_url`,`pub_date`,`duration`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EpisodeEntity value) {
        // bindString rejects null, so each field is checked first and a missing value goes in
        // through bindNull, e.g. title "A" with no description binds "A" to slot 1 and NULL to
        // slot 2.
        if (value.getTitle() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDescription());
        }
        if (value.getImage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImage());
        }
        if (value.getFeedImage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFeedImage());
        }
        if (value.getEpisodeTrackURL() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEpisodeTrackURL());
        }
        if (value.getEpisodeLinkURL() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEpisodeLinkURL());
        }
        if (value.getPubDate() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPubDate());
        }
        if (value.getDuration() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDuration());
        }
      }
    };
    // Rows are matched on episode_track_url alone; the entity's other fields play no part in the
    // delete.
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<EpisodeEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `episode_item` WHERE `episode_track_url` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EpisodeEntity value) {
        // A null track URL binds NULL, and since `= NULL` is never true in SQL, such a call
        // deletes no row.
        if (value.getEpisodeTrackURL() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getEpisodeTrackURL());
        }
      }
    };
    // Hands out one compiled statement for reuse, so every acquire must be paired with a release.
    this.preparedStmtDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM episode_item";
        return _query;
      }
    };
  }

  @Override
  public void insertEpisode(EpisodeEntity episodeItem) {
    // If insert throws, setTransactionSuccessful is skipped and endTransaction in finally rolls
    // the write back.
    db.beginTransaction();
    try {
      insertionAdapter.insert(episodeItem);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<EpisodeEntity> posts) {
    db.beginTransaction();
    try {
      // The whole list is written in one transaction, so either every row lands or, on an
      // exception, none does.
      insertionAdapter.insert(posts);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteEpisode(EpisodeEntity episodeItem) {
    db.beginTransaction();
    try {
      // An entity whose track URL matches no row changes nothing and does not throw here.
      deletionAdapter.handle(episodeItem);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Acquired before the transaction and released after it ends in finally, so the statement goes
    // back for reuse even when the delete throws.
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
  public Flowable<List<EpisodeEntity>> getAllItemsFlowable() {
    final String _sql = "SELECT * from episode_item";
    // Takes zero bind arguments; this query object is kept for the life of the Flowable and reused
    // on every re-run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room watches episode_item and calls this Callable again after each change to it, emitting a
    // fresh list each time.
    return RxRoom.createFlowable(db, new String[]{"episode_item"}, new Callable<List<EpisodeEntity>>() {
      @Override
      public List<EpisodeEntity> call() throws Exception {
        final Cursor _cursor = db.query(_statement);
        try {
          // Column positions are looked up by name on each run; getColumnIndexOrThrow throws if a
          // column is missing from the result.
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
          final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
          final int _cursorIndexOfFeedImage = _cursor.getColumnIndexOrThrow("feed_image");
          final int _cursorIndexOfEpisodeTrackURL = _cursor.getColumnIndexOrThrow("episode_track_url");
          final int _cursorIndexOfEpisodeLinkURL = _cursor.getColumnIndexOrThrow("episode_link_url");
          final int _cursorIndexOfPubDate = _cursor.getColumnIndexOrThrow("pub_date");
          final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
          // Presized to the row count; an empty table yields an empty list rather than null.
          final List<EpisodeEntity> _result = new ArrayList<EpisodeEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final EpisodeEntity _item;
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            final String _tmpFeedImage;
            _tmpFeedImage = _cursor.getString(_cursorIndexOfFeedImage);
            final String _tmpEpisodeTrackURL;
            _tmpEpisodeTrackURL = _cursor.getString(_cursorIndexOfEpisodeTrackURL);
            final String _tmpEpisodeLinkURL;
            _tmpEpisodeLinkURL = _cursor.getString(_cursorIndexOfEpisodeLinkURL);
            final String _tmpPubDate;
            _tmpPubDate = _cursor.getString(_cursorIndexOfPubDate);
            final String _tmpDuration;
            _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
            // Arguments must follow EpisodeEntity's constructor order; since every field is a
            // String, a swap would compile and silently misplace values.
            _item = new EpisodeEntity(_tmpTitle,_tmpDescription,_tmpImage,_tmpFeedImage,_tmpEpisodeTrackURL,_tmpEpisodeLinkURL,_tmpPubDate,_tmpDuration);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so a run that throws while mapping still releases the cursor.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query is released only once the Callable itself is collected, because every emission
        // reuses it.
        _statement.release();
      }
    });
  }
}
