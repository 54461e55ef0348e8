/*
 * Gson reads and writes these constants as "light" and "dark".
 */
package com.allenex.eventicious.api.common.entities

import com.google.gson.annotations.SerializedName

enum class Theme {

    @SerializedName("light")
    LIGHT,

    @SerializedName("dark")
    DARK
}
