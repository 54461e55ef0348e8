/*
 * Converts an API event into an EventInfo entity. The API theme, registration state and ready
 * state are translated to entity enums through private helpers. Each helper keeps one specific
 * value and collapses every other value to a default.
 */
@file:JvmName("EventMappingKt")

package com.allenex.eventicious.mapping

import com.allenex.eventicious.api.common.entities.Theme
import com.allenex.eventicious.api.mobile.entities.Event
import com.allenex.eventicious.db.entities.EventEntity
import com.allenex.eventicious.db.entities.EventInfo

fun Event.toEventInfo(): EventInfo {
    val eventInfo = EventEntity()

    eventInfo.setUuid(uuid)
    eventInfo.setKey(key)
    eventInfo.setIcon(icon)
    eventInfo.setBackground(background)
    // The thumbnail comes from getThumbnailOrBackground rather than a plain thumbnail field.
    eventInfo.setThumbnail(getThumbnailOrBackground())
    eventInfo.setColor(color)
    eventInfo.theme = getTheme().toThemeEntity()
    eventInfo.setStartTime(startTime)
    eventInfo.setEndTime(endTime)
    eventInfo.setPlace(place)
    eventInfo.title = title
    eventInfo.setHtmlDescription(htmlDescription)
    eventInfo.setPlainTextDescription(plainTextDescription)
    eventInfo.setStatus(status)
    eventInfo.setRegistrationLink(registrationLink)
    // Visibility depends only on whether a key is present: an event with a key is PUBLIC, one
    // without is HIDDEN.
    eventInfo.visibility = when {
        key != null -> EventInfo.Visibility.PUBLIC
        else -> EventInfo.Visibility.HIDDEN
    }
    eventInfo.registrationState = getRegistrationState().toRegistrationStateEntity()
    eventInfo.readyState = getReadyState().toReadyStateEntity()
    // When buttonTitles is null, both button titles are set to null.
    eventInfo.setOpenButtonTitle(buttonTitles?.open)
    eventInfo.setRegisterButtonTitle(buttonTitles?.register)

    return eventInfo
}

/**
 * Only DARK is kept; every other theme, including any value added later, becomes LIGHT.
 */
private fun Theme.toThemeEntity() =
    when (this) {
        Theme.DARK -> EventInfo.Theme.DARK
        else -> EventInfo.Theme.LIGHT
    }

/**
 * Any state other than IN_PROGRESS is stored as UNAVAILABLE.
 */
private fun Event.RegistrationState.toRegistrationStateEntity() =
    when (this) {
        Event.RegistrationState.IN_PROGRESS -> EventInfo.RegistrationState.IN_PROGRESS
        else -> EventInfo.RegistrationState.UNAVAILABLE
    }

/**
 * Any state other than READY is stored as NOT_READY.
 */
private fun Event.ReadyState.toReadyStateEntity() =
    when (this) {
        Event.ReadyState.READY -> EventInfo.ReadyState.READY
        else -> EventInfo.ReadyState.NOT_READY
    }
