package com.allenex.eventicious.ui.events.list;

import com.allenex.eventicious.db.entities.EventInfo;

/**
 * The event search item.
 */
final class EventRow {

	/**
	 * The event information.
	 */
	final EventInfo info;

	/**
	 * The event source: 1 if the event came with the online search results, 0 if it was found locally.
	 */
	final int source;

	/**
	 * Source is 1 for online rows and 0 for local ones.
	 */
	EventRow(EventInfo info, int source) {
		this.info = info;
		this.source = source;
	}
}
