/*
 * Keeps the local survey tables in step with the server while the app is in the foreground. App
 * state turns an event-id subscription on and off. Each event id starts an immediate sync plus a
 * timer chosen by whether a session-details screen is open, and every tick runs syncSurveys for
 * that event. A sync reads the last update time, fetches surveys changed since then, and applies
 * deletions and saves in one database batch; syncDisposable lets only one sync run at a time.
 */
package com.allenex.eventicious.services.content;

import android.annotation.SuppressLint;
import android.util.LongSparseArray;
import android.util.Pair;

import com.allenex.eventicious.api.SurveyApi;
import com.allenex.eventicious.api.mobile.entities.Survey;
import com.allenex.eventicious.db.DatabaseFacade;
import com.allenex.eventicious.logging.Logger2;
import com.allenex.eventicious.mapping.SurveyEntry;
import com.allenex.eventicious.mapping.SurveyMapper;
import com.allenex.eventicious.services.app.state.AppState;
import com.allenex.eventicious.services.app.BadgeService.AppStatus;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.CompletableSource;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

final class SurveysUpdater {

    private static final String Z_UPDATER = "SurveysUpdater";

    private final CurrentEventApi.CurrentEventController eventIdStream;
    private final CurrentSessionTracker sessionTracker;
    private final DatabaseFacade database;
    private final SurveyApi surveysApi;
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Non-null while a sync is subscribed: it is set in doOnSubscribe, cleared in doFinally and
     * guarded by this.
     */
    private Disposable syncDisposable;

    @SuppressLint("CheckResult")
    SurveysUpdater(CurrentEventApi.CurrentEventController eventIdStream, CurrentSessionTracker sessionTracker, AppStatus appStatus, SurveyApi surveysApi, DatabaseFacade database) {
        this.eventIdStream = eventIdStream;
        this.sessionTracker = sessionTracker;
        this.surveysApi = surveysApi;
        this.database = database;

        // Each FOREGROUND state subscribes anew; any other state disposes what was subscribed.
        appStatus.getState().subscribe(this::onAppStateChanged);
    }

    private void onAppStateChanged(AppState state) {
        if (state == AppState.FOREGROUND) {
            subscribeEvents();
        } else {
            unsubscribeEvents();
        }
    }

    private void subscribeEvents() {
        // switchMap drops the previous event's timers whenever the current event id changes, so
        // ticks carry the latest id.
        final Disposable subscription = eventIdStream.events()
                .map(CurrentEventApi.EventState::eventId)
                .switchMap(this::createSyncSource)
                .subscribe(this::syncSurveys);

        disposables.add(subscription);
    }

    private ObservableSource<Long> createSyncSource(final Long currentId) {
        // -1 means no current event, so no syncs are scheduled until another id arrives.
        if (currentId == -1) {
            Logger2.debug(Z_UPDATER, "SurveysUpdater is turned off: no current event");
            return Observable.empty();
        } else {
            Logger2.debug(Z_UPDATER, "SurveysUpdater is turned on");
            // just(0L) forces one sync right away. Every later value comes from the session timer,
            // and all values are replaced by the event id.
            return Observable.merge(
                    Observable.just(0L),
                    sessionTracker.getCurrentSessionId().switchMap(SurveysUpdater::createTimer))
                    .map(unused -> currentId);
        }
    }

    private static ObservableSource<Long> createTimer(Long sessionId) {
        // With no session open, one sync fires after five minutes and then nothing more until the
        // session id changes. With a session open, syncs fire immediately and then every 30
        // seconds. Because the tracker only emits on change, switchMap restarts the timer only on
        // a real session change.
        if (sessionId == -1) {
            return Observable.timer(5L, TimeUnit.MINUTES).doOnNext(SurveysUpdater::logFiveMinuteTick);
        } else {
            return Observable.interval(0L, 30L, TimeUnit.SECONDS).doOnNext(SurveysUpdater::logSessionTick);
        }
    }

    private static void logFiveMinuteTick(Long unused) {
        Logger2.debug(Z_UPDATER, "Sync surveys by 5 minutes timer");
    }

    private static void logSessionTick(Long unused) {
        Logger2.debug(Z_UPDATER, "Sync surveys in opened session");
    }

