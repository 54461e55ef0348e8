/*
 * Builds the attendee tab's list by combining a live attendee row with the sessions linked to that
 * attendee, and tells the view whether to show the list or the empty state. attachView starts one
 * subscription kept in a CompositeDisposable until clear. Each attendee emission is turned into
 * rows on the io scheduler, a styled description included. Session rows are appended after them.
 * onSessionClicked only reports the open to the tracker.
 */
package com.allenex.eventicious.ui.attendees.details.info

import com.allenex.eventicious.db.EventDatabase2
import com.allenex.eventicious.db.entities.Attendee
import com.allenex.eventicious.services.analytics.Tracker
import com.allenex.eventicious.services.favorites.FavoritesController
import com.allenex.eventicious.services.styling.TextStyler
import com.allenex.eventicious.ui.attendees.details.AttendeeKey
import com.allenex.eventicious.ui.attendees.details.info.contacts.AttendeeContact
import com.allenex.eventicious.ui.common.item.TextItems
import com.allenex.eventicious.ui.common.item.TitleTextItems
import com.allenex.eventicious.ui.sessions.common.data.SessionReportItem
import com.allenex.eventicious.ui.sessions.common.data.toSessionReportItem
import com.minyushov.adapter.ModularItem
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import ru.ptfrussia.R

/**
 * The attendee's info rows: the contacts they share, their company, position, interests and
 * skills, the styled description and the sessions they speak at.
 */
class InfoPresenter(
        private val eventId: Long,
        private val attendeeId: Long,
        private val deviceId: String,
        private val source: AttendeeKey.Source,
        private val attendees: EventDatabase2.AttendeeDao,
        private val schedule: EventDatabase2.SessionRepositoryApi,
        private val tags: EventDatabase2.ProfileDao,
        private val sessions: EventDatabase2.SessionRepositoryApi,
        private val favorites: FavoritesController.FavoritesInteractor,
        private val tracker: Tracker,
        private val textStyle: TextStyler.Style,
        private val textStyler: TextStyler
) {

    /**
     * Holds the attachView subscription. clear disposes it but leaves the container usable, so
     * attachView may run again later.
     */
    private val disposables = CompositeDisposable()

    fun attachView(view: AttendeeInfoContract.SessionListView) {
        // combineLatest emits nothing until both the attendee and the session list have emitted
        // once, then a fresh list whenever either changes. switchMapSingle drops a styling still
        // running for an older attendee row when a newer row arrives.
        disposables.add(Observable.combineLatest(
                attendees.observeAttendee(eventId, attendeeId).switchMapSingle { attendeeItems(it) },
                sessions.getSessionsByAttendees(eventId, deviceId, listOf(attendeeId))
                        .map { list -> list.map { it.toSessionReportItem(true) { true } } },
                BiFunction<List<ModularItem>, List<SessionReportItem>, List<ModularItem>> { info, sessionItems -> info + sessionItems })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ items ->
                    view.showItems(items)
                    // The list is empty only when every field and the description are null or
                    // blank and the session list is empty.
                    if (items.isEmpty()) {
                        view.hideList()
                        view.showEmptyState()
                    } else {
                        view.hideEmptyState()
                        view.showList()
                    }
                }, Functions.emptyConsumer()))
    }

    /**
     * Rows keep a fixed order: six contacts, then company, position, interests and skills, then
     * the description last. A null or blank field adds no row.
     */
    private fun attendeeItems(attendee: Attendee): Single<List<ModularItem>> {
        val items = mutableListOf<ModularItem>()
        contact(items, AttendeeContact.Type.PHONE, R.drawable.icon_phone_24, attendee.phone)
        contact(items, AttendeeContact.Type.EMAIL, R.drawable.icon_email_24, attendee.email)
        contact(items, AttendeeContact.Type.VK, R.drawable.icon_vk_24, attendee.vkAccount)
        contact(items, AttendeeContact.Type.FACEBOOK, R.drawable.icon_facebook_24, attendee.facebookAccount)
        contact(items, AttendeeContact.Type.LINKEDIN, R.drawable.icon_linkedin_24, attendee.linkedinAccount)
        contact(items, AttendeeContact.Type.TWITTER, R.drawable.icon_twitter_24, attendee.twitterAccount)
        titled(items, R.string.attendee_company, attendee.company)
        titled(items, R.string.attendee_position, attendee.position)
        titled(items, R.string.attendee_interests, attendee.interests)
        titled(items, R.string.attendee_skills, attendee.skills)

        val description = attendee.description
        // A blank description skips the styler, and the rows are returned at once.
        return if (description.isNullOrBlank()) {
            Single.just(items)
        } else {
            // If styling fails, the description is still shown unstyled, so a styler error never
            // empties the list. The + makes a new list and leaves items unchanged.
            textStyler.styleText(description, textStyle)
                    .map<List<ModularItem>> { items + TextItems.TextItem(it) }
                    .onErrorReturnItem(items + TextItems.TextItem(description))
        }
    }

    /**
     * Blank text is filtered too: a phone of only spaces adds no contact row.
     */
    private fun contact(items: MutableList<ModularItem>, type: AttendeeContact.Type, icon: Int, text: String?) {
        if (!text.isNullOrBlank()) {
            items.add(AttendeeContact.Item(type, icon, text))
        }
    }

    private fun titled(items: MutableList<ModularItem>, title: Int, text: String?) {
        if (!text.isNullOrBlank()) {
            items.add(TitleTextItems.TitleTextItem(title, text))
        }
    }

    /**
     * The session's details open once the session screen builds.
     */
    fun onSessionClicked(item: SessionReportItem) {
        // The tracker gets the session title and the place the tap came from. It is "fromSpeaker"
        // only when the screen was opened with the SPEAKER source, and "fromAttendee" for any
        // other source.
        tracker.onSessionOpened(item.title, if (source == AttendeeKey.Source.SPEAKER) "fromSpeaker" else "fromAttendee")
    }

    /**
     * Disposes the attachView subscription. Call it when the view goes away, so no rows are pushed
     * to a dead view.
     */
    fun clear() {
        disposables.clear()
    }
}
