@file:JvmName("SurveyMapper")

package com.allenex.eventicious.mapping

import com.allenex.eventicious.api.mobile.entities.Survey as ApiSurvey
import com.allenex.eventicious.db.entities.Survey
import com.allenex.eventicious.db.entities.Survey2
import com.allenex.eventicious.db.entities.SurveySession

/**
 * Converts a survey from the API format.
 * @return A survey entry, or null if the survey has no ID or event ID.
 */
fun toSurveyEntry(apiSurvey: ApiSurvey) = apiSurvey.id?.let { id ->
	apiSurvey.eventId?.let { eventId ->
		SurveyEntry(
				Survey2().apply {
					this.id = id
					setEventId(eventId)
					this.name = apiSurvey.name
					this.url = apiSurvey.url
					this.updatedDate = apiSurvey.updatedDate
					// Status names are matched ignoring case; any other or missing status counts
					// as not started.
					this.status = when {
						"Started".equals(apiSurvey.status, true) -> Survey.Status.STARTED
						"Ended".equals(apiSurvey.status, true) -> Survey.Status.ENDED
						else -> Survey.Status.NOT_STARTED
					}
				},
				apiSurvey.sessions.map { sessionId ->
					SurveySession().apply {
						// Uses the survey ID captured above, so every link refers to this survey.
						this.setSurveyId(id)
						this.setSessionId(sessionId)
					}
				})
	}
}
