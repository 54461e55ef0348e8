/*
 * Converts API attendees into database attendee entities. It also splits a batch into live
 * attendees, the speakers among them, and the keys of deleted attendees. The keys come from
 * getAttendeeKey, and the same key is used as the uuid of a mapped entity.
 */
@file:JvmName("AttendeeMappingKt")

package com.allenex.eventicious.mapping

import com.allenex.eventicious.db.entities.Attendee
import com.allenex.eventicious.db.entities.AttendeeEntity
import com.allenex.eventicious.api.mobile.entities.Attendee as ApiAttendee

fun ApiAttendee.toAttendeeEntity(): Attendee? {
    val entity = AttendeeEntity()

    entity.setUuid(getAttendeeKey())
    // A missing eventId or attendeeId returns null and discards the partly filled entity. The uuid
    // is already set at that point.
    entity.eventId = eventId ?: return null
    entity.attendeeId = attendeeId ?: return null
    entity.setLocale(locale)
    entity.firstName = firstName
    entity.lastName = lastName
    entity.description = description
    entity.company = company
    entity.email = email
    entity.image = image
    entity.originalImage = originalImage
    entity.thumbnail = thumbnail
    entity.phone = phone
    entity.position = position
    entity.vkAccount = vk
    entity.facebookAccount = facebook
    entity.twitterAccount = twitter
    entity.linkedinAccount = linkedin
    entity.skills = skills
    entity.interests = interests
    // A missing updatedAt is stored as 0 rather than null.
    entity.updatedAt = updatedAt?.time ?: 0L
    entity.isRefused = isRefused()
    entity.isAuthorized = isAuthorized()
    // A null role or a role name with no matching constant defaults to ATTENDEE.
    entity.role = role?.let { name -> Attendee.Role.values().firstOrNull { it.name == name.toUpperCase() } } ?: Attendee.Role.ATTENDEE

    return entity
}

/**
 * Speakers are not copied: each speaker entity is the same object that is also in attendees.
 * Deleted entries are recorded by key only and never converted. Entries whose conversion returns
 * null are skipped without a trace.
 */
fun toAttendeeContent(apiAttendees: List<ApiAttendee>): AttendeeContent {
    val attendees = mutableListOf<Attendee>()
    val speakers = mutableListOf<Attendee>()
    val deletedAttendees = mutableListOf<String>()

    for (attendee in apiAttendees) {
        if (attendee.isDeleted()) {
            deletedAttendees += attendee.getAttendeeKey()
        } else {
            attendee.toAttendeeEntity()?.let { attendeeEntity ->
                attendees += attendeeEntity

                // Roles are matched ignoring the case of the API name, so "speaker" counts here as
                // SPEAKER.
                if (attendeeEntity.role == Attendee.Role.SPEAKER) {
                    speakers += attendeeEntity
                }
            }
        }
    }

    return AttendeeContent(attendees, speakers, deletedAttendees)
}
