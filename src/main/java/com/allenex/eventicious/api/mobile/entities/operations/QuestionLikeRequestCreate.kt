/*
 * The payload for liking one question in a session, where the question id may be null.
 */
package com.allenex.eventicious.api.mobile.entities.operations

class QuestionLikeRequestCreate(
        val eventId: Long,
        val sessionId: Long,
        val questionId: String?,
        private val applicationId: String
)
