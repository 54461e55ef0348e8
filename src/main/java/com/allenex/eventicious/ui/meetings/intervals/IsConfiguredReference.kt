/*
 * Property reference to MeetingsTimeSettings.isConfigured, kept for reuse as a function.
 */
package com.allenex.eventicious.ui.meetings.intervals

import com.allenex.eventicious.db.room.MeetingsTimeSettings

private val isConfiguredReference = MeetingsTimeSettings::isConfigured
