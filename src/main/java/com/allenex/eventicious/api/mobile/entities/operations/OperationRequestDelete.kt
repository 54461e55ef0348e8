/*
 * The base delete item, open for extension and identified by a nullable string id.
 */
package com.allenex.eventicious.api.mobile.entities.operations

open class OperationRequestDelete(
        val id: String?)
