/*
 * Meeting notifications are handled in two ways. As a system notification, the meeting and its
 * attendee are stored locally and then a messaging-style notification is posted. In-app, the
 * handler first checks that the current profile for the notification's event is the notification's
 * profile, and then that this event is the current one; only then does it open the attendee's
 * meeting tab, otherwise it shows a login alert. Small private Function and Consumer classes
 * supply the mapping and matching steps of the RxJava chains, and UI steps observe on the main
 * thread.
 */
package com.allenex.eventicious.services.notifications

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationCompat
import com.allenex.eventicious.App
import com.allenex.eventicious.app
import com.allenex.eventicious.mapping.toMeetingStatus
import com.allenex.eventicious.db.EventDatabase2
import com.allenex.eventicious.db.entities.Attendee
import com.allenex.eventicious.db.entities.AttendeeEntity
import com.allenex.eventicious.db.entities.EventInfo
import com.allenex.eventicious.db.entities.MeetingEntity
import com.allenex.eventicious.db.entities.Profile2
import com.allenex.eventicious.logging.Logger2
import com.allenex.eventicious.services.content.CurrentEventApi.EventState
import com.allenex.eventicious.ui.attendees.details.AttendeeDetailsTab
import com.allenex.eventicious.ui.attendees.details.AttendeeKey
import com.allenex.eventicious.ui.attendees.joinNames
import com.allenex.eventicious.util.NoOpListeners
import flow.Flow
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import ru.ptfrussia.R

/**
 * Notifications whose extra lacks the needed profile or event id are dropped silently by both
 * entry points.
 */
class MeetingNotificationHandler(systemNotificationsPresenter: SystemNotifier) : NotificationHandler<Notification.Meeting> {

    /**
     * Pairs the meeting record to save with the attendee whose name and image the posted
     * notification shows.
     */
    private class MeetingData(
        @JvmField val meeting: MeetingEntity,
        @JvmField val attendee: Attendee
    )

    private val presenter = systemNotificationsPresenter

    override fun showInApp(context: Context, notification: Notification.Meeting) {
        openMeeting(context, notification)
    }

    override fun showSystem(context: Context, notification: Notification.Meeting) {
        showMeetingNotification(context, notification)
    }

    private fun showMeetingNotification(context: Context, notification: Notification.Meeting) {
        // Without a profile id nothing is saved or shown.
        val profileId = notification.extra?.profileId ?: return
        // A status that toMeetingStatus cannot map yields null, and the whole notification is
        // ignored.
        val meetingRecord = buildMeetingRecord(notification, profileId) ?: return
        val attendeeRecord = buildAttendeeRecord(notification)

        context.app.apply {
            val meetingRepository = database.meetingRepository
            val attendeeDao = database.attendeeDao

            // Falls back to the attendee sent with the notification when none is stored
            val attendee = attendeeDao.getFirstAttendee(notification.data.meeting.attendee.id)
                .blockingGet(attendeeRecord)

            // The notification is posted only after the batch save completes; a failed save goes
            // to ErrorLogger and nothing is shown.
            Single.just(MeetingData(meetingRecord, attendee))
                .flatMap(MeetingSaver(this, attendeeDao, meetingRepository, profileId))
                .subscribe(MeetingShownHandler(notification, context), ErrorLogger)
        }
    }

    private fun openMeeting(context: Context, notification: Notification.Meeting) {
        // Both ids are required: the event id selects the profile, and the profile id is what it
        // must match.
        val eventId = notification.extra?.eventId ?: return
        val profileId = notification.extra?.profileId ?: return

        context.app.apply {
            // Maps the event's current profile to its id, or -1 when there is none. For example, a
            // stored profile 42 and notification profile 42 open the attendee, while no stored
            // profile gives -1 and the login alert.
            database.profiles.getCurrentProfile(eventId)
                .map { MeetingIdMapper.getId(it) }
                .toSingle(-1L)
                .map(ProfileMatcher(profileId))
                .subscribeOn(Schedulers.io())
                .subscribe { profileLoggedIn ->
                    when (profileLoggedIn) {
                        true -> openAttendee(context, notification)
                        else -> showEventLoginAlert(context, eventId)
                    }
                }
        }
    }

