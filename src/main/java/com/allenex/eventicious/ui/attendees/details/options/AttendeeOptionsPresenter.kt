/*
 * Handles choices in the attendee options menu; the item list itself comes from the options source
 * passed to the base presenter. A selected item is matched by id against ADD and BLOCK: adding
 * calls the contact action, while blocking unsubscribes from the chat room on an IO thread and
 * reports any failure on the main thread.
 */
package com.allenex.eventicious.ui.attendees.details.options

import com.allenex.eventicious.services.chats.ChatConnectionException
import com.allenex.eventicious.services.chats.ChatServices
import com.allenex.eventicious.ui.attendees.details.ContactAction
import com.allenex.eventicious.ui.attendees.details.options.AttendeeOption.ADD
import com.allenex.eventicious.ui.attendees.details.options.AttendeeOption.BLOCK
import com.allenex.eventicious.ui.common.options.OptionItem
import com.allenex.eventicious.ui.common.options.OptionsContract
import com.allenex.eventicious.ui.common.options.OptionsPresenterBase
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import ru.ptfrussia.R

/**
 * The presenter of the attendee details options menu.
 *
 * @property chatInteractor The chat interactor.
 */
class AttendeeOptionsPresenter(model: OptionsContract.OptionsSource,
                               private val saveAttendeeInteractor: ContactAction,
                               private val chatInteractor: ChatServices.RoomSubscription): OptionsPresenterBase(model) {

    private val disposables = CompositeDisposable()

    /**
     * Lets the base presenter detach first, then disposes the subscriptions this presenter holds.
     */
    override fun detach() {
        super.detach()
        disposables.clear()
    }

    /**
     * Reacts to selecting an option. Shows an error in the view if blocking fails.
     */
    override fun onItemSelected(option: OptionItem) {
        // Ids are enum ordinals, so ADD is 0 and BLOCK is 1; any other id does nothing.
        when (option.id) {
            ADD.id -> saveAttendeeInteractor.addToContacts()
                    .subscribe()
            BLOCK.id -> chatInteractor.unsubscribe()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Functions.EMPTY_ACTION,
                        Consumer { error ->
                            view?.apply {
                                // A connection failure shows the network error and every other
                                // error the generic API error; nothing is shown once the view is
                                // gone.
                                when (error) {
                                    is ChatConnectionException -> showMessage(R.string.error_network)
                                    else -> showMessage(R.string.error_api)
                                }
                            }
                        })
        }
    }
}
