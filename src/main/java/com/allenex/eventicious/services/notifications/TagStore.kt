/*
 * Declares the store of notification tags: a current snapshot in tags, its changes as a stream in
 * tagsUpdates, and calls to add, remove or replace tags.
 */
package com.allenex.eventicious.services.notifications

import io.reactivex.Observable

/**
 * The notification tags the device listens to (an event's news, the signed-in attendee...).
 */
interface TagStore {

    val tagsUpdates: Observable<Collection<NotificationTag>>

    val tags: Collection<NotificationTag>

    fun addTag(tag: NotificationTag)

    fun addTags(tags: Collection<NotificationTag>)

    fun removeTag(tag: NotificationTag)

    /**
     * Replaces every stored tag matching the regex with newTag, so at most one tag per pattern
     * remains.
     */
    fun replaceTag(regex: String, newTag: NotificationTag)

}
