/*
 * Reads and writes the meetings_locations_local table through Room, and the table holds at most
 * one row per profile because profile_id is its primary key. The write uses a shared insertion
 * adapter whose SQL replaces any existing row, run inside a transaction. Each read binds the
 * profile id into a pooled RoomSQLiteQuery and maps the first cursor row to a
 * MeetingsLocationLocal. findLocation returns a one-shot Maybe, while observeLocation and
 * observeCount use RxRoom so their query runs again whenever the table is invalidated.
 */
package com.allenex.eventicious.db.room;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;

import io.reactivex.Maybe;
import io.reactivex.Observable;

import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class MeetingsLocationDaoImpl implements MeetingsLocationDao {
  /**
   * The database that the adapter, queries and transactions all use; RoomDatabase_Impl.locationDao
   * passes itself in here.
   */
  private final androidx.room.RoomDatabase __db;

  /**
   * Created once in the constructor and reused by every insertLocation call. It holds the SQL and
   * the binding for one row.
   */
  private final androidx.room.EntityInsertionAdapter<MeetingsLocationLocal> __insertionAdapterOfMeetingsLocationLocal;

  public MeetingsLocationDaoImpl(androidx.room.RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMeetingsLocationLocal = new androidx.room.EntityInsertionAdapter<MeetingsLocationLocal>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: inserting profile_id 5 when a row for 5 already exists deletes the old row
        // and writes the new one, so no constraint error is raised.
        return "INSERT OR REPLACE INTO `meetings_locations_local`(`profile_id`,`name`) VALUES (?,?)";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, MeetingsLocationLocal value) {
        // Bind positions are 1-based and follow the column list in createQuery: 1 is profile_id, 2
        // is name.
        stmt.bindLong(1, value.getProfileId());
        // A null name is bound as SQL NULL instead of being passed to bindString.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
      }
    };
  }

  @Override
  public io.reactivex.Completable insertLocation(final MeetingsLocationLocal location) {
    // Nothing runs until the Completable is subscribed. Each subscription runs the insert again,
    // and an exception from it reaches the subscriber as an error.
    return io.reactivex.Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The insert runs inside a transaction; setTransactionSuccessful() marks it successful, and without that call endTransaction()
        // in finally ends the transaction without committing.
        __db.beginTransaction();
        try {
          __insertionAdapterOfMeetingsLocationLocal.insert(location);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Maybe<MeetingsLocationLocal> findLocation(long profileId) {
    // The profile id is bound here, when findLocation is called, not when the result is
    // subscribed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from meetings_locations_local where profile_id = ?", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, profileId);
    // When no row matches, the callable returns null and the Maybe completes empty instead of
    // emitting.
    return Maybe.fromCallable(new Callable<MeetingsLocationLocal>() {
      @Override
      protected void finalize() {
        // The statement goes back to Room's pool only when this callable is finalized, because
        // every subscription reuses the same bound statement.
        _statement.release();
      }

      @Override
      public MeetingsLocationLocal call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false);
        try {
          // Finds column positions by name and throws if either column is missing from the result.
          final int _cursorIndexOfProfileId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "profile_id");
          final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final MeetingsLocationLocal _result;
          // Only the first row is read; with profile_id as the primary key there is at most one.
          if(_cursor.moveToFirst()) {
            final long _tmpProfileId;
            _tmpProfileId = _cursor.getLong(_cursorIndexOfProfileId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result = new MeetingsLocationLocal(_tmpProfileId,_tmpName);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closed in finally so the cursor is freed even if reading a column throws.
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Observable<MeetingsLocationLocal> observeLocation(long profileId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from meetings_locations_local where profile_id = ?", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, profileId);
    // RxRoom runs the callable again each time meetings_locations_local changes. A null result for
    // a missing row is skipped rather than emitted.
    return RxRoom.createObservable(__db, new String[]{"meetings_locations_local"}, new Callable<MeetingsLocationLocal>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public MeetingsLocationLocal call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfProfileId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "profile_id");
          final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final MeetingsLocationLocal _result;
          if(_cursor.moveToFirst()) {
            final long _tmpProfileId;
            _tmpProfileId = _cursor.getLong(_cursorIndexOfProfileId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result = new MeetingsLocationLocal(_tmpProfileId,_tmpName);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Observable<Integer> observeCount(long profileId) {
    // count(*) always yields one row. With profile_id as the primary key the value is 0 or 1: for
    // example, 0 before the first insertLocation for that profile and 1 after it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select count(*) from meetings_locations_local where profile_id = ?", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, profileId);
    return RxRoom.createObservable(__db, new String[]{"meetings_locations_local"}, new Callable<Integer>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }
}
