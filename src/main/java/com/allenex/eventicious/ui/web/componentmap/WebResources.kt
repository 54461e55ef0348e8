/*
 * Maps a component's settings to a WebResource, and a WebResource to the loader that opens it.
 */
package com.allenex.eventicious.ui.web.componentmap

import android.content.Context
import com.allenex.eventicious.api.content.entities.WebViewComponent

fun WebViewComponent.toWebResource(): WebResource {
    // Missing settings give an empty url and the LINK type, and any unmatched type also becomes a
    // Link.
    val url = settings?.url ?: ""

    return when (settings?.type ?: WebViewComponent.Type.LINK) {
        WebViewComponent.Type.ZIP -> {
            WebResource.Zip(url, name)
        }

        WebViewComponent.Type.LINK -> {
            WebResource.Link(url, name)
        }

        else -> {
            WebResource.Link(url, name)
        }
    }
}

fun WebResource.toLoader(context: Context): ResourceLoader {
    return when (this) {
        is WebResource.Link -> ResourceLoader.LinkLoader(this)
        is WebResource.Zip -> ResourceLoader.ZipLoader(context, this)
        else -> ResourceLoader.UnsupportedLoader()
    }
}
