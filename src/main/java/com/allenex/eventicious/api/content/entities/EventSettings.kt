/*
 * Gson models of the event settings, in which each optional field is a private nullable property
 * behind a public getter that supplies the fallback. The top-level functions read the same
 * fallbacks through an EventSettings that may itself be null. Colours fall back in a chain, from
 * the menu colour to the event colour to AppConfig.primaryColor, and the theme falls back to
 * AppConfig.theme.
 */
package com.allenex.eventicious.api.content.entities

import com.allenex.eventicious.Color
import com.allenex.eventicious.api.common.entities.ColorAdapter
import com.allenex.eventicious.api.common.entities.Theme
import com.allenex.eventicious.config.AppConfig
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * The event's settings file (EventSettings.json): branding, event-wide settings and the components
 * that make up the event. Every section may be missing from the payload.
 */
data class EventSettings(
    val branding: Branding? = null,
    val settings: Settings? = null,
    @JsonAdapter(ComponentsAdapter::class)
    @SerializedName("components") private val _components: List<EventComponent>? = null
) {
    /**
     * A missing component list reads as empty.
     */
    val components: List<EventComponent> get() = _components ?: emptyList()

    /**
     * Gson fills the private fields, including an explicit JSON null. The public getters turn a
     * null into the fallback, so callers never see a null colour or logo type.
     */
    data class Branding(
        val title: String? = null,
        @JsonAdapter(ColorAdapter::class) @SerializedName("color") private val _color: Color? = null,
        @JsonAdapter(ColorAdapter::class) @SerializedName("menuColor") private val _menuColor: Color? = null,
        val theme: Theme? = null,
        val menuBackground: String? = null,
        val background: Background? = null,
        val topMenuLogo: MenuLogo? = null,
        val bottomMenuLogo: MenuLogo? = null,
        val eventiciousMenuLogo: EventiciousMenuLogo? = null
    ) {
        /**
         * The event's colour; without one, the app's primary colour.
         */
        val color: Color get() = _color ?: AppConfig.primaryColor

        // Reads color, so it is never null: without a colour in the payload it is
        // AppConfig.primaryColor.value. A payload with #FF336699 and no menuColor gives 0xFF336699
        // from menuColorOf too.
        val accentColor: Int get() = color.value

        /**
         * The menu's background colour, null when the event sets none.
         */
        val menuColor: Int? get() = _menuColor?.value

        // android is null when the payload has no Android section.
        data class Background(val android: Android? = null) {

            /**
             * One image per screen density bucket; any bucket may be absent.
             */
            data class Android(
                val mdpi: String? = null,
                val hdpi: String? = null,
                val xhdpi: String? = null,
                val xxhdpi: String? = null,
                val xxxhdpi: String? = null
            )
        }

        // image and url stay null when missing. Only type has a fallback.
        data class MenuLogo(
            @SerializedName("type") private val _type: Type? = null,
            val image: String? = null,
            val url: String? = null
        ) {
            /**
             * A missing type reads as IMAGE.
             */
            val type: Type get() = _type ?: Type.IMAGE

            /**
             * Gson matches the lowercase names "icon" and "image". An unknown name reads as null,
             * which the type getter turns into IMAGE.
             */
            enum class Type {
                @SerializedName("icon") ICON,
                @SerializedName("image") IMAGE
            }
        }

        data class EventiciousMenuLogo(@SerializedName("visible") private val _visible: Boolean? = null) {
            /**
             * Hidden unless the payload sets visible to true.
             */
            val isVisible: Boolean get() = _visible ?: false
        }
    }

    /**
     * Every field is optional and has no fallback getter, so callers must check each one for null.
     */
    data class Settings(
        /**
         * Encrypted; the app decrypts it with the event id before sending it to the server.
         */
        val authorizationToken: String? = null,
        val questions: Questions? = null,
        val surveys: Surveys? = null
    ) {
        data class Questions(
            val title: String? = null,
            @SerializedName("anonymous") private val _anonymous: Boolean? = null,
            @SerializedName("premoderation") private val _premoderation: Boolean? = null,
            @SerializedName("moderators") private val _moderators: List<Long>? = null
        ) {
            /**
             * Both flags are false when missing, so a payload without them gives questions that
             * are neither anonymous nor premoderated.
             */
            val isAnonymous: Boolean get() = _anonymous ?: false

            val isPremoderation: Boolean get() = _premoderation ?: false

            /**
             * Group ids whose members moderate questions; empty when missing.
             */
            val moderators: List<Long> get() = _moderators ?: emptyList()
        }

        /**
         * The React surveys, if the event has them.
         */
        data class Surveys(val rn: ReactNativeComponent.Settings? = null)
    }
}

/**
 * A missing settings, branding, background or android section gives null.
 */
fun androidBackgroundOf(settings: EventSettings?): EventSettings.Branding.Background.Android? =
    settings?.branding?.background?.android

/**
 * Null when settings, branding or menuBackground is missing.
 */
fun menuBackgroundOf(settings: EventSettings?): String? = settings?.branding?.menuBackground

/**
 * The menu's colour; without one, the event's colour.
 */
fun menuColorOf(settings: EventSettings?): Int = settings?.branding?.menuColor ?: accentColorOf(settings)

/**
 * The event's colour; without settings or branding, the app's primary colour.
 */
fun accentColorOf(settings: EventSettings?): Int = settings?.branding?.accentColor ?: AppConfig.primaryColor.value

/**
 * The event's theme; without settings or a theme, the app's theme.
 */
fun EventSettings?.resolveTheme(): Theme = this?.branding?.theme ?: AppConfig.theme
