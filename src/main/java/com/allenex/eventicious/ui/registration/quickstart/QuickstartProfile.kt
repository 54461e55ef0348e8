package com.allenex.eventicious.ui.registration.quickstart

/**
 * UI model of a quickstart profile.
 */
data class QuickstartProfile(val name: String,
                             val image: String?,
                             val company: String?,
                             val position: String?)
