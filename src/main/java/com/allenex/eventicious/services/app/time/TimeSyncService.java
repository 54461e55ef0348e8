/*
 * Compares the device clock with the server's while the app is in the foreground. Each FOREGROUND
 * state from appStatus cancels any running check and starts a server-time request on the io
 * scheduler, which retries with growing delays; BACKGROUND cancels it. The result is true when the
 * two clocks agree within ten minutes. It goes into pendingSync, which isEnabled exposes, and a
 * listener set up in the constructor opens MainActivity with a time error when that value turns
 * false while the app is active.
 */
package com.allenex.eventicious.services.app.time;

import android.content.Context;
import android.content.Intent;

import com.jakewharton.rxrelay2.BehaviorRelay;
import com.jakewharton.rxrelay2.Relay;
import com.allenex.eventicious.api.ServerTimeProvider;
import com.allenex.eventicious.logging.Logger2;
import com.allenex.eventicious.services.app.BadgeService;
import com.allenex.eventicious.services.app.state.AppState;
import com.allenex.eventicious.services.notifications.Notification;
import com.allenex.eventicious.ui.MainActivity;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import ru.ptfrussia.R;

/**
 * Queries the server time while the app is in the foreground and shows an error
 * when the device clock differs from it by more than the allowed drift.
 */
public final class TimeSyncService implements BadgeService.ToggleSource {
    private static final long maxDriftMillis = TimeUnit.MINUTES.toMillis(10);

    private final CompositeDisposable disposables = new CompositeDisposable();
    private final Relay<Date> serverTimes = BehaviorRelay.create();
    /**
     * Holds the latest drift check: true within the allowed drift, false outside it, and empty
     * until the first successful fetch.
     */
    private final Relay<Boolean> pendingSync = BehaviorRelay.create();

    private final ServerTimeProvider api;

    public TimeSyncService(Context context, ServerTimeProvider api, BadgeService.AppStatus appStatus) {
        this.api = api;
        appStatus.getState().subscribe(this::onAppStateChanged);

        // distinctUntilChanged runs before the filter, so a repeated false shows no new error:
        // results false, false, true, false open the error screen twice. A false dropped because
        // the app was inactive is not retried by the next false either.
        pendingSync.distinctUntilChanged()
                .filter((Predicate<Boolean>) pendingSyncValue -> shouldSyncTime(appStatus, pendingSyncValue))
                .subscribe(pendingSyncValue -> showTimeError(context, pendingSyncValue));
    }

    private void onAppStateChanged(final AppState appState) {
        switch (appState) {
            case FOREGROUND: {
                startSync();
                break;
            }
            case BACKGROUND: {
                stopSync();
                break;
            }
        }
    }

    private static boolean shouldSyncTime(BadgeService.AppStatus appStatus, Boolean pendingSyncValue) {
        return !pendingSyncValue && appStatus.isActive();
    }

    /**
     * The Boolean is ignored; FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a context
     * that is not an Activity.
     */
    private static void showTimeError(Context context, Boolean unused) {
        final Notification.Local timeNotification = new Notification.Local(R.string.error_time_title, R.string.error_time_message);
        final Intent timeIntent = new Intent(context, MainActivity.class);

        timeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        timeIntent.putExtra("notification", timeNotification);

        context.startActivity(timeIntent);
    }

    @Override
    public Observable<Boolean> isEnabled() {
        return pendingSync;
    }

    private void startSync() {
        // Clearing first keeps at most one request alive, so repeated FOREGROUND events restart
        // the check instead of stacking requests.
        stopSync();

        disposables.add(api.getServerTime()
                .subscribeOn(Schedulers.io())
                .retryWhen(TimeSyncService::syncWithRetry)
                .doOnSuccess(serverTimes)
                .map(TimeSyncService::isWithinDrift)
                .subscribe(pendingSync, TimeSyncService::logSyncError));
    }

    /**
     * Pairs each failure with its attempt number 1, 2, 3 and so on, and resubscribes after
     * retryDelay; the range never runs out, so retries continue until a success or until stopSync
     * disposes the chain.
     */
    private static Publisher<?> syncWithRetry(Flowable<Throwable> sync) {
        final Flowable<Integer> retryPolicy = Flowable.range(1, Integer.MAX_VALUE);
        final Flowable<Integer> retryAttempt = sync.zipWith(retryPolicy, (BiFunction<Throwable, Integer, Integer>) TimeSyncService::countRetry);

        return retryAttempt.flatMap(TimeSyncService::retryDelay);
    }

    private static Publisher<Long> retryDelay(Integer retryCount) {
        // Gives delays of 4, 16 and 64 seconds, then 120 seconds from the fourth retry on, since
        // 4^4 = 256 exceeds the cap.
        final long delaySeconds = (long) Math.min(Math.pow(4, retryCount), 120);
        return Flowable.timer(delaySeconds, TimeUnit.SECONDS);
    }

    private static Integer countRetry(Throwable t, Integer index) {
        return index;
    }

    private static Boolean isWithinDrift(Date serverTime) {
        // The absolute difference treats a clock ahead and a clock behind alike, and exactly ten
        // minutes still passes.
        final long drift = Math.abs(serverTime.getTime() - System.currentTimeMillis());

        return drift <= maxDriftMillis;
    }

    private static void logSyncError(Throwable t) {
        Logger2.warn("TimeService", "Unable to sync server time", t);
    }

    private void stopSync() {
        // clear disposes the running request but leaves the container usable for the next
        // startSync.
        disposables.clear();
    }
}
