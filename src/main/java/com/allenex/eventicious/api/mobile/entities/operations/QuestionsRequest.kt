/*
 * Batches question creations and deletions into one typed operations request.
 */
package com.allenex.eventicious.api.mobile.entities.operations

class QuestionsRequest(
    creates: List<QuestionRequestCreate>,
    deletes: List<OperationRequestDelete>
) : OperationsRequest<QuestionRequestCreate, OperationRequestDelete>(creates, deletes)
