package com.allenex.eventicious.api

import com.allenex.eventicious.api.azure.entities.Question
import com.allenex.eventicious.api.azure.entities.QuestionLike
import com.allenex.eventicious.api.mobile.entities.operations.QuestionLikesRequest
import com.allenex.eventicious.api.mobile.entities.operations.QuestionLikesResponse
import com.allenex.eventicious.api.mobile.entities.operations.QuestionsRequest
import com.allenex.eventicious.api.mobile.entities.operations.QuestionsResponse
import io.reactivex.Single

/**
 * Handles requests for question related operations.
 */
interface QuestionApi {

    /**
     * Returns the question likes of an event changed since a time.
     *
     * @param eventId Id of the event.
     * @param since Time of the last synchronization, in milliseconds (0 for all).
     */
    fun getQuestionLikes(eventId: Long, since: Long) : Single<List<QuestionLike>>

    /**
     * Returns the questions of an event changed since a time.
     *
     * @param eventId Id of the event.
     * @param since Time of the last synchronization, in milliseconds (0 for all).
     */
    fun getQuestions(eventId: Long, since: Long): Single<List<Question>>

    /**
     * Sends new and deleted questions.
     *
     * @param request Question body.
     */
    fun postQuestions(request: QuestionsRequest): Single<QuestionsResponse>

    /**
     * Sends new and deleted question likes.
     *
     * @param request Question like body.
     */
    fun postQuestionLikes(request: QuestionLikesRequest): Single<QuestionLikesResponse>
}
