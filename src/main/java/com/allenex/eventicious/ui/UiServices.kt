/*
 * Wraps the AppServices found through a context for Kotlin screens. Progress closes the top screen
 * through Flow, or forwards a back press to the activity's handler.
 */
package com.allenex.eventicious.ui

import android.app.Activity
import android.content.Context
import com.allenex.eventicious.ui.common.navigation.BackPressHandler
import flow.Flow

/**
 * The hosting activity's services as the Kotlin screens reach them: the activity, and `progress`,
 * the screen's way out (back, or dismissing the top screen).
 */
class UiServices private constructor(private val services: AppServices) {

    val activity: Activity get() = services.activity

    val activityService: UiServices get() = this

    /**
     * Built once per UiServices; from creates a new UiServices, and so a new Progress, on every
     * call.
     */
    val progress: Progress = Progress(services.activity, services.backPressHandler)

    class Progress internal constructor(private val activity: Activity, private val handler: BackPressHandler) {

        /**
         * Hiding the top screen takes it off the history: the screen itself leaves, so the views
         * are not asked again as on a back press. Showing needs nothing.
         */
        fun setVisible(visible: Boolean) {
            if (!visible) Flow.get(activity).goBack()
        }

        // Goes through MainActivity's back rules, so the press may stop at the dispatcher or close
        // the activity at the root.
        fun onBackPressed() = handler.onBackPressed()
    }

    companion object {
        @JvmStatic
        fun from(context: Context): UiServices = UiServices(AppServices.getServices(context))
    }
}
