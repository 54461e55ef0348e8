/*
 * Models a question posted in a session as a list item, holding its author, text, time, like state
 * and sync flags. The interface declares what every question row needs. The two data classes add
 * device, session, deletion and acceptance fields, and they let the list tell incoming questions
 * from outgoing ones by their class. Because they are data classes, equality covers every
 * constructor field, so two copies that differ in any field are unequal.
 */
package com.allenex.eventicious.ui.sessions.details.question

import com.minyushov.adapter.ModularItem
import java.util.Date

interface QuestionItem : ModularItem {

    /**
     * id is always present, but serverId may be null, so code that reads serverId must handle the
     * case where it is missing.
     */
    val id: Long

    val serverId: String?

    val attendeeId: Long?

    val eventId: Long

    /**
     * Flags kept per question; IncomingQuestion and OutgoingQuestion add deviceId, sessionId, isDeleted and
     * isAccepted on top.
     */
    val isRead: Boolean

    val isSynced: Boolean

    val isAnonymous: Boolean

    val isRemovable: Boolean

    val text: String

    val timestamp: Date

    val attendeeImage: String?

    val attendeeName: String

    val likeId: Long?

    val likesCount: Int

    /**
     * IncomingQuestion and OutgoingQuestion have the same fields; only the type tells them apart, so code
     * branching on it must test the class, not the data.
     */
    data class IncomingQuestion(
            override val id: Long,
            override val serverId: String?,
            val deviceId: String?,
            override val attendeeId: Long?,
            override val eventId: Long,
            val sessionId: Long,
            override val isRead: Boolean,
            val isDeleted: Boolean,
            val isAccepted: Boolean,
            override val isSynced: Boolean,
            override val isAnonymous: Boolean,
            override val isRemovable: Boolean,
            override val text: String,
            override val timestamp: Date,
            override val attendeeImage: String?,
            override val attendeeName: String,
            override val likeId: Long?,
            override val likesCount: Int
    ) : QuestionItem

    /**
     * Because equals in a data class also checks the class, an OutgoingQuestion is never equal to
     * an IncomingQuestion, even when every field matches.
     */
    data class OutgoingQuestion(
            override val id: Long,
            override val serverId: String?,
            val deviceId: String?,
            override val attendeeId: Long?,
            override val eventId: Long,
            val sessionId: Long,
            override val isRead: Boolean,
            val isDeleted: Boolean,
            val isAccepted: Boolean,
            override val isSynced: Boolean,
            override val isAnonymous: Boolean,
            override val isRemovable: Boolean,
            override val text: String,
            override val timestamp: Date,
            override val attendeeImage: String?,
            override val attendeeName: String,
            override val likeId: Long?,
            override val likesCount: Int
    ) : QuestionItem

    /**
     * The companion object has no members of its own, so anything called on QuestionItem.Companion
     * must be defined as an extension.
     */
    companion object
}
