/*
 * Routes a link string to the first registered handler that accepts it, after parsing it and
 * passing it through withHttpScheme. Links that no handler accepts yield a failed Completable.
 */
package com.allenex.eventicious.ui.deeplink

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.allenex.eventicious.net.withHttpScheme
import io.reactivex.Completable
import io.reactivex.Single

class UriRouter(context: Context) {
    /**
     * Order matters: the first handler whose canHandle returns true wins, so LinkOpener is
     * consulted before the deep link handlers.
     */
    private val handlers = arrayListOf<UriHandler>(
            LinkOpener(context),
            AttendeeUriHandler(context),
            SurveyUriHandler(context),
            ScheduleUriHandler(context))

    fun resolve(path: String, arguments: Bundle?): Completable =
            Single.just(path).map { Uri.parse(path).withHttpScheme() }.flatMapCompletable { uri ->
                handlers.firstOrNull { it.canHandle(uri) }?.handle(uri, arguments)
                        ?: Completable.error(IllegalArgumentException("Path $path is not supported"))
            }
}
