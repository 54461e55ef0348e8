/*
 * A batch of question likes to add and id-based deletions, sent as create and delete arrays.
 */
package com.allenex.eventicious.api.mobile.entities.operations

class QuestionLikesRequest(
        creates: List<QuestionLikeRequestCreate>,
        deletes: List<OperationRequestDelete>)
    : OperationsRequest<QuestionLikeRequestCreate, OperationRequestDelete> (creates, deletes)
