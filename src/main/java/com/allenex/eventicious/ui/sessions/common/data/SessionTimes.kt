package com.allenex.eventicious.ui.sessions.common.data

import java.util.Date

/**
 * The times of a session, shown above it.
 */
data class SessionTimes(val startDate: Date, val endDate: Date)
