/*
 * Contract for a component that can toggle and handle back navigation.
 */
package com.allenex.eventicious.ui.common.navigation

interface BackPressHandler {

    fun setBackEnabled(enabled: Boolean)

    fun onBackPressed()
}
