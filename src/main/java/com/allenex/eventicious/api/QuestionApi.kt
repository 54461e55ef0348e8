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
     * Returns question likes.
     *
     * @param data Question like body.
     */
    fun getQuestionLikes(data : QuestionLikesRequest) : Single<QuestionLikesResponse>

    /**
     * Returns questions.
     *
     * @param data Question body.
     */
    fun getQuestions(data : QuestionsRequest):Single<QuestionsResponse>

    /**
     * Returns a list of questions.
     *
     * @param eventId Id of the event.
     * @param sessionId Id of the session.
     */
    fun postQuestions(eventId: Long, sessionId: Long): Single<List<Question>>

    /**
     * Returns a list of question likes.
     *
     * @param eventId Id of the event.
     * @param sessionId Id of the session.
     */
    fun postQuestionLikes(eventId: Long, sessionId: Long):Single<List<QuestionLike>>
}
