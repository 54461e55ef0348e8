/*
 * Copies server questions and question likes onto existing local rows in place and returns the
 * same object. Both functions branch on the runtime type and default missing event and session ids
 * to 0.
 */
package com.allenex.eventicious.mapping

import com.allenex.eventicious.api.azure.entities.Question
import com.allenex.eventicious.api.azure.entities.QuestionLike
import com.allenex.eventicious.db.entities.ProfileSummary
import com.allenex.eventicious.db.entities.Question2
import com.allenex.eventicious.db.entities.QuestionLike2
import com.allenex.eventicious.db.entities.QuestionLikeView

/**
 * Only a Question2 is filled in; any other summary is returned unchanged.
 */
fun applyQuestion(summary: ProfileSummary, question: Question, deviceId: String): ProfileSummary =
        when (summary) {
            is Question2 -> {
                summary.serverId = question.id
                summary.eventId = question.eventId ?: 0
                summary.sessionId = question.sessionId ?: 0
                summary.deviceId = question.deviceId
                summary.attendeeId = question.attendeeId
                summary.text = question.text
                summary.timestamp = question.timestamp
                // A question coming from the server is marked accepted and synced whatever its
                // earlier local state.
                summary.isAccepted = true
                // The question counts as read only when it was posted from this device: a passed
                // deviceId equal to the question's deviceId marks it read, and any other value
                // leaves it unread.
                summary.isRead = deviceId == question.deviceId
                summary.isSynced = true
                summary.isAnonymous = question.isAnonymous
                summary
            }
            else -> {
                summary
            }
        }

/**
 * Only a QuestionLike2 is updated; other views pass through untouched.
 */
fun applyQuestionLike(summary: QuestionLikeView, like: QuestionLike): QuestionLikeView =
        when (summary) {
            is QuestionLike2 -> {
                // Like rows get only ids and the device copied; no text, timestamp or read and
                // sync flags are set here.
                summary.serverId = like.id
                summary.eventId = like.eventId ?: 0
                summary.sessionId = like.sessionId ?: 0
                summary.questionServerId = like.questionId
                summary.attendeeId = like.attendeeId
                summary.deviceId = like.deviceId
                summary
            }
            else -> {
                summary
            }
        }
