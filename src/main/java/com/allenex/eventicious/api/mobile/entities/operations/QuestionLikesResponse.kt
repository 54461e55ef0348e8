/*
 * A batch reply to question likes, in which missing arrays read as empty lists.
 */
package com.allenex.eventicious.api.mobile.entities.operations

class QuestionLikesResponse : OperationsResponse<QuestionLikeResponseCreate, OperationResponseDelete>()
