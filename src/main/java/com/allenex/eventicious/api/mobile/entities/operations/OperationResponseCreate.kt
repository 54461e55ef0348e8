/*
 * The base reply for a created item, carrying the optional string id that subclasses pass up.
 */
package com.allenex.eventicious.api.mobile.entities.operations

open class OperationResponseCreate(
        val id: String? = null)
