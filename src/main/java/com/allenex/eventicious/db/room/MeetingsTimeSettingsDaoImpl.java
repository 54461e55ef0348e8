package com.allenex.eventicious.db.room;

import android.database.Cursor;

import androidx.room.l;
import androidx.room.m;

import io.reactivex.k;
import io.reactivex.n;

import java.util.concurrent.Callable;

/**
 * Room DAO for per-profile meeting time settings, one row per profile_id.
 */
@SuppressWarnings("unchecked")
public final class MeetingsTimeSettingsDaoImpl implements MeetingsTimeSettingsDao {
  private final androidx.room.RoomDatabase __db;

  private final androidx.room.c<MeetingsTimeSettings> __insertionAdapterOfMeetingsTimeSettings;

  public MeetingsTimeSettingsDaoImpl(androidx.room.RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMeetingsTimeSettings = new androidx.room.c<MeetingsTimeSettings>(__db) {
      @Override
      public String a() {
        // REPLACE on conflict means saving settings for an existing profile overwrites all three
        // flags.
        return "INSERT OR REPLACE INTO `meetings_time_settings`(`profile_id`,`is_configured`,`is_meetings_alert_shown`,`is_attendees_alert_shown`) VALUES (?,?,?,?)";
      }

      @Override
      public void a(androidx.k.a.f stmt, MeetingsTimeSettings value) {
        stmt.a(1, value.getProfileId());
        final int _tmp;
        // Booleans are stored as INTEGER 1 or 0 because SQLite has no boolean type.
        _tmp = value.isConfigured() ? 1 : 0;
        stmt.a(2, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isMeetingsAlertShown() ? 1 : 0;
        stmt.a(3, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isAttendeesAlertShown() ? 1 : 0;
        stmt.a(4, _tmp_2);
      }
    };
  }

  @Override
  public io.reactivex.a_2 insertSettings(final MeetingsTimeSettings settings) {
    return io.reactivex.a_2.a(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Writes inside a transaction that commits only if i() runs before g() in finally.
        __db.f();
        try {
          __insertionAdapterOfMeetingsTimeSettings.a(settings);
          __db.i();
          return null;
        } finally {
          __db.g();
        }
      }
    });
  }

  @Override
  public k<MeetingsTimeSettings> findSettings(long profileId) {
    final l _statement = l.a("select * from meetings_time_settings where profile_id = ?", 1);
    int _argIndex = 1;
    _statement.a(_argIndex, profileId);
    // Deferred query returning null when the profile has no row.
    return k.a(new Callable<MeetingsTimeSettings>() {
      @Override
      protected void finalize() {
        _statement.a();
      }

      @Override
      public MeetingsTimeSettings call() throws Exception {
        final Cursor _cursor = androidx.room.b.b_2.a(__db, _statement, false);
        try {
          final int _cursorIndexOfProfileId = androidx.room.b.a_2.a(_cursor, "profile_id");
          final int _cursorIndexOfIsConfigured = androidx.room.b.a_2.a(_cursor, "is_configured");
          final int _cursorIndexOfIsMeetingsAlertShown = androidx.room.b.a_2.a(_cursor, "is_meetings_alert_shown");
          final int _cursorIndexOfIsAttendeesAlertShown = androidx.room.b.a_2.a(_cursor, "is_attendees_alert_shown");
          final MeetingsTimeSettings _result;
          if(_cursor.moveToFirst()) {
            final long _tmpProfileId;
            _tmpProfileId = _cursor.getLong(_cursorIndexOfProfileId);
            final boolean _tmpIsConfigured;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsConfigured);
            // Any nonzero stored value reads back as true, not just 1.
            _tmpIsConfigured = _tmp != 0;
            final boolean _tmpIsMeetingsAlertShown;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsMeetingsAlertShown);
            _tmpIsMeetingsAlertShown = _tmp_1 != 0;
            final boolean _tmpIsAttendeesAlertShown;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsAttendeesAlertShown);
            _tmpIsAttendeesAlertShown = _tmp_2 != 0;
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
  public n<MeetingsTimeSettings> observeSettings(long profileId) {
    final l _statement = l.a("select * from meetings_time_settings where profile_id = ?", 1);
    int _argIndex = 1;
    _statement.a(_argIndex, profileId);
    // Emits fresh settings whenever meetings_time_settings changes.
    return m.b(__db, new String[]{"meetings_time_settings"}, new Callable<MeetingsTimeSettings>() {
      @Override
      protected void finalize() {
        _statement.a();
      }

      @Override
      public MeetingsTimeSettings call() throws Exception {
        final Cursor _cursor = androidx.room.b.b_2.a(__db, _statement, false);
        try {
          final int _cursorIndexOfProfileId = androidx.room.b.a_2.a(_cursor, "profile_id");
          final int _cursorIndexOfIsConfigured = androidx.room.b.a_2.a(_cursor, "is_configured");
          final int _cursorIndexOfIsMeetingsAlertShown = androidx.room.b.a_2.a(_cursor, "is_meetings_alert_shown");
          final int _cursorIndexOfIsAttendeesAlertShown = androidx.room.b.a_2.a(_cursor, "is_attendees_alert_shown");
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
  public n<Integer> observeCount(long profileId) {
    final l _statement = l.a("select count(*) from meetings_time_settings where profile_id = ?", 1);
    int _argIndex = 1;
    _statement.a(_argIndex, profileId);
    // Emits the row count for the profile on every table change; with profile_id as primary key
    // the count is 0 or 1.
    return m.b(__db, new String[]{"meetings_time_settings"}, new Callable<Integer>() {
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
