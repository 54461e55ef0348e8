/*
 * Implements NotificationDao over a Room database for the notifications table, with rows holding
 * an id and a component_id. Single-entity inserts and deletes go through Room adapters inside a
 * transaction, deferred in a Completable until it is subscribed, while deleteByComponent runs at
 * once on the caller's thread with a shared compiled statement. The query methods bind the
 * component id when called and run the SQL later: observeUnreadCount re-runs whenever Room reports
 * that the table changed, and findIdsByComponent runs once per subscription.
 */
package com.allenex.eventicious.db.room;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class NotificationDaoImpl implements NotificationDao {
    private final androidx.room.RoomDatabase database;
    /**
     * Writes id then component_id, and INSERT OR REPLACE overwrites a conflicting row instead of
     * raising an error.
     */
    private final androidx.room.EntityInsertionAdapter insertAdapter;
    private final androidx.room.EntityDeletionOrUpdateAdapter deleteAdapter;
    private final SharedSQLiteStatement deleteByComponentStatement;

    public NotificationDaoImpl(final androidx.room.RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new androidx.room.EntityInsertionAdapter<Notification2>(database) {
            public String createQuery() {
                return "INSERT OR REPLACE INTO `notifications`(`id`,`component_id`) VALUES (?,?)";
            }

            public void bind(final androidx.sqlite.db.SupportSQLiteStatement stmt, final Notification2 entity) {
                // Null fields are bound as SQL NULL instead of being passed to bindString.
                if (entity.getNotificationId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.getNotificationId());
                }

                if (entity.getComponentId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.getComponentId());
                }

            }
        };
        // Matches on id alone, so the entity's component_id plays no part in a delete.
        this.deleteAdapter = new androidx.room.EntityDeletionOrUpdateAdapter<Notification2>(database) {
            public String createQuery() {
                return "DELETE FROM `notifications` WHERE `id` = ?";
            }

            public void bind(final androidx.sqlite.db.SupportSQLiteStatement stmt, final Notification2 entity) {
                if (entity.getNotificationId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.getNotificationId());
                }

            }
        };
        // One compiled statement is reused across calls, handed out by acquire and given back by
        // release in deleteByComponent.
        this.deleteByComponentStatement = new SharedSQLiteStatement(database) {
            public String createQuery() {
                return "delete from notifications where component_id = ?";
            }
        };
    }

    public io.reactivex.Completable insertNotification(final Notification2 notification) {
        // Nothing touches the database until subscription, and endTransaction in finally rolls the
        // write back if insert throws before setTransactionSuccessful.
        return io.reactivex.Completable.fromCallable(new Callable<Void>() {
            public Void call() throws Exception {
                NotificationDaoImpl.this.database.beginTransaction();

                try {
                    NotificationDaoImpl.this.insertAdapter.insert(notification);
                    NotificationDaoImpl.this.database.setTransactionSuccessful();
                    return null;
                } finally {
                    NotificationDaoImpl.this.database.endTransaction();
                }
            }
        });
    }

    public Completable deleteNotification(final Notification2 notification) {
        return Completable.fromCallable(new Callable<Void>() {
            public Void call() throws Exception {
                NotificationDaoImpl.this.database.beginTransaction();

                try {
                    // handle returns the number of deleted rows, which is discarded, so deleting
                    // an absent id still completes normally.
                    NotificationDaoImpl.this.deleteAdapter.handle(notification);
                    NotificationDaoImpl.this.database.setTransactionSuccessful();
                    return null;
                } finally {
                    NotificationDaoImpl.this.database.endTransaction();
                }
            }
        });
    }

    /**
     * Runs synchronously on the calling thread and reports neither the number of rows removed nor
     * whether any matched.
     */
    public void deleteByComponent(final String componentId) {
        SupportSQLiteStatement acquire = this.deleteByComponentStatement.acquire();
        this.database.beginTransaction();

        try {
            if (componentId == null) {
                acquire.bindNull(1);
            } else {
                acquire.bindString(1, componentId);
            }

            acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // Release comes after endTransaction, so the statement goes back to the pool even when
            // the delete throws.
            this.deleteByComponentStatement.release(acquire);
        }

    }

    public Flowable<Integer> observeUnreadCount(final String componentId) {
        // Binding happens here, once, so every re-run of the flowable reuses this componentId.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select count(*) from notifications where component_id = ?", 1);
        if (componentId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, componentId);
        }

        // Room re-emits when the notifications table changes, and the count covers every row with
        // this component_id, e.g. 3 rows emit 3.
        return RxRoom.createFlowable(this.database, new String[] { "notifications" }, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                Cursor _cursor = DBUtil.query(NotificationDaoImpl.this.database, _statement, false);

                Integer count;
                try {
                    Integer _result = null;
                    // count(*) yields one row, so the null branches only cover an empty cursor or
                    // a null column value.
                    if (_cursor.moveToFirst()) {
                        if (!_cursor.isNull(0)) {
                            _result = _cursor.getInt(0);
                        }

                        count = _result;
                    } else {
                        count = null;
                    }
                } finally {
                    _cursor.close();
                }

                return count;
            }

            // The pooled query goes back to Room only when this callable is garbage-collected,
            // because every emission reuses it.
            protected void finalize() {
                _statement.release();
            }
        });
    }

    public Single<List<String>> findIdsByComponent(final String componentId) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select id from notifications where component_id = ?", 1);
        if (componentId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, componentId);
        }

        return Single.fromCallable(new Callable<List<String>>() {
            @Override
            public List<String> call() throws Exception {
                Cursor _cursor = DBUtil.query(NotificationDaoImpl.this.database, _statement, false);

                List<String> ids;
                try {
                    // Presized to the row count, so a component with no rows yields an empty list
                    // rather than null.
                    ArrayList<String> _result = new ArrayList<>(_cursor.getCount());

                    while(_cursor.moveToNext()) {
                        // A null id column value is added to the list as a null entry.
                        _result.add(_cursor.getString(0));
                    }

                    ids = _result;
                } finally {
                    _cursor.close();
                }

                return ids;
            }

            protected void finalize() {
                _statement.release();
            }
        });
    }
}
