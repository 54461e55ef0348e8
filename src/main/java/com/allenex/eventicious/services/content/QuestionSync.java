/*
 * Pulls the questions of an event that changed since the last sync and applies them to the local
 * database. The last sync time is kept per event in preferences, defaults to 0, and is sent to the
 * API. Deleted questions are removed locally; the rest are merged onto the stored row, or onto a
 * new Question2, with the device id passed to the mapping, then saved. The writes run as one
 * batch, and the newest updatedAt among the handled questions becomes the next sync time only once
 * that batch has completed.
 */
package com.allenex.eventicious.services.content;

import com.allenex.eventicious.api.QuestionApi;
import com.allenex.eventicious.api.azure.entities.Question;
import com.allenex.eventicious.db.DatabaseFacade;
import com.allenex.eventicious.db.EventDatabase2;
import com.allenex.eventicious.db.entities.ProfileSummary;
import com.allenex.eventicious.db.entities.Question2;
import com.allenex.eventicious.mapping.QuestionEntitiesKt;
import com.allenex.eventicious.services.Preferences;

import java.util.ArrayList;
import java.util.List;

final class QuestionSync {

    private final DatabaseFacade database;
    private final EventDatabase2.NoteDao repository;

    private final QuestionApi api;

    /**
     * Stores the per-event last sync time under the questions key.
     */
    private final Preferences preferences;

    /**
     * Passed to the mapping of every saved question.
     */
    private final String deviceId;

    QuestionSync(DatabaseFacade database,
                 EventDatabase2.NoteDao repository,
                 QuestionApi api,
                 Preferences preferences,
                 String deviceId) {
        this.database = database;
        this.repository = repository;
        this.api = api;
        this.preferences = preferences;
        this.deviceId = deviceId;
    }

    /**
     * Example: with lastSync 0 and questions updated at 300 and 700, maxTime ends at 700, so the
     * next call asks only for changes after 700.
     */
    io.reactivex.Completable sync(long eventId) {
        return loadLastSyncTime(eventId)
                .flatMapCompletable(
                        (lastSync) ->
                                api.getQuestions(eventId, lastSync)
                                        .flatMapCompletable(
                                                (questions) -> {
                                                    List completables = new ArrayList();
                                                    long maxTime = lastSync;
                                                    for (Question question : questions) {
                                                        // Questions without an id are skipped and do not
                                                        // advance maxTime.
                                                        if (question.getId() == null) {
                                                            continue;
                                                        }

                                                        // A deleted question is removed by its server id,
                                                        // yet its update time still advances maxTime.
                                                        if (question.isDeleted()) {
                                                            completables.add(
                                                                    repository.deleteQuestion(
                                                                            question.getId()
                                                                    )
                                                            );
                                                        } else {
                                                            // Loads the stored question, or starts from a new
                                                            // Question2 when there is none, merges the server
                                                            // data into it and saves the result.
                                                            completables.add(
                                                                    repository.findQuestion(question.getId())
                                                                            .defaultIfEmpty(
                                                                                    new Question2()
                                                                            )
                                                                            .map(
                                                                                    (
                                                                                            v
                                                                                    ) -> apply(
                                                                                            question,
                                                                                            v
                                                                                    )
                                                                            )
                                                                            .flatMapSingle(repository::saveQuestion)
                                                                            .ignoreElement()
                                                            );
                                                        }
                                                        // A null updatedAt counts as 0 and so never pulls
                                                        // maxTime below lastSync.
                                                        long refreshTime = 0;
                                                        if (question.getUpdatedAt() != null) {
                                                            refreshTime = question.getUpdatedAt().getTime();
                                                        }
                                                        maxTime = maxTime < refreshTime ? refreshTime : maxTime;
                                                    }
                                                    // The new sync time is written only after every
                                                    // write in the batch has succeeded; a failed batch
                                                    // keeps the old time, so the same changes are
                                                    // requested again.
                                                    return database.executeBatch(completables)
                                                            .andThen(saveLastSyncTime(eventId, maxTime));
                                                }
                                        )
                );
    }

    /**
     * Builds the row to save from the server question and the loaded row, passing deviceId to the
     * mapping.
     */
    private ProfileSummary apply(Question question,
                                 ProfileSummary profile) {
        return QuestionEntitiesKt.applyQuestion(profile, question, deviceId);
    }

    /**
     * The preference is read on subscription, not when sync is called.
     */
    private io.reactivex.Single<Long> loadLastSyncTime(long eventId) {
        return io.reactivex.Single.fromCallable(
                () -> readLastSyncTime(eventId)
        );
    }

    private Long readLastSyncTime(long eventId) {
        return preferences.getLong(eventId, "questions.last_sync_time", 0L);
    }

    private io.reactivex.Completable saveLastSyncTime(long eventId, long time) {
        return io.reactivex.Completable.fromAction(
                () -> writeLastSyncTime(eventId, time)
        );
    }

    private void writeLastSyncTime(long eventId, long time) {
        preferences.putLong(eventId, "questions.last_sync_time", time);
    }

}
