/*
 * Exposes the web screen's host to page scripts. The supplier is called anew on every
 * getEnvironment(), so the page sees the current value as the enum constant's name.
 */
package com.allenex.eventicious.ui.web.js

import android.webkit.JavascriptInterface
import com.allenex.eventicious.ui.web.WebEnvironment

/**
 * Tells the page where the web screen is hosted: "CONTENT", "MODAL" or "MENU", or null while the
 * screen has not been given one.
 */
class JsEnvironment(private val environment: () -> WebEnvironment?) : JsComponent {

    override fun getName(): String = "JsEnvironment"

    @JavascriptInterface
    fun getEnvironment(): String? = environment()?.name
}
