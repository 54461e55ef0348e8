/*
 * Contract for presenting one notification type in-app or as a system notification.
 */
package com.allenex.eventicious.services.notifications

import android.content.Context

interface NotificationHandler<in T : Notification> {
    fun showInApp(context: Context, notification: T)
    fun showSystem(context: Context, notification: T)
}
