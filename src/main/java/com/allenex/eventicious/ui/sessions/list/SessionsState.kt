package com.allenex.eventicious.ui.sessions.list

/**
 * The sessions a list shows, with their day sections.
 */
typealias SessionsState = SessionsData
