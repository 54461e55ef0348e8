/*
 * Models the server's reply to creating a question: an optional timestamp read through DateAdapter
 * and a status mapped from lowercase JSON names.
 */
package com.allenex.eventicious.api.mobile.entities.operations

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.allenex.eventicious.api.common.entities.DateAdapter
import java.util.Date

class QuestionResponseCreate(
    @JsonAdapter(DateAdapter::class)
    val timestamp: Date? = null,
    @SerializedName("status")
    private val _status: Status? = null
) : OperationResponseCreate() {

    /**
     * Falls back to UNKNOWN when the status field is missing or null, so callers never see null.
     */
    val status: Status
        get() = _status ?: Status.UNKNOWN

    enum class Status {

        @SerializedName("error")
        ERROR,

        @SerializedName("premoderation")
        PREMODERATION,

        @SerializedName("success")
        SUCCESS,

        UNKNOWN
    }
}
