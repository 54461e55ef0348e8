/*
 * Reads sign-in settings from system properties once, on first use; @JvmField makes each a plain
 * static field that Java code and tests may reassign at any time.
 */
package com.allenex.eventicious.config

/**
 * The app's ids at the social networks it signs in with. The code names none of its own, so each
 * is unset unless the start command or a test sets it: as these fields, or as the system
 * properties "eventicious.<field name>". Signing in with a network whose id is unset reports an
 * error.
 */
object SocialSettings {

    /**
     * A property value that is not a whole number makes toInt throw while the object loads.
     */
    @JvmField
    var vkAppId: Int? = System.getProperty("eventicious.vkAppId")?.toInt()

    @JvmField
    var linkedInAppId: String? = System.getProperty("eventicious.linkedInAppId")

    @JvmField
    var linkedInAppKey: String? = System.getProperty("eventicious.linkedInAppKey")

    @JvmField
    var linkedInRedirectUri: String? = System.getProperty("eventicious.linkedInRedirectUri")
}
