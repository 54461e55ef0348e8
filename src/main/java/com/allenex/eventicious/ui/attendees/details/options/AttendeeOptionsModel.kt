package com.allenex.eventicious.ui.attendees.details.options

import com.allenex.eventicious.services.chats.ChatServices
import com.allenex.eventicious.ui.attendees.details.options.AttendeeOption.ADD
import com.allenex.eventicious.ui.common.options.OptionItem
import com.allenex.eventicious.ui.common.options.OptionsContract
import io.reactivex.Observable

/**
 * The model of the attendee details options menu.
 *
 * @property interactor The room state provider.
 */
class AttendeeOptionsModel(private val interactor: ChatServices.RoomProvider): OptionsContract.OptionsSource {

    /**
     * Returns the list of available options depending on the current attendee relations.
     */
    override fun optionItems(): Observable<List<OptionItem>> {
        // The room is loaded once first; when there is no room, only ADD is emitted ahead of the
        // room updates, since no invitation status exists yet.
        return interactor.loadRoom().isEmpty
                .flatMapObservable { noRoom -> interactor.observeRoom()
                    .map(RoomOptionsMapper)
                    .let { if (noRoom) it.startWith(listOf<OptionItem>(ADD)) else it }
                }
    }
}
