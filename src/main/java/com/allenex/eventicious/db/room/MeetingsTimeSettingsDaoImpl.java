/*
 * Stores per-profile meeting settings in the meetings_time_settings table through Room: three
 * boolean flags keyed by profile_id. Booleans are written as the integers 1 and 0 and read back as
 * true for any non-zero value. insertSettings runs a replacing insert inside a transaction.
 * findSettings returns a one-shot Maybe, while observeSettings and observeCount query again
 * through RxRoom each time the table changes. Every read binds the profile id when the method is
 * called and maps only the first row.
 */
package com.allenex.eventicious.db.room;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;

import io.reactivex.Maybe;
import io.reactivex.Observable;

import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class MeetingsTimeSettingsDaoImpl implements MeetingsTimeSettingsDao {
  /**
   * The database shared by the adapter, the queries and the transactions;
   * RoomDatabase_Impl.timeSettingsDao passes itself in.
   */
  private final androidx.room.RoomDatabase __db;

  /**
   * Created once in the constructor and reused for every insertSettings call.
   */
  private final androidx.room.EntityInsertionAdapter<MeetingsTimeSettings> __insertionAdapterOfMeetingsTimeSettings;

  public MeetingsTimeSettingsDaoImpl(androidx.room.RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMeetingsTimeSettings = new androidx.room.EntityInsertionAdapter<MeetingsTimeSettings>(__db) {
      @Override
      public String createQuery() {
        // Replaces the whole row for an existing profile_id, so the object being saved must carry
        // all three flags. Saving settings with only isConfigured changed overwrites the stored
        // alert flags with whatever that object holds.
        return "INSERT OR REPLACE INTO `meetings_time_settings`(`profile_id`,`is_configured`,`is_meetings_alert_shown`,`is_attendees_alert_shown`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, MeetingsTimeSettings value) {
        // Bind positions follow the column order in createQuery: 1 profile_id, 2 is_configured, 3
        // is_meetings_alert_shown, 4 is_attendees_alert_shown.
        stmt.bindLong(1, value.getProfileId());
        final int _tmp;
        // The column is INTEGER, so true is stored as 1 and false as 0; the same applies to the
        // two flags below.
        _tmp = value.isConfigured() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isMeetingsAlertShown() ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isAttendeesAlertShown() ? 1 : 0;
        stmt.bindLong(4, _tmp_2);
      }
    };
  }

  @Override
  public io.reactivex.Completable insertSettings(final MeetingsTimeSettings settings) {
    // Lazy: the insert runs on each subscription, and any exception is delivered to the subscriber
    // as an error.
    return io.reactivex.Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Writes inside a transaction that commits only if setTransactionSuccessful() runs before endTransaction() in finally.
        __db.beginTransaction();
        try {
          __insertionAdapterOfMeetingsTimeSettings.insert(settings);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Maybe<MeetingsTimeSettings> findSettings(long profileId) {
    // The profile id is bound now, when findSettings is called, and the same bound statement
    // serves every later subscription.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from meetings_time_settings where profile_id = ?", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, profileId);
    // No matching row makes the callable return null, which completes the Maybe empty.
    return Maybe.fromCallable(new Callable<MeetingsTimeSettings>() {
      @Override
      protected void finalize() {
        // The pooled statement is released only when this callable is finalized, since
        // subscriptions keep reusing it.
        _statement.release();
      }

      @Override
      public MeetingsTimeSettings call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false);
        try {
          // Each lookup throws if the named column is absent from the cursor.
          final int _cursorIndexOfProfileId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "profile_id");
          final int _cursorIndexOfIsConfigured = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_configured");
          final int _cursorIndexOfIsMeetingsAlertShown = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_meetings_alert_shown");
          final int _cursorIndexOfIsAttendeesAlertShown = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_attendees_alert_shown");
          final MeetingsTimeSettings _result;
          // Only the first row is mapped; profile_id is the primary key, so there is at most one.
          if(_cursor.moveToFirst()) {
            final long _tmpProfileId;
            _tmpProfileId = _cursor.getLong(_cursorIndexOfProfileId);
            final boolean _tmpIsConfigured;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsConfigured);
            // Any non-zero value reads as true: a stored 1 gives true and 0 gives false, and a
            // value such as 2 would also read as true.
            _tmpIsConfigured = _tmp != 0;
            final boolean _tmpIsMeetingsAlertShown;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsMeetingsAlertShown);
            _tmpIsMeetingsAlertShown = _tmp_1 != 0;
            final boolean _tmpIsAttendeesAlertShown;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsAttendeesAlertShown);
            _tmpIsAttendeesAlertShown = _tmp_2 != 0;
            // The constructor arguments are positional, in the order profile id, configured,
            // meetings alert shown, attendees alert shown.
            _result = new MeetingsTimeSettings(_tmpProfileId,_tmpIsConfigured,_tmpIsMeetingsAlertShown,_tmpIsAttendeesAlertShown);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The finally block frees the cursor even when a read throws.
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Observable<MeetingsTimeSettings> observeSettings(long profileId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from meetings_time_settings where profile_id = ?", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, profileId);
    // RxRoom re-runs this callable after each change to meetings_time_settings and skips a null
    // result for a missing row instead of emitting it.
    return RxRoom.createObservable(__db, new String[]{"meetings_time_settings"}, new Callable<MeetingsTimeSettings>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public MeetingsTimeSettings call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfProfileId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "profile_id");
          final int _cursorIndexOfIsConfigured = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_configured");
          final int _cursorIndexOfIsMeetingsAlertShown = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_meetings_alert_shown");
          final int _cursorIndexOfIsAttendeesAlertShown = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_attendees_alert_shown");
          final MeetingsTimeSettings _result;
          if(_cursor.moveToFirst()) {
            final long _tmpProfileId;
            _tmpProfileId = _cursor.getLong(_cursorIndexOfProfileId);
            final boolean _tmpIsConfigured;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsConfigured);
            _tmpIsConfigured = _tmp != 0;
            final boolean _tmpIsMeetingsAlertShown;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsMeetingsAlertShown);
            _tmpIsMeetingsAlertShown = _tmp_1 != 0;
            final boolean _tmpIsAttendeesAlertShown;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsAttendeesAlertShown);
            _tmpIsAttendeesAlertShown = _tmp_2 != 0;
            // Same mapping as findSettings, including the non-zero-is-true rule for each flag.
            _result = new MeetingsTimeSettings(_tmpProfileId,_tmpIsConfigured,_tmpIsMeetingsAlertShown,_tmpIsAttendeesAlertShown);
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
    // count(*) returns a single row, here 0 or 1 because profile_id is the primary key: 1 once
    // insertSettings has stored a row for that profile.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select count(*) from meetings_time_settings where profile_id = ?", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, profileId);
    return RxRoom.createObservable(__db, new String[]{"meetings_time_settings"}, new Callable<Integer>() {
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
              // Boxed into the Integer that the Observable emits.
              _result = _cursor.getInt(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closed whether or not reading the count throws.
          _cursor.close();
        }
      }
    });
  }
}
