package com.allenex.eventicious.mapping

import com.allenex.eventicious.db.entities.Survey
import com.allenex.eventicious.db.entities.SurveySessionLink

/**
 * A survey together with its session links.
 */
data class SurveyEntry(val survey: Survey, val sessions: List<SurveySessionLink>)