    private fun openAttendee(context: Context, notification: Notification.Meeting) {
        val eventId = notification.extra?.eventId ?: return

        // Uses the current event's id, or -1 when no event is current. Only an exact match opens
        // the attendee, so current event 7 with notification event 9 shows the login alert.
        context.app.eventsComponent.manager.currentEvent()
            .map { MeetingIdMapper2.getId(it) }
            .defaultIfEmpty(-1L)
            .map(EventMatcher(eventId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { openAttendee ->
                when (openAttendee) {
                    // The screen key is built from the notification's attendee payload, not the
                    // stored record, and selects the meeting tab.
                    true -> Flow.get(context).set(
                        AttendeeKey(
                            eventId,
                            notification.data.meeting.attendee.id,
                            joinNames(
                                notification.data.meeting.attendee.firstName,
                                notification.data.meeting.attendee.lastName
                            ),
                            AttendeeKey.Source.ATTENDEE,
                            AttendeeDetailsTab.Type.MEETING
                        )
                    )

                    else -> showEventLoginAlert(context, eventId)
                }
            }
    }

    /**
     * When no event info is stored, the Maybe is empty and toSingle falls back to the message
     * without a website.
     */
    private fun showEventLoginAlert(context: Context, eventId: Long) {
        context.app.database.eventInfos
            .get(eventId)
            .map(LoginAlertMessage(context)::buildLoginMessage)
            .toSingle(context.resources.getString(R.string.meetings_alert_error_event_login_empty))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(AlertDialogShower(context)::showAlert)
    }

    /**
     * Copies the meeting payload under the given profile id, or returns null when the status is
     * unknown.
     */
    private fun buildMeetingRecord(meeting: Notification.Meeting, profileId: Long): MeetingEntity? {
        val status = toMeetingStatus(meeting.data.meeting.status)
        if (status == null) return null

        return MeetingEntity().apply {
            this.status = status
            this.id = meeting.data.meeting.id
            this.profileId = profileId
            this.attendeeId = meeting.data.meeting.attendee.id
            this.subject = meeting.data.meeting.subject
            this.locationId = meeting.data.meeting.location.id
            this.locationName = meeting.data.meeting.location.name
            this.locationTableName = meeting.data.meeting.location.tableName
            this.startTime = meeting.data.meeting.startTime
            this.updatedAt = meeting.data.meeting.updatedAt
        }
    }

    /**
     * This record is used only when no attendee with this id is already stored.
     */
    private fun buildAttendeeRecord(meeting: Notification.Meeting): AttendeeEntity {
        return AttendeeEntity().apply {
            this.attendeeId = meeting.data.meeting.attendee.id
            setUuid(meeting.data.meeting.attendee.uuid)
            setLocale(meeting.data.meeting.attendee.locale)
            this.firstName = meeting.data.meeting.attendee.firstName
            this.lastName = meeting.data.meeting.attendee.lastName
            this.company = meeting.data.meeting.attendee.company
            this.position = meeting.data.meeting.attendee.position
            this.image = meeting.data.meeting.attendee.image
        }
    }

    /**
     * Inner, so it can reach the outer presenter.
     */
    private inner class MeetingShownHandler(
        private val notification: Notification.Meeting,
        private val context: Context
    ) : Consumer<MeetingData> {

        override fun accept(data: MeetingData) {
            // Styles the notification as a message from the attendee, using their joined name,
            // image and the notification text, timestamped at the moment of display.
            presenter.show(notification) { builder: NotificationCompat.Builder ->
                applyMessagingStyle(builder, context,
                    joinNames(data.attendee.firstName, data.attendee.lastName),
                    notification.text, System.currentTimeMillis(), data.attendee.image)
            }
        }
    }

    /**
     * Used in flatMap so the data moves on only after the database work finishes.
     */
    private class MeetingSaver(
        private val appComponent: App.AppComponent,
        private val attendeeDao: EventDatabase2.AttendeeDao,
        private val meetingRepository: EventDatabase2.MeetingRepository,
        private val profileId: Long
    ) : Function<MeetingData, SingleSource<MeetingData>> {

        override fun apply(data: MeetingData): SingleSource<MeetingData> {
            // Saves the attendee, deletes this profile's meetings with that attendee and saves the
            // new meeting, with the delete listed before the save. It then re-emits the same data.
            return appComponent.database.executeBatch(
                attendeeDao.saveAttendees(listOf(data.attendee)),
                meetingRepository.deleteMeetings(profileId, data.attendee.attendeeId),
                meetingRepository.save(data.meeting)
            ).andThen(Single.just(data))
        }
    }

    private class AlertDialogShower(private val context: Context) {
        fun showAlert(message: String) {
            AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.common_ok, NoOpListeners.getNoOpClickListener())
                .show()
        }
    }

    private class MeetingIdMapper {
        companion object {
            fun getId(it: Profile2) = it.id
        }
    }

    private class ProfileMatcher(
        private val profileId: Long
    ) : Function<Long, Boolean> {

        /**
         * -1 marks "no profile" and never matches, so even a notification profileId of -1 gives
         * false.
         */
        override fun apply(profile: Long): Boolean {
            return profile != -1L && profile == profileId
        }
    }

    /**
     * Uses the website variant only when the event has a non-empty website.
     */
    private class LoginAlertMessage(private val context: Context) {
        fun buildLoginMessage(eventInfo: EventInfo): String {
            return if (eventInfo.website.isNullOrEmpty())
                context.resources.getString(R.string.meetings_alert_error_event_login_empty)
            else
                context.resources.getString(R.string.meetings_alert_error_event_login, eventInfo.website)
        }
    }

    private class MeetingIdMapper2 {
        companion object {
            fun getId(it: EventState) = it.eventId
        }
    }

    private class EventMatcher(
        private val eventId: Long
    ) : Function<Long, Boolean> {

        /**
         * The -1 default for no current event matches only a notification event id of -1.
         */
        override fun apply(it: Long): Boolean {
            return it == eventId
        }
    }

    /**
     * Errors are only logged at debug level under the "Notifications" tag; the user sees nothing.
     */
    private object ErrorLogger : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            Logger2.debug("Notifications", throwable)
        }
    }
}
