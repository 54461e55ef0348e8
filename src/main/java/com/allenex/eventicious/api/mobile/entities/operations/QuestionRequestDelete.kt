/*
 * A question delete item that adds a private application id to the inherited id.
 */
package com.allenex.eventicious.api.mobile.entities.operations

class QuestionRequestDelete(id: String?, private val applicationId: String) : OperationRequestDelete(id)
