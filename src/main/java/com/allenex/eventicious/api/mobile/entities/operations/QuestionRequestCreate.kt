/*
 * The payload for asking a question in a session, which may be anonymous.
 */
package com.allenex.eventicious.api.mobile.entities.operations

class QuestionRequestCreate(
        val eventId: Long,
        val sessionId: Long,
        val applicationId: String,
        val text: String,
        val anonymous: Boolean)
