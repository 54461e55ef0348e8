/*
 * Holds the app's settings as a tree of nested data classes that Gson fills from JSON, with
 * sections for app identity, push notifications, third-party keys, code signing, image assets and
 * registration. Every property is nullable and defaults to null, so any key missing from the JSON
 * stays null and readers must null-check down each path. The SerializedName annotations bind JSON
 * keys to Kotlin properties with different names. Every class implements java.io.Serializable, so
 * a whole settings tree can go through Java serialization.
 */
package com.allenex.eventicious.api.content.entities

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.allenex.eventicious.Color
import com.allenex.eventicious.api.common.entities.ColorAdapter
import com.allenex.eventicious.api.common.entities.Theme
import java.io.Serializable

/**
 * Because every constructor parameter has a default, Kotlin also gives each of these classes a
 * no-argument constructor, which Gson can call before it sets the fields it finds.
 */
data class AppSettings(
    val application: Application? = null,
    val notificationHub: NotificationHub? = null,
    val applicationKeys: ApplicationKeys? = null,
    val codesign: Codesign? = null,
    val assets: Assets? = null,
    val registration: Registration? = null
) : Serializable {

    data class Application(
        val id: Long? = null,
        val name: String? = null,
        val type: Type? = null,
        val branding: Branding? = null,
        val language: Language? = null,
        @SerializedName("package") val packageInfo: Package? = null,
        val embeddedEvent: EmbeddedEvent? = null
    ) : Serializable {

        /**
         * The JSON values "Branded" and "MultieventV2" map to BRANDED and MULTI; with Gson's
         * built-in enum handling, any other string yields a null type.
         */
        enum class Type {
            @SerializedName("Branded") BRANDED,
            @SerializedName("MultieventV2") MULTI
        }

        /**
         * mainColor is parsed by ColorAdapter rather than by reflection, and _theme is read from
         * the JSON key "theme".
         */
        data class Branding(
            @JsonAdapter(ColorAdapter::class) val mainColor: Color? = null,
            @SerializedName("theme") val _theme: Theme? = null
        ) : Serializable

        data class Language(
            val default: String? = null,
            val supported: List<String>? = null,
            val enableManualSelection: Boolean? = null
        ) : Serializable

        /**
         * The JSON key "package" is a Kotlin keyword, so the property is named packageInfo and the
         * annotation maps it back.
         */
        data class Package(
            val android: Android? = null
        ) : Serializable {

            data class Android(
                val applicationId: String? = null
            ) : Serializable
        }

        data class EmbeddedEvent(
            val eventId: Long? = null
        ) : Serializable
    }

    data class NotificationHub(
        val name: String? = null,
        val connectionString: String? = null,
        val notificationTags: Tags? = null
    ) : Serializable {

        data class Tags(
            val android: Android? = null
        ) : Serializable {

            data class Android(
                val tag: String? = null
            ) : Serializable
        }
    }

    data class ApplicationKeys(
        val vkontakte: Vkontakte? = null,
        val facebook: Facebook? = null,
        val linkedIn: LinkedIn? = null,
        val googleAnalytics: GoogleAnalytics? = null
    ) : Serializable {

        data class Vkontakte(
            val android: Android? = null
        ) : Serializable {

            data class Android(
                val appId: String? = null
            ) : Serializable
        }

        data class Facebook(
            val android: Android? = null
        ) : Serializable {

            data class Android(
                val appId: String? = null
            ) : Serializable
        }

        /**
         * The JSON's clientId lands in appId and clientSecret lands in appKey, so any code that
         * reads appKey gets the client secret.
         */
        data class LinkedIn(
            @SerializedName("clientId") val appId: String? = null,
            @SerializedName("clientSecret") val appKey: String? = null,
            val redirectUrl: String? = null
        ) : Serializable

        data class GoogleAnalytics(
            val android: Android? = null
        ) : Serializable {

            /**
             * trackingId is filled from the JSON key "appId", not from a key named trackingId.
             */
            data class Android(
                @SerializedName("appId") val trackingId: String? = null
            ) : Serializable
        }
    }

    data class Codesign(
        val android: Android? = null
    ) : Serializable {

        /**
         * The keystore and the alias each carry their own name and password, and each can be null
         * independently.
         */
        data class Android(
            val keystore: Keystore? = null,
            val alias: Alias? = null
        ) : Serializable {

            data class Keystore(
                val name: String? = null,
                val password: String? = null
            ) : Serializable

            data class Alias(
                val name: String? = null,
                val password: String? = null
            ) : Serializable
        }
    }

    /**
     * splash is read from "splashPortrait" and multiLogo from "multieventLogo"; the other two keys
     * match their property names.
     */
    data class Assets(
        val notificationIcon: NotificationIcon? = null,
        val appIcon: AppIcon? = null,
        @SerializedName("splashPortrait") val splash: Splash? = null,
        @SerializedName("multieventLogo") val multiLogo: MultiLogo? = null
    ) : Serializable {

        /**
         * Each field holds one string per Android screen-density bucket, and any bucket may be
         * absent on its own.
         */
        data class Image(
            val mdpi: String? = null,
            val hdpi: String? = null,
            val xhdpi: String? = null,
            val xxhdpi: String? = null,
            val xxxhdpi: String? = null
        ) : Serializable

        data class NotificationIcon(
            val android: Image? = null
        ) : Serializable

        data class AppIcon(
            val android: Android? = null
        ) : Serializable {

            /**
             * Holds separate image sets for the default, round, and adaptive background and
             * foreground icons.
             */
            data class Android(
                val default: Image? = null,
                val round: Image? = null,
                val adaptiveBackground: Image? = null,
                val adaptiveForeground: Image? = null
            ) : Serializable
        }

        data class Splash(
            val android: Image? = null
        ) : Serializable

        data class MultiLogo(
            val android: Image? = null
        ) : Serializable
    }

    /**
     * pinLength stays null when the key is absent, and no range check is applied here.
     */
    data class Registration(
        val pinLength: Int? = null
    ) : Serializable
}
