/*
 * Copies an attendee's company, names and image into a speaker row.
 */
package com.allenex.eventicious.ui.sessions.common.data

import com.allenex.eventicious.db.entities.Attendee

fun Attendee.toSessionSpeakerItem() = SessionSpeakerItem(company, firstName, lastName, image)
