/*
 * Fetches an event's surveys from MobileApi, sending the since date as a string and unwrapping the
 * Surveys response.
 */
package com.allenex.eventicious.api

import com.allenex.eventicious.api.mobile.MobileApi
import com.allenex.eventicious.api.mobile.entities.Survey
import io.reactivex.Single
import java.util.Date

/**
 * Implements surveys management via [MobileApi].
 */
class SurveyRepository(private val mobileApi: MobileApi) : SurveyApi {
    /**
     * Starting from Single.just runs the date formatting inside the chain, so a formatting
     * exception arrives as onError. A null surveys list becomes empty.
     */
    override fun getSurveys(eventId: Long, since: Date, userId: Long?): Single<List<Survey>> = Single.just(since)
            .map(DateToStringMapper)
            .flatMap { sinceDate -> mobileApi.getSurveys(eventId, userId, sinceDate) }
            .map(SurveyListMapper)
}
