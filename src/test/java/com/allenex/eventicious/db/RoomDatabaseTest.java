/*
 * Builds a version 1 database file by hand, with only the notifications table and one row, then
 * opens it through RoomDatabase.create so the migration to version 2 runs. It then checks the
 * notification repository's replace and count rules and the meetings time settings repository on
 * the migrated file.
 */
package com.allenex.eventicious.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.allenex.eventicious.db.room.MeetingsTimeSettings;
import com.allenex.eventicious.db.room.Notification2;
import com.allenex.eventicious.db.room.RoomDatabase;

import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The Room database of notifications and meetings settings: a version 1 file is migrated to 2 and
 * keeps its rows; the repositories over it follow their rules.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomDatabaseTest {

    @Test
    public void versionOneIsMigratedAndKeepsItsNotifications() {
        Context context = RuntimeEnvironment.getApplication();
        // Opened at the context's database path under the same name later passed to
        // RoomDatabase.create, so Room opens this very file.
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("old-room"), null);
        v1.execSQL("CREATE TABLE `notifications` (`id` TEXT NOT NULL, `component_id` TEXT NOT NULL, PRIMARY KEY(`id`))");
        v1.execSQL("INSERT INTO notifications VALUES ('n1', 'chat')");
        // The SQLite user_version is what Room reads to decide which migrations to run on open.
        v1.setVersion(1);
        // Closed before Room opens the same file.
        v1.close();

        RoomDatabase room = RoomDatabase.Companion.create(context, "old-room");
        NotificationRepository notifications = new NotificationRepository(room.notificationDao(), Schedulers.io());
        TimeSettingsRepository settings = new TimeSettingsRepository(room.timeSettingsDao());

        // Row n1 survived the migration with its component id "chat".
        assertEquals(List.of("n1"), notifications.getNotificationIds("chat").blockingGet());
        // the same id again replaces the row
        notifications.insert(new Notification2("n1", "alerts")).blockingAwait();
        // After the replacing insert, n1 belongs to "alerts" and "chat" has no ids left.
        assertTrue(notifications.getNotificationIds("chat").blockingGet().isEmpty());
        assertEquals(1, notifications.observeNotificationCount("alerts").blockingFirst().intValue());
        notifications.markShown(new Notification2("n1", "alerts")).blockingAwait();
        // After markShown the "alerts" count drops from 1 to 0.
        assertEquals(0, notifications.observeNotificationCount("alerts").blockingFirst().intValue());

        // the tables of version 2 are there: one flag set on a profile without settings
        settings.setMeetingsAlertShown(42, true).subscribeOn(Schedulers.io()).blockingAwait();
        // The settings repository takes no scheduler, so the test moves each call to the io
        // scheduler itself.
        MeetingsTimeSettings stored = settings.getMeetingsTimeSettings(42).subscribeOn(Schedulers.io()).blockingGet();
        assertTrue(stored.isMeetingsAlertShown());
        // Flags that were never set read false on a profile that had no settings row before.
        assertFalse(stored.isConfigured());
        assertFalse(stored.isAttendeesAlertShown());
    }
}
