package com.allenex.eventicious.services.styling

import io.reactivex.Single

/**
 * Applies styles to text.
 */
interface TextStyler {

    /**
     * Size and inset values that a styler applies to the text it formats.
     */
    data class Style(val textSizeSmall: Int,
                     val textSizeNormal: Int,
                     val textSizeLarge: Int,
                     val listContentInset: Int)

    /**
     * Applies the given style to the text.
     */
    fun styleText(text: String, style: Style): Single<CharSequence>
}
