@file:JvmName("IntentsKt")

package com.allenex.eventicious.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.content.FileProvider
import com.allenex.eventicious.logging.Logger2
import com.allenex.eventicious.net.withHttpScheme
import java.io.File

// An intent for dialing phone numbers with a system dialer.
fun dialIntent(phone: String): Intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))

// An intent for starting SMS with a system app.
fun smsIntent(phone: String): Intent = Intent(Intent.ACTION_VIEW, Uri.parse("sms:$phone"))

// An intent for starting Emails with a system app.
fun emailIntent(email: String): Intent = Intent(Intent.ACTION_VIEW, Uri.parse("mailto:$email"))

// An intent for opening an app in Google Play.
fun marketIntent(applicationId: String): Intent =
    Intent(Intent.ACTION_VIEW).apply { data = Uri.parse("market://details?id=$applicationId") }

// An intent for starting an activity with a given URI.
fun viewLinkIntent(link: String): Intent = Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(link) }

// Returns whether an activity resolving a given Intent is present in the OS.
fun Context.isIntentResolvable(intent: Intent): Boolean = intent.resolveActivity(packageManager) != null

fun Context.openUrl(url: String?) {
    // Null or empty URLs are silently ignored rather than starting an activity.
    if (!url.isNullOrEmpty()) {
        val uri = Uri.parse(url)
        openUri(uri)
    }
}

fun Context.openUri(uri: Uri) {
    val openHttp = Intent(Intent.ACTION_VIEW)
        .setData(uri.withHttpScheme())

    // A missing handler is logged only, so callers get no failure signal.
    try {
        startActivity(openHttp)
    } catch (e: ActivityNotFoundException) {
        Logger2.debug("Intent", "Unable to open Web Browser", e)
    }
}

/**
 * Opens a location in the Google Maps app, falling back to the web version;
 * returns the web URI when the fallback was used.
 */
fun Context.openMap(lat: Double, lng: Double, label: String?): Any {
    // The 0,0 centre is overridden by the query; the label appears in parentheses.
    val locationUri = Uri.parse("geo:0,0?q=$lat,$lng($label)")
    val mapIntent = Intent(Intent.ACTION_VIEW, locationUri)
        .setPackage("com.google.android.apps.maps")

    // Attempt to start an activity that can handle the Intent
    return try {
        startActivity(mapIntent)
    } catch (e: ActivityNotFoundException) {
        // The fallback goes through openUri, which swallows a missing browser as well.
        Uri.Builder()
            .scheme("https")
            .encodedAuthority("www.google.com")
            .encodedPath("maps/search/")
            .appendQueryParameter("api", "1")
            .appendQueryParameter("query", "$lat,$lng")
            .build()
            .also { openUri(it) }
    }
}

fun Context.sendEmailWithAttachments(
    address: String,
    subject: String?,
    authority: String?,
    vararg attachments: File
) {
    val intent = Intent(Intent.ACTION_SEND_MULTIPLE).setType("plain/text")
        .putExtra(Intent.EXTRA_EMAIL, arrayOf(address))

    subject?.let { intent.putExtra(Intent.EXTRA_SUBJECT, it) }

    // Attachments are dropped entirely when no FileProvider authority is given.
    if (authority != null && attachments.isNotEmpty()) {
        val uris = ArrayList<Uri>(attachments.size)

        for (file in attachments) {
            uris.add(FileProvider.getUriForFile(this, authority, file))
        }

        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
        // Lets the receiving app read the FileProvider URIs.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }

    // Not caught here: throws ActivityNotFoundException if nothing handles the send.
    startActivity(intent)
}

fun Context.openFileWithApp(file: File, authority: String, mimeType: String): Boolean {
    val fileUri = FileProvider.getUriForFile(this, authority, file)

    val intent = Intent(Intent.ACTION_VIEW)
        .addCategory(Intent.CATEGORY_DEFAULT)
        .setDataAndType(fileUri, mimeType)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

    val packageManager = packageManager
    // Lists only activities that accept the default category, matching what startActivity can
    // choose.
    val resolveInfos = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)

    val noMatchingApps = resolveInfos.isEmpty()

    if (!noMatchingApps) {
        for (resolveInfo in resolveInfos) {
            val packageName = resolveInfo.activityInfo.packageName
            // Grants read access to every candidate, since the user may pick any of them in the
            // chooser.
            grantUriPermission(packageName, fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        startActivity(intent)
    }

    // False means no app matched and nothing was started.
    return !noMatchingApps
}
