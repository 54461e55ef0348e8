/*
 * Pulls the question likes that changed since an event's last sync and mirrors them into the local
 * database. The last sync time comes from per-event preferences, defaults to 0, and is passed to
 * the API. Each returned like is deleted locally when marked deleted; otherwise it is merged onto
 * the stored row, or onto a new one, and saved. All writes go through one batch. Only after that
 * batch completes is the newest updatedAt seen stored as the next sync time.
 */
package com.allenex.eventicious.services.content;

import com.allenex.eventicious.api.QuestionApi;
import com.allenex.eventicious.api.azure.entities.QuestionLike;
import com.allenex.eventicious.db.DatabaseFacade;
import com.allenex.eventicious.db.EventDatabase2;
import com.allenex.eventicious.db.entities.QuestionLike2;
import com.allenex.eventicious.db.entities.QuestionLikeView;
import com.allenex.eventicious.mapping.QuestionEntitiesKt;
import com.allenex.eventicious.services.Preferences;

import java.util.ArrayList;
import java.util.List;

final class QuestionLikeSync {

    private final DatabaseFacade database;
    private final EventDatabase2.NoteDao repository;

    private final QuestionApi api;

    /**
     * Stores the per-event last sync time under the question_likes key.
     */
    private final Preferences preferences;

    QuestionLikeSync(DatabaseFacade database,
                     EventDatabase2.NoteDao repository,
                     QuestionApi api,
                     Preferences preferences) {
        this.database = database;
        this.repository = repository;
        this.api = api;
        this.preferences = preferences;
    }

    /**
     * Example: with lastSync 1000 and likes updated at 1500, 1200 and null, maxTime ends at 1500.
     * With no likes it stays at 1000, and the same value is written back.
     */
    io.reactivex.Completable sync(long eventId) {
        return loadLastSyncTime(eventId)
                .flatMapCompletable(
                        (lastSync) ->
                                api.getQuestionLikes(eventId, lastSync)
                                        .flatMapCompletable(
                                                (likes) -> {
                                                    List completables = new ArrayList();
                                                    long maxTime = lastSync;
                                                    for (QuestionLike like : likes) {
                                                        // A like without an id cannot be matched to a local
                                                        // row, so it is skipped entirely and its time does
                                                        // not count toward maxTime.
                                                        if (like.getId() == null) {
                                                            continue;
                                                        }

                                                        // Deleted likes are removed by server id, and their
                                                        // update time still counts toward maxTime.
                                                        if (like.isDeleted()) {
                                                            completables.add(
                                                                    repository.deleteQuestionLike(
                                                                            like.getId()
                                                                    )
                                                            );
                                                        } else {
                                                            // An existing row is updated in place; otherwise a
                                                            // new QuestionLike2 is filled from the server like.
                                                            // In both cases the result is then saved.
                                                            completables.add(
                                                                    repository.findQuestionLike(like.getId())
                                                                            .defaultIfEmpty(
                                                                                    new QuestionLike2()
                                                                            )
                                                                            .map(
                                                                                    (
                                                                                            v
                                                                                    ) -> apply(
                                                                                            like,
                                                                                            v
                                                                                    )
                                                                            )
                                                                            .flatMapSingle(repository::saveQuestionLike)
                                                                            .ignoreElement()
                                                            );
                                                        }
                                                        // A missing updatedAt counts as 0, which never
                                                        // lowers maxTime; maxTime only grows from lastSync.
                                                        long refreshTime = 0;
                                                        if (like.getUpdatedAt() != null) {
                                                            refreshTime = like.getUpdatedAt().getTime();
                                                        }
                                                        maxTime = maxTime < refreshTime ? refreshTime : maxTime;
                                                    }
                                                    // andThen saves the time only after every write has
                                                    // succeeded. If the batch fails, the old time stays,
                                                    // and the same window is fetched again on the next
                                                    // sync.
                                                    return database.executeBatch(completables)
                                                            .andThen(saveLastSyncTime(eventId, maxTime));
                                                }
                                        )
                );
    }

    private static QuestionLikeView apply(QuestionLike question,
                                          QuestionLikeView view) {
        return QuestionEntitiesKt.applyQuestionLike(view, question);
    }

    /**
     * fromCallable defers the preference read to subscription, so each sync sees the time stored
     * by the previous one.
     */
    private io.reactivex.Single<Long> loadLastSyncTime(long eventId) {
        return io.reactivex.Single.fromCallable(
                () -> readLastSyncTime(eventId)
        );
    }

    private Long readLastSyncTime(long eventId) {
        return preferences.getLong(eventId, "question_likes.last_sync_time", 0L);
    }

    private io.reactivex.Completable saveLastSyncTime(long eventId, long time) {
        return io.reactivex.Completable.fromAction(
                () -> writeLastSyncTime(eventId, time)
        );
    }

    private void writeLastSyncTime(long eventId, long time) {
        preferences.putLong(eventId, "question_likes.last_sync_time", time);
    }

}
