/*
 * Builds a one-message chat-style notification for a sender. It wraps the sender's name and avatar
 * in a Person, adds one message with its text and timestamp, and sets that as the builder's style.
 * The avatar comes from loadAvatar, which fetches the URL synchronously, falls back to a bundled
 * default image and crops the result to a circle, so callers must run this off the main thread.
 */
package com.allenex.eventicious.services.notifications

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.graphics.drawable.IconCompat
import com.makeramen.roundedimageview.RoundedDrawable
import com.allenex.eventicious.logging.warn
import com.squareup.picasso.Picasso
import ru.ptfrussia.R

fun NotificationCompat.Builder.applyMessagingStyle(
        context: Context,
        name: String,
        text: String,
        timestamp: Long,
        avatarUrl: String?
) {

    val person = Person.Builder()
        .setName(name)
        .also {
            // From Android P the avatar goes on the Person icon. On older versions it is set as
            // the large icon below instead, so each call loads it in only one branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val avatar = loadAvatar(context, avatarUrl)
                if (avatar != null) {
                    it.setIcon(IconCompat.createWithBitmap(avatar))
                }
            }
        }
        .build()

    val message = NotificationCompat.MessagingStyle.Message(text, timestamp, person)

    setStyle(
            NotificationCompat.MessagingStyle(person)
                .addMessage(message)
    )

    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
        setLargeIcon(loadAvatar(context, avatarUrl))
    }

}

/**
 * The same, for callers that hand the builder in.
 */
@JvmName("applyMessagingStyleTo")
fun applyMessagingStyle(builder: NotificationCompat.Builder, context: Context, name: String, text: String, timestamp: Long, avatarUrl: String?) =
        builder.applyMessagingStyle(context, name, text, timestamp, avatarUrl)

/**
 * Tries the URL first, then the default resource, and returns null if both fail or rounding
 * throws. Every Throwable is logged or swallowed, never rethrown.
 */
private fun loadAvatar(context: Context, url: String?): Bitmap? {
    var bitmap: Bitmap? = null

    if (url != null) {
        try {
            bitmap = Picasso.get().load(url).get()
        } catch (e: Throwable) {
            warn("Notifications", "Unable to fetch image $url to display it in a foreground notification", e)
        }
    }

    if (bitmap == null) {
        try {
            bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.avatar_default_56)
        } catch (e: Throwable) {
            // no default avatar available
        }
    }

    if (bitmap != null) {
        try {
            val roundedBitmap = RoundedDrawable.fromBitmap(bitmap)
            roundedBitmap.setOval(true)
            return roundedBitmap?.toBitmap()
        } catch (e: Throwable) {
            warn("Notifications", "Unable to round bitmap to display it in a foreground notification", e)
        }
    }

    return null
}
