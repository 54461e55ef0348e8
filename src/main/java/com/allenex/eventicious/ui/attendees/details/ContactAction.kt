/*
 * Abstraction for adding a contact, with the result reported through an RxJava Completable.
 */
package com.allenex.eventicious.ui.attendees.details

import io.reactivex.Completable

interface ContactAction {

    fun addToContacts(): Completable
}
