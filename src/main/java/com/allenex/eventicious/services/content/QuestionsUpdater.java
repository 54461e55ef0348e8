/*
 * Keeps an event's questions and likes in sync with the server while the app is in the foreground.
 * App-state changes start or clear a subscription to the current event. For each event, one sync
 * runs at once, and more follow on a timer whose rate depends on whether a session is open. Each
 * sync starts an upload chain and a download chain. Each chain is guarded by a disposable field,
 * so a new request is dropped while the previous one of that kind is still running.
 */
package com.allenex.eventicious.services.content;

import android.content.Context;

import com.allenex.eventicious.api.QuestionApi;
import com.allenex.eventicious.db.DatabaseFacade;
import com.allenex.eventicious.services.Preferences;
import com.allenex.eventicious.services.app.BadgeService;
import com.allenex.eventicious.services.app.state.AppState;
import com.allenex.eventicious.utils.DeviceUtils;

import java.util.concurrent.TimeUnit;

import static com.allenex.eventicious.logging.Logger2.debug;

public class QuestionsUpdater {

    private static final String TAG = "QuestionsUpdater";

    /**
     * Holds the event-tracking subscriptions made by startSync. They are cleared when the app
     * leaves the foreground.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    private final CurrentEventApi.CurrentEventController eventProvider;
    private final CurrentSessionTracker settings;
    private final QuestionSync downloader;
    private final QuestionsUploader uploader;
    private final LikeUploader responsesUploader;
    private final QuestionLikeSync responsesDownloader;

    /**
     * Non-null only while an upload chain is running. It is read and written under the lock on
     * this.
     */
    private io.reactivex.disposables.Disposable uploadDisposable;
    private io.reactivex.disposables.Disposable downloadDisposable;

    QuestionsUpdater(final Context context,
                     final CurrentEventApi.CurrentEventController eventProvider,
                     final CurrentSessionTracker settings,
                     final DatabaseFacade database,
                     final QuestionApi api,
                     final Preferences preferences,
                     final BadgeService.AppStatus appStatus) {
        this.eventProvider = eventProvider;
        this.settings = settings;

        final String androidId = DeviceUtils.getAndroidId(context);
        this.uploader = new QuestionsUploader(database, database.getNoteDao(), api, androidId);
        this.downloader = new QuestionSync(database, database.getNoteDao(), api, preferences, androidId);
        this.responsesUploader = new LikeUploader(database, database.getNoteDao(), api, androidId);
        this.responsesDownloader = new QuestionLikeSync(database, database.getNoteDao(), api, preferences);

        // FOREGROUND starts syncing; any other state clears the subscriptions.
        appStatus.getState().subscribe(this::onAppStateChanged);
    }

    private void onAppStateChanged(final AppState appState) {
        if (appState == AppState.FOREGROUND) {
            startSync();
        } else {
            stopSync();
        }
    }

    private void startSync() {
        // switchMap drops the previous event's timers whenever the current event id changes.
        disposables.add(eventProvider
                .events()
                .map(CurrentEventApi.EventState::eventId)
                .switchMap(this::syncForEvent)
                .subscribe(this::sync));
    }

    private io.reactivex.ObservableSource<Long> syncForEvent(final Long eventId) {
        // -1 means no current event. Returning empty stops syncing until a new event id arrives.
        if (eventId == -1L) {
            debug(TAG, "QuestionsUpdater is turned off: no current event");
            return io.reactivex.Observable.empty();
        } else {
            debug(TAG, "QuestionsUpdater is turned on");

            // throttleFirst lets one emission through, then drops the rest for one second. For an
            // open session, the immediate event id and the timer's first tick at 0 seconds come
            // together and produce a single sync.
            return io.reactivex.Observable.merge(
                    io.reactivex.Observable.just(eventId),
                    settings
                        .getCurrentSessionId()
                        .switchMap(sessionId -> createSyncTimer(eventId, sessionId)))
                .throttleFirst(1L, TimeUnit.SECONDS);
        }
    }

