package com.allenex.eventicious.api

import com.allenex.eventicious.api.mobile.entities.Survey
import io.reactivex.Single
import java.util.Date

/**
 * Handles requests for survey related operations.
 */
interface SurveyApi {

    /**
     * Returns surveys of a specified event.
     *
     * @param eventId An identifier of the event.
     * @param date Date threshold for the surveys.
     * @param sessionId Optional identifier of a session.
     */
    fun getSurveys(eventId:Long,date : Date,sessionId:Long?) : Single<List<Survey>>
}
