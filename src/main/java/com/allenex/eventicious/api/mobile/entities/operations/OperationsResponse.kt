/*
 * A generic batch reply read from create and delete arrays. The public getters turn a missing
 * array into an empty list, so callers never have to check for null.
 */
package com.allenex.eventicious.api.mobile.entities.operations

import com.google.gson.annotations.SerializedName

open class OperationsResponse<out OperationResponseCreate, out OperationResponseDelete>(
        @SerializedName("create")
        private val _creates: List<OperationResponseCreate>? = null,
        @SerializedName("delete")
        private val _deletes: List<OperationResponseDelete>? = null) {

    /**
     * For a reply with no create key, this returns an empty list rather than null.
     */
    val creates: List<OperationResponseCreate>
        get() = _creates ?: emptyList()

    val deletes: List<OperationResponseDelete>
        get() = _deletes?: emptyList()
}
