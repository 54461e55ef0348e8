/*
 * Deep link handler contract: a URI match test and a Completable navigation.
 */
package com.allenex.eventicious.ui.deeplink

import android.net.Uri
import android.os.Bundle
import io.reactivex.Completable

interface UriHandler {
    fun canHandle(uri: Uri): Boolean
    fun handle(uri: Uri, arguments: Bundle?): Completable
}
