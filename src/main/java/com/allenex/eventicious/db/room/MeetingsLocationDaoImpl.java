package com.allenex.eventicious.db.room;

import android.database.Cursor;

import androidx.room.l;
import androidx.room.m;

import io.reactivex.k;
import io.reactivex.n;

import java.util.concurrent.Callable;

/**
 * Room DAO for per-profile meeting locations; every query binds profileId as its only argument.
 */
@SuppressWarnings("unchecked")
public final class MeetingsLocationDaoImpl implements MeetingsLocationDao {
  private final androidx.room.RoomDatabase __db;

  private final androidx.room.c<MeetingsLocationLocal> __insertionAdapterOfMeetingsLocationLocal;

  public MeetingsLocationDaoImpl(androidx.room.RoomDatabase __db) {
    this.__db = __db;
    // REPLACE on conflict means a second insert for the same profile_id overwrites the earlier
    // row.
    this.__insertionAdapterOfMeetingsLocationLocal = new androidx.room.c<MeetingsLocationLocal>(__db) {
      @Override
      public String a() {
        return "INSERT OR REPLACE INTO `meetings_locations_local`(`profile_id`,`name`) VALUES (?,?)";
      }

      @Override
      public void a(androidx.k.a.f stmt, MeetingsLocationLocal value) {
        stmt.a(1, value.getProfileId());
        // A null name is bound as SQL NULL, which the NOT NULL column then rejects with a
        // constraint error.
        if (value.getName() == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.getName());
        }
      }
    };
  }

  @Override
  public io.reactivex.a_2 insertLocation(final MeetingsLocationLocal location) {
    return io.reactivex.a_2.a(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The insert runs inside a transaction; i() marks it successful, and without that call g()
        // in finally ends the transaction without committing.
        __db.f();
        try {
          __insertionAdapterOfMeetingsLocationLocal.a(location);
          __db.i();
          return null;
        } finally {
          __db.g();
        }
      }
    });
  }

  @Override
  public k<MeetingsLocationLocal> findLocation(long profileId) {
    final l _statement = l.a("select * from meetings_locations_local where profile_id = ?", 1);
    int _argIndex = 1;
    _statement.a(_argIndex, profileId);
    // Runs the query only when subscribed; if no row matches, the callable returns null.
    return k.a(new Callable<MeetingsLocationLocal>() {
      // The bound statement is released when the callable is garbage collected, because it may run
      // several times.
      @Override
      protected void finalize() {
        _statement.a();
      }

      @Override
      public MeetingsLocationLocal call() throws Exception {
        final Cursor _cursor = androidx.room.b.b_2.a(__db, _statement, false);
        try {
          final int _cursorIndexOfProfileId = androidx.room.b.a_2.a(_cursor, "profile_id");
          final int _cursorIndexOfName = androidx.room.b.a_2.a(_cursor, "name");
          final MeetingsLocationLocal _result;
          // profile_id is the primary key, so at most one row can match and only the first is
          // read.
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
  public n<MeetingsLocationLocal> observeLocation(long profileId) {
    final l _statement = l.a("select * from meetings_locations_local where profile_id = ?", 1);
    int _argIndex = 1;
    _statement.a(_argIndex, profileId);
    // Re-runs the query whenever meetings_locations_local changes, emitting the current row each
    // time.
    return m.b(__db, new String[]{"meetings_locations_local"}, new Callable<MeetingsLocationLocal>() {
      @Override
      protected void finalize() {
        _statement.a();
      }

      @Override
      public MeetingsLocationLocal call() throws Exception {
        final Cursor _cursor = androidx.room.b.b_2.a(__db, _statement, false);
        try {
          final int _cursorIndexOfProfileId = androidx.room.b.a_2.a(_cursor, "profile_id");
          final int _cursorIndexOfName = androidx.room.b.a_2.a(_cursor, "name");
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
  public n<Integer> observeCount(long profileId) {
    final l _statement = l.a("select count(*) from meetings_locations_local where profile_id = ?", 1);
    int _argIndex = 1;
    _statement.a(_argIndex, profileId);
    return m.b(__db, new String[]{"meetings_locations_local"}, new Callable<Integer>() {
      @Override
      protected void finalize() {
        _statement.a();
      }

      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = androidx.room.b.b_2.a(__db, _statement, false);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            // count(*) always yields one non-null row, so the null branches are never taken for
            // this query.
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
