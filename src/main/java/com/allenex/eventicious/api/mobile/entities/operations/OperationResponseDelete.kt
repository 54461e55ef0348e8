/*
 * The base reply for a deleted item, open for subclassing and holding an optional string id.
 */
package com.allenex.eventicious.api.mobile.entities.operations

open class OperationResponseDelete(
        val id: String? = null)
