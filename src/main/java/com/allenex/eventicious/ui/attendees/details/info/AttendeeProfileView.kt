/*
 * Turns an attendee's contact into an implicit intent and starts it from the given context, or
 * moves the screen flow to a session. A contact that no installed app can handle is logged rather
 * than thrown, so a tap never crashes the screen.
 */
package com.allenex.eventicious.ui.attendees.details.info

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.allenex.eventicious.logging.Logger2
import com.allenex.eventicious.ui.sessions.details.SessionDetailsKey
import flow.Flow

/**
 * Opens an attendee's contact with the app that handles it: the dialer, the mail app or the
 * browser.
 */
class AttendeeProfileView(private val context: Context) {

    /**
     * ACTION_DIAL only puts the number into the dialer; the user still places the call.
     */
    fun call(phone: String) = open(Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null)))

    /**
     * SENDTO with a mailto URI limits the choice to mail apps.
     */
    fun email(address: String) = open(Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", address, null)))

    /**
     * A link without a scheme is opened as https.
     */
    fun openLink(link: String) =
            open(Intent(Intent.ACTION_VIEW, Uri.parse(if (link.contains("://")) link else "https://$link")))

    /**
     * The session screen, by name until its package builds.
     */
    fun openSession(eventId: Long, sessionId: Long) {
        Flow.get(context).set(SessionDetailsKey(eventId, sessionId))
    }

    private fun open(intent: Intent) {
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // Only the intent's URI is logged, and the tap shows nothing to the user.
            Logger2.warn("AttendeeInfo", "No app opens %s", intent.data)
        }
    }
}
