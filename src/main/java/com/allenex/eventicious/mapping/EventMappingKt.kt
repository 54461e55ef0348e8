package com.allenex.eventicious.mapping

import com.allenex.eventicious.api.common.entities.Theme
import com.allenex.eventicious.api.mobile.entities.Event
import com.allenex.eventicious.db.entities.EventEntity
import com.allenex.eventicious.db.entities.EventInfo

fun Event.toEventInfo(): EventInfo {
    val eventInfo = EventEntity()

    eventInfo.uuid = uuid
    eventInfo.key = key
    eventInfo.icon = icon
    eventInfo.background = background
    // Uses thumbnailOrBackground, so an event with no thumbnail still gets an image.
    eventInfo.thumbnail = thumbnailOrBackground
    eventInfo.color = color
    eventInfo.theme = theme.toThemeEntity()
    eventInfo.startTime = startTime
    eventInfo.endTime = endTime
    eventInfo.place = place
    eventInfo.title = title
    eventInfo.htmlDescription = htmlDescription
    eventInfo.plainTextDescription = plainTextDescription
    eventInfo.status = status
    eventInfo.registrationLink = registrationLink
    // Only events with a key are public; a null key hides the event.
    eventInfo.visibility = when {
        key != null -> EventInfo.Visibility.PUBLIC
        else -> EventInfo.Visibility.HIDDEN
    }
    eventInfo.registrationState = registrationState.toRegistrationStateEntity()
    eventInfo.readyState = readyState.toReadyStateEntity()
    eventInfo.openButtonTitle = buttonTitles?.open
    eventInfo.registerButtonTitle = buttonTitles?.register

    return eventInfo
}

/**
 * Any theme other than DARK maps to LIGHT.
 */
private fun Theme.toThemeEntity() =
    when (this) {
        Theme.DARK -> EventInfo.Theme.DARK
        else -> EventInfo.Theme.LIGHT
    }

/**
 * Every registration state except IN_PROGRESS maps to UNAVAILABLE.
 */
private fun Event.RegistrationState.toRegistrationStateEntity() =
    when (this) {
        Event.RegistrationState.IN_PROGRESS -> EventInfo.RegistrationState.IN_PROGRESS
        else -> EventInfo.RegistrationState.UNAVAILABLE
    }

/**
 * Anything but READY maps to NOT_READY, so unknown states count as not ready.
 */
private fun Event.ReadyState.toReadyStateEntity() =
    when (this) {
        Event.ReadyState.READY -> EventInfo.ReadyState.READY
        else -> EventInfo.ReadyState.NOT_READY
    }
