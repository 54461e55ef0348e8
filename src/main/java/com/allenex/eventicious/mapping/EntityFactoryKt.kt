/*
 * Builds small database records for an event. One records the content version for a locale. One
 * pairs the content locale with the app locale. One holds the event's current content locale. Each
 * factory returns an interface type rather than the concrete entity class.
 */
@file:JvmName("EntityFactoryKt")

package com.allenex.eventicious.mapping

import com.allenex.eventicious.db.entities.ContentLocale
import com.allenex.eventicious.db.entities.ContentVersion
import com.allenex.eventicious.db.entities.ContentVersionInfo
import com.allenex.eventicious.db.entities.CurrentLocale
import com.allenex.eventicious.db.entities.CurrentLocaleInfo
import com.allenex.eventicious.db.entities.Identifiable
import java.util.Date

fun createVersionEntity(eventId: Long, locale: String, version: Date): ContentVersionInfo =
    ContentVersion().apply {
        this.eventId = eventId
        contentLocale = locale
        this.version = version
    }

/**
 * Only Identifiable is exposed, so callers that need the locale fields must work with
 * ContentLocale.
 */
fun createLocalePairEntity(eventId: Long, contentLocale: String, appLocale: String): Identifiable =
    ContentLocale().apply {
        this.setEventId(eventId)
        this.setContentLocale(contentLocale)
        this.setAppLocale(appLocale)
    }

fun createContentLocaleEntity(eventId: Long, contentLocale: String): CurrentLocaleInfo =
    CurrentLocale().apply { this.eventId = eventId; locale = contentLocale }
