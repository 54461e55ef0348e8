/*
 * attachView shows the grouped list once and subscribes to the event gates for the sign-up button.
 * onItemClick records the pick in the attendee model, then either routes to the confirmation or
 * requests a PIN, blocking touches while the request runs. All subscriptions share one
 * CompositeDisposable that detachView clears. Results reach the view on the main thread through
 * the nullable view field.
 */
package com.allenex.eventicious.ui.registration.enummap

import com.allenex.eventicious.api.AccountApi
import com.allenex.eventicious.api.exception.NetworkException
import com.allenex.eventicious.api.mobile.entities.PinStatus
import com.allenex.eventicious.api.mobile.entities.ProfileSearchItem
import com.allenex.eventicious.services.content.CurrentEventApi
import com.allenex.eventicious.services.content.EventGates
import com.allenex.eventicious.ui.registration.AttendeeModel
import com.allenex.eventicious.ui.registration.profile.FoundProfile
import com.minyushov.adapter.ModularItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import ru.ptfrussia.R

/**
 * Lists the attendees found by a last name, speakers first. The one the user picks becomes the
 * attendee of the registration: one with a contact on the server gets a PIN sent there and goes on
 * to sign in; one without goes to the confirmation, where the user gives a contact.
 */
class SearchResultPresenter(private val profiles: List<ProfileSearchItem>,
                            private val attendee: AttendeeModel?,
                            private val router: SearchContract.MenuRouterContract,
                            private val events: CurrentEventApi.CurrentEventController,
                            private val api: AccountApi) : SearchContract.Presenter {

    private val disposables = CompositeDisposable()

    private var view: SearchContract.SearchViewContract? = null

    override fun attachView(view: SearchContract.SearchViewContract) {
        this.view = view
        view.setItems(items())

        // Signing up is offered unless the event's registration is closed.
        disposables.add(events.events()
                .to(EventGates.InfoSource.create())
                .map { !it.isRegistrationClosed() }
                .toSingle(true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::setSignUpButtonVisible))
    }

    /**
     * Example: an attendee A, a speaker S and an attendee B become [speakers header, S, attendees
     * header, A, B]. A role with no matches gets no header, and a profile whose role is neither is
     * not listed.
     */
    private fun items(): List<ModularItem> {
        val items = mutableListOf<ModularItem>()
        for ((role, title) in listOf(ProfileSearchItem.Role.SPEAKER to R.string.auth_search_speakers,
                ProfileSearchItem.Role.ATTENDEE to R.string.auth_search_attendees)) {
            val found = profiles.filter { it.role == role }
            if (found.isNotEmpty()) {
                items += SearchHeaders.SearchHeader(title)
                found.mapTo(items) {
                    // A missing id becomes an empty string.
                    SearchItems.SearchItem(it.id.orEmpty(), it.firstName, it.lastName, it.contact, it.type, it.role, it.imageUrl)
                }
            }
        }
        return items
    }

    override fun detachView() {
        view = null
        disposables.clear()
    }

    override fun onItemClick(item: SearchItems.SearchItem) {
        // With no attendee model nothing is recorded, but the pick still routes or requests a PIN.
        // Setting bit 8 with or keeps the other flags: a count of 1 becomes 9, and picking again
        // leaves 9.
        attendee?.apply {
            name = item.id
            contact = item.contactInfo
            contactType = when (item.contactType) {
                ProfileSearchItem.ContactType.PHONE -> AttendeeModel.ContactType.PHONE
                ProfileSearchItem.ContactType.EMAIL -> AttendeeModel.ContactType.EMAIL
                ProfileSearchItem.ContactType.NONE -> AttendeeModel.ContactType.ANY
            }
            // 8 marks an attendee found by name, beside the contact flags (1 phone, 2 e-mail).
            count = count or 8
        }

        // Only NONE skips the PIN request; PHONE and EMAIL both request one.
        if (item.contactType == ProfileSearchItem.ContactType.NONE) {
            router.onItemClick(FoundProfile(item.id, item.firstName, item.lastName))
        } else {
            sendPin(item.id)
        }
    }

    /**
     * With no current event, toSingle fails with NoSuchElementException and onPinError shows the
     * API error. doOnSubscribe runs on the calling thread before the request. doFinally runs after
     * the result or on disposal, so touches come back either way.
     */
    private fun sendPin(attendeeId: String) {
        disposables.add(events.current()
                .map { it.eventId() }
                .toSingle()
                .flatMap { api.requestPin(it, attendeeId) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { setBusy(true) }
                .doFinally { setBusy(false) }
                .subscribe(::onPinStatus, ::onPinError))
    }

    /**
     * A null view after detach makes both calls no-ops, so a request cancelled by detachView
     * touches nothing.
     */
    private fun setBusy(busy: Boolean) {
        view?.setTouchesEnabled(!busy)
        view?.setProgressVisible(busy)
    }

    /**
     * SENT means the PIN went out, so the user goes on to sign in; a status the response left
     * empty shows the generic API error.
     */
    private fun onPinStatus(status: PinStatus) {
        when (status.status) {
            PinStatus.Status.SENT -> router.onSignInClick()
            PinStatus.Status.PREMODERATION -> view?.showPendingStatus()
            PinStatus.Status.DECLINED -> view?.showError(R.string.auth_confirm_status_declined)
            PinStatus.Status.REMOVED -> view?.showError(R.string.auth_confirm_status_removed)
            null -> view?.showError(R.string.error_api)
        }
    }

    /**
     * Only a NetworkException gets the network message; any other failure, including a missing
     * current event, gets the API message.
     */
    private fun onPinError(error: Throwable) {
        view?.showError(if (error is NetworkException) R.string.error_network else R.string.error_api)
    }

    override fun onSignUpClick() {
        router.onSignUpClick()
    }

    override fun onSignInClick() {
        router.onSignInClick()
    }

    /**
     * Back leaves the screen.
     */
    override fun isValid() = false
}
