/*
 * Typed operations response carrying question create and delete results.
 */
package com.allenex.eventicious.api.mobile.entities.operations

class QuestionsResponse : OperationsResponse<QuestionResponseCreate, QuestionResponseDelete>()
