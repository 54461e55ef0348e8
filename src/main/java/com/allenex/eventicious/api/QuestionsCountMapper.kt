/*
 * Reads the total question count from a one-row query result that was requested with an inline
 * count.
 */
package com.allenex.eventicious.api

import com.allenex.eventicious.api.azure.entities.Question
import com.microsoft.windowsazure.mobileservices.MobileServiceList
import io.reactivex.functions.Function

/**
 * Retrieves the total count of questions.
 */
object QuestionsCountMapper : Function<MobileServiceList<Question>, Int> {
    /**
     * This is the service-side total, not the size of the returned page.
     */
    override fun apply(questions: MobileServiceList<Question>) = questions.totalCount
}
