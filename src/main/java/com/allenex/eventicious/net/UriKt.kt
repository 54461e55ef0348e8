/*
 * Uri extension helpers for finding a MIME type and for adding a default http scheme.
 */
@file:JvmName("UriKt")

package com.allenex.eventicious.net

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.webkit.MimeTypeMap

fun Uri.getMimeType(context: Context): String? {
    return if (scheme == ContentResolver.SCHEME_CONTENT) {
        context.contentResolver.getType(this)
    } else {
        // Other URIs are typed by the lowercased extension of the whole URI string.
        val extension: String = MimeTypeMap.getFileExtensionFromUrl(toString())
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase())
    }
}

fun Uri.withHttpScheme(): Uri {
    var result = this
    // A null or empty scheme makes the full URI text get an http prefix.
    if (TextUtils.isEmpty(result.scheme)) {
        result = Uri.parse("http://$result")
    }
    return result
}
