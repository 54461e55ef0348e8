/*
 * Handles http and https URIs, either by handing them to an external app or by pushing an in-app
 * WebKey onto the Flow navigation stack, wrapped in a Completable.
 */
package com.allenex.eventicious.ui.deeplink

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.allenex.eventicious.ui.web.WebEnvironment
import com.allenex.eventicious.ui.web.WebKey
import com.allenex.eventicious.ui.web.componentmap.WebResource
import com.allenex.eventicious.util.openUri
import flow.Flow
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers

class LinkOpener(
        private val context: Context

) : UriHandler {

    override fun canHandle(uri: Uri): Boolean {
        val scheme = uri.scheme
        // The comparison is case-sensitive, so a scheme such as "HTTPS" is not handled.
        return scheme != null && (scheme == "http" || scheme == "https")
    }

    override fun handle(uri: Uri, bundle: Bundle?): Completable {
        // Nothing runs until subscription, and then the action runs on the Android main thread.
        return Completable.fromAction {
            // A missing bundle or a missing flag selects the in-app web screen, whose title may
            // then be null.
            if (bundle?.getBoolean(LINK_EXTERNAL_KEY, false) == true) {
                context.openUri(uri)
            }
            else {
                Flow.get(context).set(WebKey(
                        resource = WebResource.Link(uri.toString(), bundle?.getString(LINK_TITLE_KEY)),
                        environment = WebEnvironment.CONTENT
                ))
            }
        }.subscribeOn(AndroidSchedulers.mainThread())
    }

    companion object {
        private const val LINK_EXTERNAL_KEY = "external"
        private const val LINK_TITLE_KEY = "title"
    }
}
