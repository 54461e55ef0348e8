/*
 * Identifies one session's details screen by event id and session id, and builds its view.
 * createView wires the favourite star to the current event, the favourites store and analytics. It
 * feeds the toolbar a title stream mapped from the stored session and passes the info, questions
 * and surveys tabs in that order. Equality, hash and parcel form all rest on the two ids alone, so
 * navigation can compare and restore keys.
 */
package com.allenex.eventicious.ui.sessions.details

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.eventicious.appComponent
import com.allenex.eventicious.services.favorites.FavoriteEntityInteractorSession
import com.allenex.eventicious.ui.common.Screen
import com.allenex.eventicious.ui.common.TypeMarker
import com.allenex.eventicious.ui.sessions.details.question.QuestionsSessionTab
import com.allenex.eventicious.utils.DeviceUtils

/**
 * The details of one session of an event: its info, its questions and its surveys.
 */
@TypeMarker
class SessionDetailsKey(private val eventId: Long, private val session: Long) : Screen, Parcelable {

    fun getSessionId(): Long = session

    override fun createView(context: Context): View {
        val component = context.appComponent
        val db = component.database
        val star = FavoriteEntityInteractorSession(component.eventsComponent.currentEvent(), db.favoriteDao, db.sessionRepository,
                component.analytics, FavoriteEntityInteractorSession.Source.SESSION, DeviceUtils.getDeviceId(context), session)
        val title = db.sessionRepository.observeSession(eventId, session).map { it.title }
        return SessionDetailsView(context, title, star,
                listOf(SessionInfoTab(eventId, session), QuestionsSessionTab(eventId, session), SurveysTab(eventId, session)))
    }

    override fun equals(other: Any?): Boolean = other is SessionDetailsKey && other.eventId == eventId && other.session == session

    /**
     * Combines both ids as a data class would; for event 1 and session 2 the hash is 31 * 1 + 2 =
     * 33.
     */
    override fun hashCode(): Int = 31 * eventId.hashCode() + session.hashCode()

    override fun toString(): String = "SessionDetailsKey(eventId=$eventId, sessionId=$session)"

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(eventId)
        parcel.writeLong(session)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SessionDetailsKey> = object : Parcelable.Creator<SessionDetailsKey> {
            // Reads back in write order, event id then session id; Kotlin evaluates arguments left
            // to right.
            override fun createFromParcel(parcel: Parcel) = SessionDetailsKey(parcel.readLong(), parcel.readLong())
            override fun newArray(size: Int) = arrayOfNulls<SessionDetailsKey>(size)
        }
    }
}
