package com.allenex.eventicious.api

import com.allenex.eventicious.api.mobile.entities.Survey
import com.allenex.eventicious.api.mobile.entities.Surveys
import io.reactivex.functions.Function

/**
 * Retrieves items of surveys list from a [Surveys] object.
 */
object SurveyListMapper : Function<Surveys, List<Survey>> {
    /**
     * A null survey list from the server maps to an empty list.
     */
    override fun apply(surveys: Surveys) = surveys.surveys ?: emptyList()
}
