/*
 * Gson-mapped token response: access_token fills value, and expires_in fills the private
 * expiresIn.
 */
package com.allenex.android.linkedin.api

import com.google.gson.annotations.SerializedName

data class AccessToken(

    @SerializedName(value = "access_token")
    var value: String? = null,

    @SerializedName(value = "expires_in")
    private var expiresIn: Long = 0L
)
