/*
 * Gson-mapped event component whose optional settings carry a URL, an in-app link flag and a
 * content type. The settings' getters turn missing JSON values into defaults, and equality builds
 * on the parent's.
 */
package com.allenex.eventicious.api.content.entities

import com.google.gson.annotations.SerializedName

/**
 * Event component that is shown in a WebView.
 */
class WebViewComponent(
  val settings: Settings? = null
) : EventComponent() {
  enum class Type {
    @SerializedName("link") LINK,
    @SerializedName("zip") ZIP
  }

  data class Settings(
    val url: String? = null,
    @SerializedName("openLinksInApp") private val _openLinksInApp: Boolean? = null,
    @SerializedName("type") private val _type: Type? = null
  ) {
    /**
     * An absent flag reads as false.
     */
    val openLinksInApp: Boolean get() = _openLinksInApp ?: false

    /**
     * A type missing from the JSON reads as LINK.
     */
    val type: Type get() = _type ?: Type.LINK
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    // Parent fields must match too, so equal settings alone don't make two components equal.
    if (!super.equals(other)) return false

    other as WebViewComponent

    if (settings != other.settings) return false

    return true
  }

  override fun hashCode(): Int {
    var result = super.hashCode()
    result = 31 * result + (settings?.hashCode() ?: 0)
    return result
  }
}
