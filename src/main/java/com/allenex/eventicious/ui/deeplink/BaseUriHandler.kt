/*
 * Base handler that accepts only URIs whose scheme is exactly eventicious.
 */
package com.allenex.eventicious.ui.deeplink

import android.net.Uri

abstract class BaseUriHandler : UriHandler {
    override fun canHandle(uri: Uri) = "eventicious" == uri.scheme
}
