/*
 * Holds an indoor map image's URL, width and height as one value; equality, hashing and the text
 * form all use exactly those three fields.
 */
package com.allenex.eventicious.ui.map.indoor

class IndoorMapImage(val imageUrl: String, val width: Int, val height: Int) {
    override fun equals(other: Any?) = this === other || other is IndoorMapImage
            && this.imageUrl == other.imageUrl
            && this.width == other.width
            && this.height == other.height

    override fun hashCode() = ((imageUrl.hashCode() * 31) + width) * 31 + height

    override fun toString() = "IndoorMapImage(imageUrl=$imageUrl, width=$width, height=$height)"
}
