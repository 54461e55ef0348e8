/*
 * A generic batch request whose creates and deletes are written as create and delete arrays. Both
 * lists are required, even when empty.
 */
package com.allenex.eventicious.api.mobile.entities.operations

import com.google.gson.annotations.SerializedName

open class OperationsRequest<out OperationRequestCreate, out OperationRequestDelete>(
        @SerializedName("create")
        val creates: List <OperationRequestCreate>,
        @SerializedName("delete")
        val deletes: List <OperationRequestDelete>
)
