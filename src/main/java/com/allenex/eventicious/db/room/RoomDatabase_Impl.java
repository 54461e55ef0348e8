package com.allenex.eventicious.db.room;

import androidx.room.k;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room database with three tables at schema version 2; the identity hash here and in
 * room_master_table must match, or opening fails.
 */
@SuppressWarnings("unchecked")
public final class RoomDatabase_Impl extends RoomDatabase {
  private volatile NotificationDao notificationDao;

  private volatile MeetingsTimeSettingsDao meetingsTimeSettingsDao;

  private volatile MeetingsLocationDao meetingsLocationDao;

  @Override
  protected androidx.k.a.c b(androidx.room.a_2 configuration) {
    // Version 2 is the schema version that this callback creates and checks.
    final k _openCallback = new k(configuration, new k.a_2(2) {
      @Override
      public void b(androidx.k.a.b_2 _db) {
        // Creates every table when the database is first made; IF NOT EXISTS keeps reruns
        // harmless.
        _db.c("CREATE TABLE IF NOT EXISTS `notifications` (`id` TEXT NOT NULL, `component_id` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.c("CREATE TABLE IF NOT EXISTS `meetings_time_settings` (`profile_id` INTEGER NOT NULL, `is_configured` INTEGER NOT NULL, `is_meetings_alert_shown` INTEGER NOT NULL, `is_attendees_alert_shown` INTEGER NOT NULL, PRIMARY KEY(`profile_id`))");
        _db.c("CREATE TABLE IF NOT EXISTS `meetings_locations_local` (`profile_id` INTEGER NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`profile_id`))");
        _db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the schema identity hash, which is compared against the first string passed
        // after this callback.
        _db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"55540bd7dafb03247ceff378b74af8ca\")");
      }

      @Override
      public void a(androidx.k.a.b_2 _db) {
        // Drops all three tables, for use when a destructive migration recreates the schema.
        _db.c("DROP TABLE IF EXISTS `notifications`");
        _db.c("DROP TABLE IF EXISTS `meetings_time_settings`");
        _db.c("DROP TABLE IF EXISTS `meetings_locations_local`");
      }

      @Override
      protected void d(androidx.k.a.b_2 _db) {
        if (c_3 != null) {
          for (int _i = 0, _size = c_3.size(); _i < _size; _i++) {
            c_3.get(_i).a(_db);
          }
        }
      }

      @Override
      public void c(androidx.k.a.b_2 _db) {
        // Stores the open handle before the internal open step and the registered callbacks run,
        // so they can already use it.
        RoomDatabase_Impl.this.a = _db;
        RoomDatabase_Impl.this.a(_db);
        if (c_3 != null) {
          for (int _i = 0, _size = c_3.size(); _i < _size; _i++) {
            c_3.get(_i).b(_db);
          }
        }
      }

      @Override
      public void f(androidx.k.a.b_2 _db) {
        // Runs before migrating, using a helper from the same package as the query helper in the
        // DAOs.
        androidx.room.b.b_2.a(_db);
      }

      @Override
      public void g(androidx.k.a.b_2 _db) {
      }

      @Override
      protected void e(androidx.k.a.b_2 _db) {
        // Validates each live table against the expected columns: the boolean marks NOT NULL and
        // the number is the primary key position, where 0 means not in the key.
        final HashMap<String, androidx.room.b.c.a_2> _columnsNotifications = new HashMap<String, androidx.room.b.c.a_2>(2);
        _columnsNotifications.put("id", new androidx.room.b.c.a_2("id", "TEXT", true, 1));
        _columnsNotifications.put("component_id", new androidx.room.b.c.a_2("component_id", "TEXT", true, 0));
        final HashSet<androidx.room.b.c.b_2> _foreignKeysNotifications = new HashSet<androidx.room.b.c.b_2>(0);
        final HashSet<androidx.room.b.c.d> _indicesNotifications = new HashSet<androidx.room.b.c.d>(0);
        final androidx.room.b.c _infoNotifications = new androidx.room.b.c("notifications", _columnsNotifications, _foreignKeysNotifications, _indicesNotifications);
        final androidx.room.b.c _existingNotifications = androidx.room.b.c.a(_db, "notifications");
        // A mismatch in a column, foreign key or index throws, which stops the database opening
        // rather than running against a wrong schema.
        if (! _infoNotifications.equals(_existingNotifications)) {
          throw new IllegalStateException("Migration didn't properly handle notifications(com.allenex.eventicious.db.room.Notification).\n"
                  + " Expected:\n" + _infoNotifications + "\n"
                  + " Found:\n" + _existingNotifications);
        }
        final HashMap<String, androidx.room.b.c.a_2> _columnsMeetingsTimeSettings = new HashMap<String, androidx.room.b.c.a_2>(4);
        _columnsMeetingsTimeSettings.put("profile_id", new androidx.room.b.c.a_2("profile_id", "INTEGER", true, 1));
        _columnsMeetingsTimeSettings.put("is_configured", new androidx.room.b.c.a_2("is_configured", "INTEGER", true, 0));
        _columnsMeetingsTimeSettings.put("is_meetings_alert_shown", new androidx.room.b.c.a_2("is_meetings_alert_shown", "INTEGER", true, 0));
        _columnsMeetingsTimeSettings.put("is_attendees_alert_shown", new androidx.room.b.c.a_2("is_attendees_alert_shown", "INTEGER", true, 0));
        final HashSet<androidx.room.b.c.b_2> _foreignKeysMeetingsTimeSettings = new HashSet<androidx.room.b.c.b_2>(0);
        final HashSet<androidx.room.b.c.d> _indicesMeetingsTimeSettings = new HashSet<androidx.room.b.c.d>(0);
        final androidx.room.b.c _infoMeetingsTimeSettings = new androidx.room.b.c("meetings_time_settings", _columnsMeetingsTimeSettings, _foreignKeysMeetingsTimeSettings, _indicesMeetingsTimeSettings);
        final androidx.room.b.c _existingMeetingsTimeSettings = androidx.room.b.c.a(_db, "meetings_time_settings");
        if (! _infoMeetingsTimeSettings.equals(_existingMeetingsTimeSettings)) {
          throw new IllegalStateException("Migration didn't properly handle meetings_time_settings(com.allenex.eventicious.db.room.MeetingsTimeSettings).\n"
                  + " Expected:\n" + _infoMeetingsTimeSettings + "\n"
                  + " Found:\n" + _existingMeetingsTimeSettings);
        }
        final HashMap<String, androidx.room.b.c.a_2> _columnsMeetingsLocationsLocal = new HashMap<String, androidx.room.b.c.a_2>(2);
        _columnsMeetingsLocationsLocal.put("profile_id", new androidx.room.b.c.a_2("profile_id", "INTEGER", true, 1));
        _columnsMeetingsLocationsLocal.put("name", new androidx.room.b.c.a_2("name", "TEXT", true, 0));
        final HashSet<androidx.room.b.c.b_2> _foreignKeysMeetingsLocationsLocal = new HashSet<androidx.room.b.c.b_2>(0);
        final HashSet<androidx.room.b.c.d> _indicesMeetingsLocationsLocal = new HashSet<androidx.room.b.c.d>(0);
        final androidx.room.b.c _infoMeetingsLocationsLocal = new androidx.room.b.c("meetings_locations_local", _columnsMeetingsLocationsLocal, _foreignKeysMeetingsLocationsLocal, _indicesMeetingsLocationsLocal);
        final androidx.room.b.c _existingMeetingsLocationsLocal = androidx.room.b.c.a(_db, "meetings_locations_local");
        if (! _infoMeetingsLocationsLocal.equals(_existingMeetingsLocationsLocal)) {
          throw new IllegalStateException("Migration didn't properly handle meetings_locations_local(com.allenex.eventicious.db.room.MeetingsLocationLocal).\n"
                  + " Expected:\n" + _infoMeetingsLocationsLocal + "\n"
                  + " Found:\n" + _existingMeetingsLocationsLocal);
        }
      }
    }, "55540bd7dafb03247ceff378b74af8ca", "f9aec0aea032226f84902eec6832f508");
    // Builds the SQLite open config from the configuration's context and name, with the callback
    // above attached.
    final androidx.k.a.c.b_2 _sqliteConfig = androidx.k.a.c.b_2.a(configuration.b)
        .a(configuration.c)
        .a(_openCallback)
        .a();
    final androidx.k.a.c _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected androidx.room.g c() {
    HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Names the three tables whose changes trigger observable queries; no shadow tables or views
    // exist.
    return new androidx.room.g(this, _shadowTablesMap, _viewTables, "notifications","meetings_time_settings","meetings_locations_local");
  }

  @Override
  public NotificationDao notificationDao() {
    // Double-checked lazy creation: the volatile field lets the fast path skip locking, and the
    // check inside synchronized makes sure only one DAO is ever built.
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