    private static io.reactivex.ObservableSource<Long> createSyncTimer(
            final Long eventId,
            final Long sessionId) {
        // Session id -1 means no open session: the first sync comes after 5 minutes, then every 5
        // minutes. Any other session id syncs at once and then every 30 seconds. Because the
        // caller uses switchMap, a new session id restarts the timer.
        if (sessionId == -1L) {
            return io.reactivex.Observable.interval(5L, 5L, TimeUnit.MINUTES)
                .map(tick -> QuestionsUpdater.pickFirst(eventId, tick))
                .doOnNext(QuestionsUpdater::logTimerSync);
        } else {
            return io.reactivex.Observable.interval(0L, 30L, TimeUnit.SECONDS)
                .map(tick -> QuestionsUpdater.pickFirst(eventId, tick))
                .doOnNext(QuestionsUpdater::logSessionSync);
        }
    }

    private static void logTimerSync(final Long tick) {
        debug(TAG, "Sync questions by 5 minutes timer");
    }

    private static void logSessionSync(final Long tick) {
        debug(TAG, "Sync questions in opened session");
    }

    private void stopSync() {
        disposables.clear();
    }

    /**
     * Both chains run on the io scheduler and are not ordered with each other. A download can run
     * while an upload is still going.
     */
    public void sync(final long eventId) {
        uploadQuestions(eventId);
        downloadQuestions(eventId);
    }

    private void uploadQuestions(final long eventId) {
        // The field is set in doOnSubscribe and cleared in doFinally. So it stays non-null for the
        // whole life of the chain, and it is cleared on completion, error or dispose.
        synchronized (this) {
            if (uploadDisposable != null) {
                debug(TAG, "Ignore upload questions request as it is already executing");
                return;
            }
        }

        // concatArray uploads questions before likes. If the question upload fails, the like
        // upload is skipped.
        io.reactivex.Completable
            .concatArray(
                uploader.uploadPending(eventId),
                responsesUploader.upload(eventId)
            )
            .doOnSubscribe(this::setUploadDisposable)
            .doFinally(this::clearUploadDisposable)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                QuestionsUpdater::logUploadComplete,
                QuestionsUpdater::logUploadError
            );
    }

    private void setUploadDisposable(final io.reactivex.disposables.Disposable disposable) {
        synchronized (this) {
            uploadDisposable = disposable;
        }
    }

    private void clearUploadDisposable() {
        synchronized (this) {
            uploadDisposable = null;
        }
    }

    private static void logUploadComplete() {
        debug(TAG, "Upload questions complete");
    }

    private static void logUploadError(final Throwable e) {
        debug(TAG, "Upload questions failed", e);
    }

    private void downloadQuestions(final long eventId) {
        synchronized (this) {
            if (downloadDisposable != null) {
                debug(TAG, "Ignore download questions request as it is already executing");
                return;
            }
        }

        // Downloads questions first, then likes. An error in the first step skips the second.
        io.reactivex.Completable
            .concatArray(
                downloader.sync(eventId),
                responsesDownloader.sync(eventId)
            )
            .doOnSubscribe(this::setDownloadDisposable)
            .doFinally(this::clearDownloadDisposable)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                QuestionsUpdater::logDownloadComplete,
                QuestionsUpdater::logDownloadError
            );
    }

    private void setDownloadDisposable(final io.reactivex.disposables.Disposable disposable) {
        synchronized (this) {
            downloadDisposable = disposable;
        }
    }

    private void clearDownloadDisposable() {
        synchronized (this) {
            downloadDisposable = null;
        }
    }

    private static void logDownloadComplete() {
        debug(TAG, "Download questions complete");
    }

    private static void logDownloadError(final Throwable e) {
        debug(TAG, "Download questions failed", e);
    }

    /**
     * Swaps the timer's tick count for the event id, so timers emit the event to sync.
     */
    private static Long pickFirst(final Long eventId, final Long unused) {
        return eventId;
    }

}
