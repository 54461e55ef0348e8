/*
 * Models the server's reply to deleting a question: a timestamp read through DateAdapter and an
 * ERROR, SUCCESS or UNKNOWN status.
 */
package com.allenex.eventicious.api.mobile.entities.operations

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.allenex.eventicious.api.common.entities.DateAdapter
import java.util.Date

class QuestionResponseDelete(
    @JsonAdapter(DateAdapter::class)
    private val timestamp: Date? = null,
    @SerializedName("status")
    private val _status: Status? = null
) : OperationResponseCreate() {

    enum class Status {

        @SerializedName("error")
        ERROR,

        @SerializedName("success")
        SUCCESS,

        /**
         * UNKNOWN has no serialized name, so Gson matches it only by its own name.
         */
        UNKNOWN
    }
}
