/*
 * Sends an event's locally pending question-like creations and deletions to the server in one
 * request and records each outcome in the local database. Pending rows are turned into request
 * objects, and each request object is mapped back to its source row so that responses can be
 * applied to that row. Responses are matched to requests by position. Successful creates are
 * confirmed with the server id, other creates are discarded, and deletes are finished. On an
 * unauthorized error all pending changes are dropped locally and the error is still reported.
 */
package com.allenex.eventicious.services.content;

import com.allenex.eventicious.api.QuestionApi;
import com.allenex.eventicious.api.exception.ApiExceptionKt;
import com.allenex.eventicious.api.mobile.entities.operations.OperationRequestDelete;
import com.allenex.eventicious.api.mobile.entities.operations.OperationResponseDelete;
import com.allenex.eventicious.api.mobile.entities.operations.QuestionLikeRequestCreate;
import com.allenex.eventicious.api.mobile.entities.operations.QuestionLikeResponseCreate;
import com.allenex.eventicious.api.mobile.entities.operations.QuestionLikesRequest;
import com.allenex.eventicious.api.mobile.entities.operations.QuestionLikesResponse;
import com.allenex.eventicious.db.DatabaseFacade;
import com.allenex.eventicious.db.EventDatabase2;
import com.allenex.eventicious.db.entities.QuestionLikeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class LikeUploader {

    private final DatabaseFacade database;

    /**
     * Source of the pending likes and target of every per-like outcome. Each write is built as a
     * Completable and run through database.executeBatch.
     */
    private final EventDatabase2.NoteDao repository;

    private final QuestionApi api;

    /**
     * Sent with every create request.
     */
    private final String deviceId;

    LikeUploader(DatabaseFacade database,
                 EventDatabase2.NoteDao repository,
                 QuestionApi api,
                 String deviceId) {
        this.database = database;
        this.repository = repository;
        this.api = api;
        this.deviceId = deviceId;
    }

    /**
     * zip waits for both pending lists before building the batch; an error reading either list
     * fails the upload.
     */
    io.reactivex.Completable upload(long eventId) {
        return
                io.reactivex.Single.zip(
                        repository.getLikesToCreate(eventId),
                        repository.getLikesToDelete(eventId),
                        (updates, deletes) -> {
                            PendingLikes likes = new PendingLikes();

                            // The maps tie each request object back to the stored row it came
                            // from, so that results can be written to the right row.
                            List<QuestionLikeRequestCreate> creates = new ArrayList<>(updates.size());
                            for (QuestionLikeView like : updates) {
                                QuestionLikeRequestCreate create = new QuestionLikeRequestCreate(like.getEventId(), like.getSessionId(), like.getQuestionServerId(), deviceId);
                                creates.add(create);
                                likes.creates.put(create, like);
                            }

                            List<OperationRequestDelete> delete = new ArrayList<>(deletes.size());
                            for (QuestionLikeView like : deletes) {
                                OperationRequestDelete remove = new OperationRequestDelete(like.getServerId());
                                delete.add(remove);
                                likes.deletes.put(remove, like);
                            }

                            // When both lists are empty, the filter that follows drops the batch
                            // and the Completable completes without any network call.
                            likes.request = new QuestionLikesRequest(creates, delete);
                            return likes;
                        }
                )
                        .filter((likes) -> likes.creates.size() > 0 || likes.deletes.size() > 0)
                        .flatMapCompletable(
                        (likes) ->
                                api.postQuestionLikes(likes.request)
                                        .onErrorResumeNext(
                                                (Throwable e) -> {
                                                    // On an unauthorized error every pending create is
                                                    // discarded and every pending delete finished
                                                    // locally. The original error is then still
                                                    // returned, so the upload fails after the cleanup.
                                                    // Other errors leave the rows unchanged and fail the
                                                    // upload.
                                                    if (ApiExceptionKt.isUnauthorized(e)) {
                                                        List completables = new ArrayList();

                                                        for (QuestionLikeRequestCreate like : likes.request.getCreates()) {
                                                            completables.add(repository.discardLike(likes.creates.get(like)));
                                                        }
                                                        for (OperationRequestDelete like : likes.request.getDeletes()) {
                                                            completables.add(repository.finishLikeDelete(likes.deletes.get(like), like.getId()));
                                                        }

                                                        return database.executeBatch(completables)
                                                                .andThen(io.reactivex.Single.<QuestionLikesResponse>error(e));
                                                    } else {
                                                        return io.reactivex.Single.<QuestionLikesResponse>error(e);
                                                    }
                                                }
                                        )
                                        .flatMapCompletable(
                                                (results) -> {
                                                    List completables = new ArrayList();

                                                    List<QuestionLikeRequestCreate> requests = likes.request.getCreates();
                                                    List<QuestionLikeResponseCreate> responses = results.getCreates();
                                                    // Responses are paired with requests by position, so
                                                    // the server must answer in request order. Only as
                                                    // many creates are handled as there are responses.
                                                    for (int i = 0; i < responses.size(); i++) {
                                                        QuestionLikeRequestCreate request = requests.get(i);
                                                        QuestionLikeResponseCreate response = responses.get(i);
                                                        // SUCCESS stores the server id on the like; any
                                                        // other status drops the local like.
                                                        switch (response.getStatus()) {
                                                            case SUCCESS:
                                                                completables.add(repository.confirmLikeCreate(likes.creates.get(request), response.getId()));
                                                                break;
                                                            default:
                                                                completables.add(repository.discardLike(likes.creates.get(request)));
                                                                break;
                                                        }
                                                    }

                                                    List<OperationRequestDelete> removeRequests = likes.request.getDeletes();
                                                    List<OperationResponseDelete> removeResponses = results.getDeletes();
                                                    // Each delete response finishes the row of the
                                                    // request at the same position, using the id from
                                                    // the response.
                                                    for (int i = 0; i < removeResponses.size(); i++) {
                                                        OperationRequestDelete request = removeRequests.get(i);
                                                        OperationResponseDelete response = removeResponses.get(i);
                                                        completables.add(repository.finishLikeDelete(likes.deletes.get(request), response.getId()));
                                                    }

                                                    // All outcomes are written in one batch; if the
                                                    // batch fails, the upload fails.
                                                    return database.executeBatch(completables);
                                                }
                                        )
                );
    }

    /**
     * The batch being uploaded, plus lookup maps from each request to its source row. It is filled
     * once in the zip function and read only after the server answers.
     */
    private static class PendingLikes {
        QuestionLikesRequest request;
        Map<QuestionLikeRequestCreate, QuestionLikeView> creates = new HashMap<>();
        Map<OperationRequestDelete, QuestionLikeView> deletes = new HashMap<>();
    }
}
