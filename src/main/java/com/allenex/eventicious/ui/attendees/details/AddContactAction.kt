/*
 * Looks up one attendee of an event and opens the system's new-contact screen filled with that
 * attendee's name, phone, email, company and position. The returned Completable does nothing until
 * subscribed; it runs the lookup on the IO scheduler and launches the screen on the main thread.
 */
package com.allenex.eventicious.ui.attendees.details

import android.content.Context
import android.content.Intent
import android.provider.ContactsContract
import com.allenex.eventicious.db.EventDatabase2
import com.allenex.eventicious.db.entities.Attendee
import com.allenex.eventicious.db.entities.AttendeeEntity
import com.allenex.eventicious.ui.attendees.joinNames
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class AddContactAction(private val context: Context,
					   private val contacts: EventDatabase2.AttendeeDao,
					   private val eventId: Long,
					   private val attendeeId: Long,
					   private val email: String?) : ContactAction {

    override fun addToContacts(): Completable {

        // If the lookup finds no attendee, a blank entity is used with the email in firstName. The
        // form still opens, with the email as the name and the other fields empty.
        return contacts.getAttendee(eventId, attendeeId)
                .toSingle(AttendeeEntity().apply { firstName = email })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(Consumer<Attendee> {

                    val name = joinNames(it.firstName, it.lastName)

                    val addContactIntent = Intent(Intent.ACTION_INSERT).setType(ContactsContract.Contacts.CONTENT_TYPE)
                            .putExtra(ContactsContract.Intents.Insert.NAME, name)
                            .putExtra(ContactsContract.Intents.Insert.PHONE, it.phone)
                            .putExtra(ContactsContract.Intents.Insert.EMAIL, it.email)
                            .putExtra(ContactsContract.Intents.Insert.COMPANY, it.company)
                            .putExtra(ContactsContract.Intents.Insert.JOB_TITLE, it.position)

                    // This runs on the main thread because of observeOn. The Completable completes
                    // once the activity is launched, not when the user saves the contact.
                    context.startActivity(addContactIntent)
                })
                .ignoreElement()
    }
}
