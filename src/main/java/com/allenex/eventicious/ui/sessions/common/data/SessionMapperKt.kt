/*
 * Turns stored Event2 records into schedule rows, one row per record in list order. Sessions are
 * split by style: EVENT and FILLER get icon rows, and any other style gets a report row with
 * speakers, filtered tags and optional location names. Advertisements become either card rows or
 * background rows, depending on their link and content. Any other Event2 subtype throws, so the
 * whole list conversion fails.
 */
package com.allenex.eventicious.ui.sessions.common.data

import android.text.TextUtils
import com.allenex.eventicious.db.entities.Advertisement
import com.allenex.eventicious.db.entities.Event2
import com.allenex.eventicious.db.entities.Session

fun List<Event2>.toScheduleItems(
	locationMode: LocationMode,
	totalLocations: Int,
	tagsFilter: (SessionTag) -> Boolean
) = map { it.toScheduleItem(locationMode, totalLocations, tagsFilter) }

fun Event2.toScheduleItem(
	locationMode: LocationMode,
	totalLocations: Int,
	tagsFilter: (SessionTag) -> Boolean
): ScheduleItem {
	return when (this) {
		is Session -> {
			when (style) {
				Session.Style.EVENT -> toSessionEventItem()
				Session.Style.FILLER -> toSessionFillerItem()
				else -> {
					// Locations are listed only in single-location mode when the event has several locations
					val showLocations = sessions.size > 0 && locationMode == LocationMode.SINGLE && totalLocations > 1
					toSessionReportItem(showLocations, tagsFilter)
				}
			}
		}
		is Advertisement -> {
			val hasLink = !TextUtils.isEmpty(url)
			val isFill = isEnabled && !TextUtils.isEmpty(title)
			
			// A card row is used when the url is non-empty, or when the ad is enabled and has a
			// title. For example, an enabled ad with a title but no url still becomes a card,
			// while a disabled ad without a url gets the background row.
			if (hasLink || isFill) toAdvertisementCardItem()
			else toAdvertisementItem()
		}
		else -> throw IllegalArgumentException("Unknown ScheduleContent subclass")
	}
}

fun Session.toSessionReportItem(
	withLocations: Boolean,
	tagsFilter: (SessionTag) -> Boolean
): SessionReportItem {
	// Location names come from the child sessions only when withLocations is true; otherwise the
	// list is empty, never null.
	return SessionReportItem(
		title, startDate, endDate, isFeatured, eventId, serverId, style,
		(if (withLocations) sessions else null)?.map { it.name } ?: emptyList(),
		speakers.map { it.speaker.toSessionSpeakerItem() },
		tags.map { it.toSessionTag() }.filter(tagsFilter)
	)
}

/**
 * The session's iconName becomes the item's icon.
 */
fun Session.toSessionEventItem() = SessionEventItem(title, startDate, endDate, isFeatured, eventId, serverId, style, iconName)

fun Session.toSessionFillerItem() = SessionFillerItem(title, startDate, endDate, isFeatured, eventId, serverId, style, iconName)

fun Advertisement.toAdvertisementItem(): AdvertItemWithBackground {
	return AdvertItemWithBackground(
		title,
		startDate,
		endDate,
		imageUrl,
		name,
		backgroundStyle,
		backgroundColor?.value,
		buttonColor?.value,
		actionOnTap,
		textColor?.value,
		isEnabled,
		url
	)
}

fun Advertisement.toAdvertisementCardItem() = AdvertItemWithLogoOrTitle(
	title,
	startDate,
	endDate,
	imageUrl,
	name,
	backgroundStyle,
	backgroundColor?.value,
	buttonColor?.value,
	actionOnTap,
	textColor?.value,
	isEnabled,
	url
)
