/*
 * Uploads an event's locally pending question creations and deletions to the server in one
 * request, then writes the outcome back to the database. Pending rows are read together and turned
 * into a request. Each request item is kept mapped back to its local row, and the server's results
 * are applied by position in one database batch. When nothing is pending, no network call is made.
 */
package com.allenex.eventicious.services.content;

import android.util.Pair;

import com.allenex.eventicious.api.QuestionApi;
import com.allenex.eventicious.api.exception.ApiExceptionKt;
import com.allenex.eventicious.api.mobile.entities.operations.OperationRequestDelete;
import com.allenex.eventicious.api.mobile.entities.operations.QuestionRequestCreate;
import com.allenex.eventicious.api.mobile.entities.operations.QuestionRequestDelete;
import com.allenex.eventicious.api.mobile.entities.operations.QuestionResponseCreate;
import com.allenex.eventicious.api.mobile.entities.operations.QuestionResponseDelete;
import com.allenex.eventicious.api.mobile.entities.operations.QuestionsRequest;
import com.allenex.eventicious.api.mobile.entities.operations.QuestionsResponse;
import com.allenex.eventicious.db.DatabaseFacade;
import com.allenex.eventicious.db.EventDatabase2;
import com.allenex.eventicious.db.entities.ProfileSummary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class QuestionsUploader {

    private final DatabaseFacade database;
    private final EventDatabase2.NoteDao repository;
    private final QuestionApi api;
    private final String deviceId;

    QuestionsUploader(final DatabaseFacade database,
                      final EventDatabase2.NoteDao repository,
                      final QuestionApi api,
                      final String deviceId) {
        this.database = database;
        this.repository = repository;
        this.api = api;
        this.deviceId = deviceId;
    }

    /**
     * zip waits for both pending lists. The filter turns an empty request into an empty Maybe, so
     * flatMapCompletable completes without posting.
     */
    io.reactivex.Completable uploadPending(final long eventId) {
        return io.reactivex
            .Single
            .zip(
                repository.getPendingCreates(eventId),
                repository.getPendingDeletes(eventId),
                Pair::new
            )
            .map(this::buildRequests)
            .filter(QuestionsUploader::hasPending)
            .flatMapCompletable(this::sendRequests);
    }

    /**
     * Each request object is a HashMap key pointing to its source row, so later steps find rows
     * through the request's equals and hashCode.
     */
    private PendingOperations buildRequests(final Pair<List<ProfileSummary>, List<ProfileSummary>> operations) {
        final List<ProfileSummary> created = operations.first;
        final List<ProfileSummary> deleted = operations.second;
        final PendingOperations pending = new PendingOperations();

        final List<QuestionRequestCreate> creates = new ArrayList<>(created.size());

        for (final ProfileSummary questionSummary : created) {
            final QuestionRequestCreate r = new QuestionRequestCreate(
                questionSummary.getEventId(),
                questionSummary.getSessionId(),
                deviceId,
                questionSummary.getText(),
                questionSummary.isAnonymous());

            creates.add(r);
            pending.createdOperations.put(r, questionSummary);
        }

        final List<QuestionRequestDelete> deletions = new ArrayList<>(deleted.size());

        for (final ProfileSummary questionNote : deleted) {
            final QuestionRequestDelete r = new QuestionRequestDelete(
                questionNote.getServerId(),
                deviceId
            );

            deletions.add(r);
            pending.deletedOperations.put(r, questionNote);
        }

        // The request keeps the order of the lists. handleResponse relies on this order to pair
        // each response with its request by index.
        pending.request = new QuestionsRequest(
            creates,
            deletions
        );

        return pending;
    }

    private static boolean hasPending(final PendingOperations operations) {
        return !operations.createdOperations.isEmpty() || !operations.deletedOperations.isEmpty();
    }

    private io.reactivex.CompletableSource sendRequests(final PendingOperations pending) {
        return api
            .postQuestions(pending.request)
            .onErrorResumeNext((Throwable e) -> handleUploadError(pending, e))
            .flatMapCompletable(response -> handleResponse(pending, response));
    }

    /**
     * On an unauthorized error, every pending create is marked failed and every pending delete is
     * marked deleted, and then the error is re-emitted. Any other error is passed on unchanged,
     * with nothing written, so those rows stay pending.
     */
    private io.reactivex.SingleSource<QuestionsResponse> handleUploadError(final PendingOperations pending, final Throwable e) {
        if (ApiExceptionKt.isUnauthorized(e)) {
            final List operations = new ArrayList<>();

            for (final QuestionRequestCreate r : pending.request.getCreates()) {
                final ProfileSummary summary = pending.createdOperations.get(r);
                operations.add(repository.markCreateFailed(summary));
            }

            for (final OperationRequestDelete r : pending.request.getDeletes()) {
                final ProfileSummary summary = pending.deletedOperations.get(r);
                operations.add(repository.markDeleted(summary, r.getId()));
            }

            return database
                .executeBatch(operations)
                .andThen(io.reactivex.Single.<QuestionsResponse>error(e));
        } else {
            return io.reactivex.Single.<QuestionsResponse>error(e);
        }
    }

    private io.reactivex.CompletableSource handleResponse(
            final PendingOperations pending,
            final QuestionsResponse response) {
        final List operations = new ArrayList<>();

        final List<QuestionRequestCreate> creates = pending.request.getCreates();
        final List<QuestionResponseCreate> createsResponses = response.getCreates();

        // The loop runs over the server's list. Requests past its length are not updated and stay
        // pending for a later upload.
        for (int i = 0; i < createsResponses.size(); ++i) {
            final QuestionRequestCreate c = creates.get(i);
            final QuestionResponseCreate r = createsResponses.get(i);

            switch (r.getStatus()) {
                case SUCCESS: {
                    // A success with no timestamp writes nothing, so that row stays pending. Any
                    // other status marks the create failed.
                    if (r.getTimestamp() != null) {
                        final ProfileSummary summary = pending.createdOperations.get(c);
                        operations.add(repository.markCreated(summary, r.getId(), r.getTimestamp()));
                    }

                    break;
                }

                default: {
                    final ProfileSummary summary = pending.createdOperations.get(c);
                    operations.add(repository.markCreateFailed(summary));

                    break;
                }
            }
        }

        final List<OperationRequestDelete> deletes = pending.request.getDeletes();
        final List<QuestionResponseDelete> deletesResponses = response.getDeletes();

        for (int i = 0; i < deletesResponses.size(); ++i) {
            final OperationRequestDelete c = deletes.get(i);
            final QuestionResponseDelete r = deletesResponses.get(i);

            // Each listed delete is marked deleted with the id from the response, whatever else
            // the response says.
            final ProfileSummary summary = pending.deletedOperations.get(c);
            operations.add(repository.markDeleted(summary, r.getId()));
        }

        // Applies every update from this response as one batch.
        return database.executeBatch(operations);
    }

    /**
     * State for one upload: the request that was sent, and maps from each request item back to the
     * local row it came from.
     */
    private static class PendingOperations {

        QuestionsRequest request;
        Map<QuestionRequestCreate, ProfileSummary> createdOperations = new HashMap<>();
        Map<OperationRequestDelete, ProfileSummary> deletedOperations = new HashMap<>();

    }

}
