package com.allenex.eventicious.ui.common

/**
 * Screen density enumeration.
 */
enum class Density {

    /**
     * Each constant lists the dpi values that map to it; anything unlisted falls back to MDPI.
     */
    MDPI, // 120dpi, 160dpi
    HDPI, // 213dpi, 240dpi
    XHDPI, // 260dpi, 280dpi, 300dpi, 320dpi
    XXHDPI, // 340dpi, 360dpi, 400dpi, 420dpi, 480dpi
    XXXHDPI // 560dpi, 640dpi
}
