/*
 * Turns the stream of unread question counts for one event session into badge text for a tab,
 * formatting each emitted count through one shared stateless formatter.
 */
package com.allenex.eventicious.ui.sessions.details.question

import com.allenex.eventicious.db.EventDatabase2
import com.allenex.eventicious.ui.tabs.TabComponent
import io.reactivex.Observable
import io.reactivex.functions.Function

class QuestionsBadgeSource(private val eventId: Long, private val sessionId: Long,
                           private val questions: EventDatabase2.NoteDao) : TabComponent.BadgeSource {
    override fun value(): Observable<CharSequence> {
        return questions.countUnread(eventId, sessionId).map(BadgeFormatter.instance)
    }

    private class BadgeFormatter private constructor() : Function<Int, CharSequence> {
        override fun apply(count: Int): CharSequence {
            return formatCount(count)
        }

        fun formatCount(count: Int): String {
            // Counts of zero or below give empty text, and larger counts stop at 99, so 0 gives
            // nothing, 7 gives "7" and 150 gives "99".
            return if (count > 0) Math.min(count, 99).toString() else ""

        }

        companion object {
            val instance = BadgeFormatter()
        }
    }
}
