/*
 * The reply for one like, whose status getter turns a missing status into UNKNOWN.
 */
package com.allenex.eventicious.api.mobile.entities.operations

import com.google.gson.annotations.SerializedName

class QuestionLikeResponseCreate(
        @SerializedName("status")
        private val _status: Status? = null) : OperationResponseCreate() {

    val status: Status
        get() = _status ?: Status.UNKNOWN

    /**
     * Only ERROR and SUCCESS have wire names, and UNKNOWN serves as the getter's fallback.
     */
    enum class Status {
        @SerializedName("error")
        ERROR,
        @SerializedName("success")
        SUCCESS,
        UNKNOWN
    }
}
