/*
 * Gson model of the member-handles response: parseEmail picks the element typed EMAIL and reads
 * its expanded handle's emailAddress.
 */
package com.allenex.android.linkedin.api

import com.google.gson.annotations.SerializedName

internal data class Contact(

        val elements: List<Element>
) {

    data class Element(
            @SerializedName("handle~") val handle: Handle?,
            val type: String?
    )

    data class Handle(
            @SerializedName("emailAddress") val email: String? = null
    )
}