    private void unsubscribeEvents() {
        Logger2.debug(Z_UPDATER, "SurveysUpdater is turned off: application is in background");

        // clear() rather than dispose() keeps the container usable for the next FOREGROUND
        // subscribe.
        disposables.clear();
    }

    @SuppressLint("CheckResult")
    private void syncSurveys(long currentId) {
        // Ticks that arrive while a sync is still running are dropped rather than queued.
        synchronized (this) {
            if (syncDisposable != null) {
                Logger2.debug(Z_UPDATER, "Ignore sync surveys request as it is already executing");
                return;
            }
        }

        database.getSurveyDataSource().getLastUpdateTime(currentId)
                .flatMapCompletable(lastUpdateTime -> fetchSurveys(currentId, lastUpdateTime))
                .doOnSubscribe(this::setSyncDisposable)
                .doFinally(this::clearSyncDisposable)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(SurveysUpdater::logSyncComplete, SurveysUpdater::logSyncError);
    }

    private CompletableSource fetchSurveys(long currentId, Date lastUpdateTime) {
        return surveysApi.getSurveys(currentId, lastUpdateTime, null)
                .map(SurveysUpdater::splitSurveys)
                .flatMapCompletable(this::storeSurveys);
    }

    /**
     * Surveys without an id or an event id are skipped. Deleted surveys are grouped into id sets
     * per event and the rest are mapped to entries. For example, deleted (event 7, id 1), deleted
     * (7, 2) and live (7, 3) give one entry for survey 3 and the map {7 → {1, 2}}.
     */
    private static Pair<List<SurveyEntry>, LongSparseArray<Set<Long>>> splitSurveys(List<Survey> apiSurveys) {
        List<SurveyEntry> surveys = new ArrayList<>();
        LongSparseArray<Set<Long>> deletedIds = new LongSparseArray<>();
        for (Survey apiSurvey : apiSurveys) {
            if (apiSurvey.getId() == null || apiSurvey.getEventId() == null) {
                continue;
            }
            if (apiSurvey.isDeleted()) {
                Set<Long> eventSurveyIds = deletedIds.get(apiSurvey.getEventId());
                if (eventSurveyIds == null) {
                    eventSurveyIds = new HashSet<>();
                    deletedIds.put(apiSurvey.getEventId(), eventSurveyIds);
                }
                eventSurveyIds.add(apiSurvey.getId());
            } else {
                SurveyEntry entry = SurveyMapper.toSurveyEntry(apiSurvey);
                // Surveys the mapper cannot convert are dropped.
                if (entry != null) {
                    surveys.add(entry);
                }
            }
        }
        return new Pair<>(surveys, deletedIds);
    }

    private io.reactivex.Completable storeSurveys(Pair<List<SurveyEntry>, LongSparseArray<Set<Long>>> updatedAndDeletedSurveys) {
        List<SurveyEntry> updatedSurveys = updatedAndDeletedSurveys.first;
        LongSparseArray<Set<Long>> deletedSurveys = updatedAndDeletedSurveys.second;
        List<io.reactivex.Completable> ops = new ArrayList<>(updatedSurveys.size() + deletedSurveys.size());
        // Deletions are queued before saves within the same batch.
        for (int i = 0; i < deletedSurveys.size(); i++) {
            long eventId = deletedSurveys.keyAt(i);
            Set<Long> surveyIds = deletedSurveys.valueAt(i);
            ops.add(database.getSurveyDataSource().deleteSurveys(eventId, surveyIds));
        }
        for (SurveyEntry entry : updatedSurveys) {
            ops.add(database.getSurveyDataSource().saveSurvey(entry.getSurvey(), entry.getSessions()));
        }
        return database.executeBatch(ops);
    }


    private synchronized void setSyncDisposable(Disposable disposable) {
        syncDisposable = disposable;
    }

    private synchronized void clearSyncDisposable() {
        syncDisposable = null;
    }

    private static void logSyncComplete() {
        Logger2.debug(Z_UPDATER, "Sync surveys complete");
    }

    private static void logSyncError(Throwable throwable) {
        Logger2.debug(Z_UPDATER, "Sync surveys failed %s", throwable.getMessage());
    }
}
