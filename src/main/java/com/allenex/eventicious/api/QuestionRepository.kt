/*
 * Loads an event's questions and question likes from Azure mobile tables page by page, and
 * forwards posted questions and likes to MobileApi. Each load first runs a one-row query with an
 * inline count to learn the total. It then issues one skip/top query per page and folds the pages
 * into one list with a merger. Both tables are filtered by eventId and by __updatedAt later than
 * since, with all system properties requested. A nonzero since also includes deleted rows. The
 * count query is subscribed on the injected scheduler.
 */
package com.allenex.eventicious.api

import com.allenex.eventicious.api.azure.AzureApiClient
import com.allenex.eventicious.api.azure.entities.Question
import com.allenex.eventicious.api.azure.entities.QuestionLike
import com.allenex.eventicious.api.mobile.MobileApi
import com.allenex.eventicious.api.mobile.entities.operations.QuestionLikesRequest
import com.allenex.eventicious.api.mobile.entities.operations.QuestionsRequest
import com.microsoft.windowsazure.mobileservices.table.MobileServiceSystemProperty
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import java.util.Date
import java.util.EnumSet

/**
 * Implements question operations via [MobileApi] and [AzureApiClient].
 */
class QuestionRepository(
        private val mobileApi: MobileApi,
        private val azureApi: AzureApiClient,
        private val scheduler: Scheduler) : QuestionApi {

    /**
     * Taken from the client settings once at construction. It divides the total count in the page
     * arithmetic, so it must be nonzero.
     */
    private val pageSize = azureApi.settings.batchSize

    /**
     * This is a getter, so the table is fetched from the client on every access rather than
     * stored.
     */
    private val questionTable
        get() = azureApi.getTable(azureApi.settings.questionTable, Question::class.java)

    private val questionLikeTable
        get() = azureApi.getTable(azureApi.settings.questionLikeTable, QuestionLike::class.java)

    // Reads the total count first, then loads and merges all pages
    override fun getQuestions(eventId: Long, since: Long): Single<List<Question>> = getQuestionsCount(eventId, since)
            .subscribeOn(scheduler)
            .flatMap { totalCount ->
                Observable.range(0, if (totalCount > 0) totalCount / pageSize + 1 else 0)
                        .flatMapSingle { page -> getQuestionsBatch(eventId, since, page * pageSize, pageSize) }
                        .reduce(ArrayList(), QuestionsMerger)
            }

    /**
     * Posting goes through MobileApi.fetchQuestions, not through the Azure table.
     */
    override fun postQuestions(request: QuestionsRequest) = mobileApi.fetchQuestions(request)

    // Reads the total count first, then loads and merges all pages
    override fun getQuestionLikes(eventId: Long, since: Long): Single<List<QuestionLike>> = getLikesCount(eventId, since)
            .subscribeOn(scheduler)
            .flatMap { totalCount ->
                Observable.range(0, if (totalCount > 0) totalCount / pageSize + 1 else 0)
                        .flatMapSingle { page -> getLikesBatch(eventId, since, page * pageSize, pageSize) }
                        .reduce(ArrayList(), LikesMerger)
            }

    /**
     * Like updates also go through MobileApi rather than the Azure table.
     */
    override fun postQuestionLikes(request: QuestionLikesRequest) = mobileApi.updateQuestionLikes(request)

    /**
     * top(1) with includeInlineCount fetches at most one row while still returning the full match
     * count. QuestionsCountMapper extracts that count.
     */
    private fun getQuestionsCount(eventId: Long, since: Long) =
            getQuestionsQuery(eventId, since)
                    .top(1)
                    .includeInlineCount()
                    .execute()
                    .map(QuestionsCountMapper)

    /**
     * Page n starts at offset n * pageSize. For example, with pageSize 50 and a total of 120,
     * pages 0, 1 and 2 start at 0, 50 and 100. With a total of exactly 100 there are still 3
     * pages, and the last one comes back empty.
     */
    private fun getQuestionsBatch(eventId: Long, since: Long, offset: Int, limit: Int) =
            getQuestionsQuery(eventId, since).skip(offset).top(limit).execute()

    /**
     * Matches rows updated strictly after since, read as epoch milliseconds, so a since of 0 loads
     * everything.
     */
    private fun getQuestionsQuery(eventId: Long, since: Long) = questionTable
            .apply {
                // Asks for every MobileServiceSystemProperty column on the returned rows.
                systemProperties = EnumSet.allOf(MobileServiceSystemProperty::class.java)
            }
            .where()
            .field("eventId").eq(eventId)
            .and()
            .field("__updatedAt").gt(Date(since))
            .apply {
                // Incremental requests also return deleted records
                if (since != 0L) {
                    // A full load (since 0) leaves deleted rows out.
                    includeDeleted()
                }
            }

    /**
     * Uses the same one-row inline-count technique as getQuestionsCount, read by LikesCountMapper.
     */
    private fun getLikesCount(eventId: Long, since: Long) =
            getLikesQuery(eventId, since)
                    .top(1)
                    .includeInlineCount()
                    .execute()
                    .map(LikesCountMapper)

    /**
     * Uses the same offset arithmetic as getQuestionsBatch.
     */
    private fun getLikesBatch(eventId: Long, since: Long, offset: Int, limit: Int) =
            getLikesQuery(eventId, since).skip(offset).top(limit).execute()


    /**
     * Applies the same filter as getQuestionsQuery, but on the like table.
     */
    private fun getLikesQuery(eventId: Long, since: Long) = questionLikeTable
            .apply {
                systemProperties = EnumSet.allOf(MobileServiceSystemProperty::class.java)
            }
            .where()
            .field("eventId").eq(eventId)
            .and()
            .field("__updatedAt").gt(Date(since))
            .apply {
                // Incremental requests also return deleted records
                if (since != 0L) {
                    includeDeleted()
                }
            }
}
