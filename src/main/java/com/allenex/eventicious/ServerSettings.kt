/*
 * Each field is set once, when the object is first accessed, from its system property through
 * property() or else from the default. A later write to a field changes only that field.
 */
package com.allenex.eventicious

/**
 * Where the app's servers are. The app reads them when it starts, so a test or the start command
 * sets them before: as these fields, or as the system properties "eventicious.<field name>"
 * (for example -Deventicious.apiHost=localhost -Deventicious.apiPort=8080).
 *
 * The defaults are the code's own values: the base host the log report names, the time service
 * of [com.allenex.eventicious.api.mobile.ApiConfig]. The code names no question service of its
 * own, so it defaults to the base host.
 */
object ServerSettings {

    @JvmField
    var apiScheme: String = property("apiScheme", "https")

    @JvmField
    var apiHost: String = property("apiHost", "ru.eventapp.example")

    /**
     * -1 keeps the scheme's port.
     */
    @JvmField
    var apiPort: Int = property("apiPort", "-1").toInt()

    /**
     * Null keeps the time service of ApiConfig.
     */
    @JvmField
    var timeUrl: String? = System.getProperty("eventicious.timeUrl")

    /**
     * Initialisers run in order, so this copies apiScheme's value at initialisation, and assigning
     * apiScheme later leaves azureScheme unchanged. azureHost follows apiHost in the same way.
     */
    @JvmField
    var azureScheme: String = property("azureScheme", apiScheme)

    /**
     * Host, with ":port" where needed, of the question and like tables.
     */
    @JvmField
    var azureHost: String = property("azureHost", apiHost)

    @JvmField
    var azureAppKey: String = property("azureAppKey", "")

    /**
     * The chat server the app's websocket client connects to.
     */
    @JvmField
    var chatUrl: String = property("chatUrl", "https://messenger.example")

    /**
     * The version the app reports to the content service.
     */
    @JvmField
    var appVersion: String = property("appVersion", "6.3.4")

    private fun property(name: String, default: String): String = System.getProperty("eventicious.$name", default)
}
