/*
 * Defines the SQLite schema for the app's Room database and hands out its three DAOs.
 * createOpenHelper wires a RoomOpenHelper delegate that creates or drops the notifications,
 * meetings_time_settings and meetings_locations_local tables. After a migration it checks that
 * each table matches the expected column layout, and on open it stores the database and starts
 * invalidation tracking. The InvalidationTracker watches the same three tables, which lets the
 * DAOs' RxRoom observables query again after writes. Each DAO is made lazily, once, under a lock
 * on this database and cached in a volatile field.
 */
package com.allenex.eventicious.db.room;

import androidx.room.RoomOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class RoomDatabase_Impl extends RoomDatabase {
  /**
   * volatile so that the unlocked first check in the accessor sees a DAO that another thread has
   * fully built.
   */
  private volatile NotificationDao notificationDao;

  private volatile MeetingsTimeSettingsDao meetingsTimeSettingsDao;

  private volatile MeetingsLocationDao meetingsLocationDao;

  @Override
  protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration configuration) {
    // The 2 passed to the delegate is the schema version Room compares with the stored one to
    // decide whether to create, migrate or just open. The first string after the delegate is the
    // same one createAllTables writes into room_master_table.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Primary keys are id for notifications and profile_id for both meetings tables. That is
        // why the meetings DAOs hold at most one row per profile and why their OR REPLACE inserts
        // overwrite.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notifications` (`id` TEXT NOT NULL, `component_id` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `meetings_time_settings` (`profile_id` INTEGER NOT NULL, `is_configured` INTEGER NOT NULL, `is_meetings_alert_shown` INTEGER NOT NULL, `is_attendees_alert_shown` INTEGER NOT NULL, PRIMARY KEY(`profile_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `meetings_locations_local` (`profile_id` INTEGER NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`profile_id`))");
        // room_master_table holds Room's own bookkeeping row, written just below with the same
        // string passed to RoomOpenHelper.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"55540bd7dafb03247ceff378b74af8ca\")");
      }

      @Override
      public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Only the three entity tables are dropped; room_master_table stays.
        _db.execSQL("DROP TABLE IF EXISTS `notifications`");
        _db.execSQL("DROP TABLE IF EXISTS `meetings_time_settings`");
        _db.execSQL("DROP TABLE IF EXISTS `meetings_locations_local`");
      }

      @Override
      protected void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // mCallbacks comes from the RoomDatabase base class and may be null when no callbacks were
        // registered. Each callback runs after createAllTables has built the tables.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // The order is to store the open database, start the invalidation tracker on that same
        // database, and only then notify callbacks.
        RoomDatabase_Impl.this.mDatabase = _db;
        RoomDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Drops Room's FTS sync triggers before any migration runs.
        androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
      }

      @Override
      protected void validateMigration(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Each check builds the expected TableInfo from column name, type, NOT NULL flag and
        // primary-key position, then compares it with what TableInfo.read finds on disk. Here id
        // has position 1, the first key column, and component_id has 0, so it is not a key.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsNotifications = new HashMap<String, androidx.room.util.TableInfo.Column>(2);
        _columnsNotifications.put("id", new androidx.room.util.TableInfo.Column("id", "TEXT", true, 1));
        _columnsNotifications.put("component_id", new androidx.room.util.TableInfo.Column("component_id", "TEXT", true, 0));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysNotifications = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesNotifications = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoNotifications = new androidx.room.util.TableInfo("notifications", _columnsNotifications, _foreignKeysNotifications, _indicesNotifications);
        final androidx.room.util.TableInfo _existingNotifications = androidx.room.util.TableInfo.read(_db, "notifications");
        // Any difference in columns, foreign keys or indices aborts the open, and the message
        // carries both layouts.
        if (! _infoNotifications.equals(_existingNotifications)) {
          throw new IllegalStateException("Migration didn't properly handle notifications(com.allenex.eventicious.db.room.Notification).\n"
                  + " Expected:\n" + _infoNotifications + "\n"
                  + " Found:\n" + _existingNotifications);
        }
        // Four columns; only profile_id is part of the key, and all three flags are NOT NULL
        // INTEGER.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsMeetingsTimeSettings = new HashMap<String, androidx.room.util.TableInfo.Column>(4);
        _columnsMeetingsTimeSettings.put("profile_id", new androidx.room.util.TableInfo.Column("profile_id", "INTEGER", true, 1));
        _columnsMeetingsTimeSettings.put("is_configured", new androidx.room.util.TableInfo.Column("is_configured", "INTEGER", true, 0));
        _columnsMeetingsTimeSettings.put("is_meetings_alert_shown", new androidx.room.util.TableInfo.Column("is_meetings_alert_shown", "INTEGER", true, 0));
        _columnsMeetingsTimeSettings.put("is_attendees_alert_shown", new androidx.room.util.TableInfo.Column("is_attendees_alert_shown", "INTEGER", true, 0));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysMeetingsTimeSettings = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesMeetingsTimeSettings = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoMeetingsTimeSettings = new androidx.room.util.TableInfo("meetings_time_settings", _columnsMeetingsTimeSettings, _foreignKeysMeetingsTimeSettings, _indicesMeetingsTimeSettings);
        final androidx.room.util.TableInfo _existingMeetingsTimeSettings = androidx.room.util.TableInfo.read(_db, "meetings_time_settings");
        if (! _infoMeetingsTimeSettings.equals(_existingMeetingsTimeSettings)) {
          throw new IllegalStateException("Migration didn't properly handle meetings_time_settings(com.allenex.eventicious.db.room.MeetingsTimeSettings).\n"
                  + " Expected:\n" + _infoMeetingsTimeSettings + "\n"
                  + " Found:\n" + _existingMeetingsTimeSettings);
        }
        // profile_id is the key and name is NOT NULL TEXT.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsMeetingsLocationsLocal = new HashMap<String, androidx.room.util.TableInfo.Column>(2);
        _columnsMeetingsLocationsLocal.put("profile_id", new androidx.room.util.TableInfo.Column("profile_id", "INTEGER", true, 1));
        _columnsMeetingsLocationsLocal.put("name", new androidx.room.util.TableInfo.Column("name", "TEXT", true, 0));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysMeetingsLocationsLocal = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesMeetingsLocationsLocal = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoMeetingsLocationsLocal = new androidx.room.util.TableInfo("meetings_locations_local", _columnsMeetingsLocationsLocal, _foreignKeysMeetingsLocationsLocal, _indicesMeetingsLocationsLocal);
        final androidx.room.util.TableInfo _existingMeetingsLocationsLocal = androidx.room.util.TableInfo.read(_db, "meetings_locations_local");
        if (! _infoMeetingsLocationsLocal.equals(_existingMeetingsLocationsLocal)) {
          throw new IllegalStateException("Migration didn't properly handle meetings_locations_local(com.allenex.eventicious.db.room.MeetingsLocationLocal).\n"
                  + " Expected:\n" + _infoMeetingsLocationsLocal + "\n"
                  + " Found:\n" + _existingMeetingsLocationsLocal);
        }
      }
    }, "55540bd7dafb03247ceff378b74af8ca", "f9aec0aea032226f84902eec6832f508");
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration creates the real helper, and it calls back into
    // _openCallback when the file is created, upgraded or opened.
    final androidx.sqlite.db.SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected androidx.room.InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no FTS shadow tables and no views mapping to base
    // tables.
    HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The tables listed here are the ones the tracker can report changes for, and the DAOs'
    // observables watch meetings_time_settings and meetings_locations_local from this list.
    return new androidx.room.InvalidationTracker(this, _shadowTablesMap, _viewTables, "notifications","meetings_time_settings","meetings_locations_local");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes and the VACUUM below block.
    super.assertNotMainThread();
    final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes commit together or not at all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `notifications`");
      _db.execSQL("DELETE FROM `meetings_time_settings`");
      _db.execSQL("DELETE FROM `meetings_locations_local`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes the changes into the main
      // database file. The returned cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction, so the step is skipped while one is still open,
      // for example when this method runs inside an outer transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public NotificationDao notificationDao() {
    // Double-checked locking: once the DAO exists, the fast path skips the lock, and the second
    // check inside the lock stops two threads from each building one.
    if (notificationDao != null) {
      return notificationDao;
    } else {
      synchronized(this) {
        if(notificationDao == null) {
          notificationDao = new NotificationDaoImpl(this);
        }
        return notificationDao;
      }
    }
  }

  @Override
  public MeetingsTimeSettingsDao timeSettingsDao() {
    // Same lazy pattern as notificationDao; all three accessors lock on this database instance.
    if (meetingsTimeSettingsDao != null) {
      return meetingsTimeSettingsDao;
    } else {
      synchronized(this) {
        if(meetingsTimeSettingsDao == null) {
          meetingsTimeSettingsDao = new MeetingsTimeSettingsDaoImpl(this);
        }
        return meetingsTimeSettingsDao;
      }
    }
  }

  @Override
  public MeetingsLocationDao locationDao() {
    // Same lazy, locked creation, which gives one MeetingsLocationDaoImpl per database.
    if (meetingsLocationDao != null) {
      return meetingsLocationDao;
    } else {
      synchronized(this) {
        if(meetingsLocationDao == null) {
          meetingsLocationDao = new MeetingsLocationDaoImpl(this);
        }
        return meetingsLocationDao;
      }
    }
  }
}
