/*
 * Reads the total like count from a paged query result, for use as an RxJava map step.
 */
package com.allenex.eventicious.api

import com.allenex.eventicious.api.azure.entities.QuestionLike
import com.microsoft.windowsazure.mobileservices.MobileServiceList
import io.reactivex.functions.Function

/**
 * Retrieves the total count of question likes.
 */
object LikesCountMapper : Function<MobileServiceList<QuestionLike>, Int> {
    /**
     * totalCount is the inline count of all matching rows, not the number of rows in this page.
     */
    override fun apply(likes: MobileServiceList<QuestionLike>) = likes.totalCount
}
