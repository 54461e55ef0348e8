/*
 * Keeps session questions (Question2) and their likes (QuestionLike2) in the requery store,
 * together with their sync state. A row with a null server id still has to be created on the
 * server, and a row with DELETED set still has to be deleted there. getPendingCreates,
 * getPendingDeletes, getLikesToCreate and getLikesToDelete feed the sync, and markCreated,
 * confirmLikeCreate, markDeleted and finishLikeDelete apply the server's replies. List reads are
 * live query results, while countUnread counts again after every change the EntityClassObserver
 * reports.
 */
package com.allenex.eventicious.db

import com.allenex.eventicious.db.entities.ProfileSummary
import com.allenex.eventicious.db.entities.Question2
import com.allenex.eventicious.db.entities.QuestionLike2
import com.allenex.eventicious.db.entities.QuestionLikeView
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.internal.functions.Functions
import io.requery.reactivex.ReactiveEntityStore
import java.util.Date

/**
 * Questions to sessions and their likes. Rows written here are unsynced until the server returns
 * their server id; a deleted row waits, marked deleted, until the server has deleted it.
 */
class RequeryQuestionRepository(
        private val store: ReactiveEntityStore<Any>,
        private val dbEvents: EntityClassObserver,
        private val scheduler: Scheduler
) : EventDatabase2.NoteDao {

    /**
     * Questions that are not deleted, oldest first.
     */
    override fun observeQuestions(eventId: Long, sessionId: Long): Observable<List<ProfileSummary>> =
            store.select(Question2::class.java)
                    .where(Question2.EVENT_ID.eq(eventId))
                    .and(Question2.SESSION_ID.eq(sessionId))
                    .and(Question2.DELETED.eq(false))
                    .orderBy(Question2.TIMESTAMP.asc())
                    .get()
                    .observableResult()
                    .map { it.toList() }

    /**
     * Newest question by timestamp; deleted ones are included because no DELETED filter applies.
     */
    override fun lastQuestion(eventId: Long, sessionId: Long): Maybe<ProfileSummary> =
            store.select(Question2::class.java)
                    .where(Question2.EVENT_ID.eq(eventId))
                    .and(Question2.SESSION_ID.eq(sessionId))
                    .orderBy(Question2.TIMESTAMP.desc())
                    .limit(1)
                    .get()
                    .maybe()
                    .map(Functions.identity())

    /**
     * Completes empty when no question carries that server id.
     */
    override fun findQuestion(serverId: String): Maybe<ProfileSummary> =
            store.select(Question2::class.java)
                    .where(Question2.SERVER_ID.eq(serverId))
                    .get()
                    .maybe()
                    .map(Functions.identity())

    /**
     * Upsert by id. The cast fails for a ProfileSummary that is not a Question2.
     */
    override fun saveQuestion(question: ProfileSummary): Single<ProfileSummary> =
            store.upsert(question as Question2).map(Functions.identity())

    /**
     * Sets the server id and SYNCED in one update, after which getPendingCreates no longer returns
     * the question. The server's timestamp is used when given, otherwise the question's own.
     */
    override fun markCreated(question: ProfileSummary, serverId: String, timestamp: Date?): Completable =
            store.update(Question2::class.java)
                    .set(Question2.SERVER_ID, serverId)
                    .set(Question2.SYNCED, true)
                    .set(Question2.TIMESTAMP, timestamp ?: question.timestamp)
                    .where(Question2.ID.eq(question.id))
                    .get()
                    .single()
                    .ignoreElement()

    /**
     * The server has deleted the question, so the local row goes too.
     */
    override fun markDeleted(question: ProfileSummary, serverId: String): Completable =
            store.delete(Question2::class.java)
                    .where(Question2.ID.eq(question.id))
                    .get()
                    .single()
                    .ignoreElement()

    /**
     * Drops the local row by id, so getPendingCreates never returns it again.
     */
    override fun markCreateFailed(question: ProfileSummary): Completable =
            store.delete(Question2::class.java)
                    .where(Question2.ID.eq(question.id))
                    .get()
                    .single()
                    .ignoreElement()

    /**
     * A plain insert, unlike the upsert in saveQuestion.
     */
    override fun insertQuestion(question: ProfileSummary): Single<ProfileSummary> =
            store.insert(question as Question2).map(Functions.identity())

    /**
     * A question the server never got is removed at once.
     */
    override fun delete(id: Long): Completable =
            Completable.concatArray(
                    store.delete(Question2::class.java)
                            .where(Question2.ID.eq(id))
                            .and(Question2.SERVER_ID.isNull())
                            .get()
                            .single()
                            .ignoreElement(),
                    store.update(Question2::class.java)
                            .set(Question2.DELETED, true)
                            .where(Question2.ID.eq(id))
                            .get()
                            .single()
                            .ignoreElement())
                    .subscribeOn(scheduler)

    /**
     * Marks one question read by its local id.
     */
    override fun markQuestionAsRead(id: Long): Completable =
            store.update(Question2::class.java)
                    .set(Question2.READ, true)
                    .where(Question2.ID.eq(id))
                    .get()
                    .single()
                    .ignoreElement()

    /**
     * Marks every question of the session read, deleted ones included.
     */
    override fun markAllQuestionsAsRead(eventId: Long, sessionId: Long): Completable =
            store.update(Question2::class.java)
                    .set(Question2.READ, true)
                    .where(Question2.EVENT_ID.eq(eventId))
                    .and(Question2.SESSION_ID.eq(sessionId))
                    .get()
                    .single()
                    .ignoreElement()

    /**
     * Questions still to send: no server id and not deleted.
     */
    override fun getPendingCreates(eventId: Long): Single<List<ProfileSummary>> =
            Single.fromCallable {
                store.select(Question2::class.java)
                        .where(Question2.EVENT_ID.eq(eventId))
                        .and(Question2.SERVER_ID.isNull())
                        .and(Question2.DELETED.eq(false))
                        .get()
                        .toList()
            }

    /**
     * Sent questions flagged deleted, which the server still has to delete.
     */
    override fun getPendingDeletes(eventId: Long): Single<List<ProfileSummary>> =
            Single.fromCallable {
                store.select(Question2::class.java)
                        .where(Question2.EVENT_ID.eq(eventId))
                        .and(Question2.SERVER_ID.notNull())
                        .and(Question2.DELETED.eq(true))
                        .get()
                        .toList()
            }

    /**
     * Seeded with an empty set so it counts at once, then counts again on each change set that
     * names ProfileSummary. switchMapSingle drops a count that is out of date. Read and deleted
     * questions are not counted.
     */
    override fun countUnread(eventId: Long, sessionId: Long): Observable<Int> =
            Observable
                    .merge(Observable.just(emptySet()), dbEvents.observeEntityClasses()
                            .filter { it.contains(ProfileSummary::class.java) })
                    .switchMapSingle {
                        store.count(Question2::class.java)
                                .where(Question2.EVENT_ID.eq(eventId))
                                .and(Question2.SESSION_ID.eq(sessionId))
                                .and(Question2.READ.eq(false))
                                .and(Question2.DELETED.eq(false))
                                .get()
                                .single()
                    }

    /**
     * Counts the question's likes that are not deleted. A like matches by the local question id
     * or, when known, by the server id.
     */
    override fun likesCount(eventId: Long, sessionId: Long, questionId: Long, questionServerId: String?): Single<Int> =
            store.count(QuestionLike2::class.java)
                    .where(QuestionLike2.EVENT_ID.eq(eventId))
                    .and(QuestionLike2.SESSION_ID.eq(sessionId))
                    .and(QuestionLike2.DELETED.eq(false))
                    .and(likeOf(questionId, questionServerId))
                    .get()
                    .single()

    /**
     * Finds the caller's own live like, by attendeeId when one is given and by deviceId otherwise.
     * It emits at most one row and completes empty when the caller has not liked the question.
     */
    override fun like(eventId: Long, sessionId: Long, questionId: Long, questionServerId: String?, deviceId: String,
                      attendeeId: Long?): Maybe<QuestionLikeView> {
        val author = if (attendeeId != null) QuestionLike2.ATTENDEE_ID.eq(attendeeId) else QuestionLike2.DEVICE_ID.eq(deviceId)
        return store.select(QuestionLike2::class.java)
                .where(QuestionLike2.EVENT_ID.eq(eventId))
                .and(QuestionLike2.SESSION_ID.eq(sessionId))
                .and(QuestionLike2.DELETED.eq(false))
                .and(likeOf(questionId, questionServerId))
                .and(author)
                .limit(1)
                .get()
                .maybe()
                .map(Functions.identity())
    }

    /**
     * Builds the question match. With a server id, likes stored against either the local id or the
     * server id match. Without one, only the local id is used.
     */
    private fun likeOf(questionId: Long, questionServerId: String?) =
            if (questionServerId != null)
                QuestionLike2.QUESTION_ID.eq(questionId).or(QuestionLike2.QUESTION_SERVER_ID.eq(questionServerId))
            else
                QuestionLike2.QUESTION_ID.eq(questionId)

    /**
     * Completes empty when no like has that server id.
     */
    override fun findQuestionLike(serverId: String): Maybe<QuestionLikeView> =
            store.select(QuestionLike2::class.java)
                    .where(QuestionLike2.SERVER_ID.eq(serverId))
                    .get()
                    .maybe()
                    .map(Functions.identity())

    /**
     * Upsert by id. The cast fails for a QuestionLikeView that is not a QuestionLike2.
     */
    override fun saveQuestionLike(like: QuestionLikeView): Single<QuestionLikeView> =
            store.upsert(like as QuestionLike2).map(Functions.identity())

    /**
     * Storing the server id takes the like out of getLikesToCreate.
     */
    override fun confirmLikeCreate(like: QuestionLikeView, serverId: String): Completable =
            store.update(QuestionLike2::class.java)
                    .set(QuestionLike2.SERVER_ID, serverId)
                    .where(QuestionLike2.ID.eq(like.id))
                    .get()
                    .single()
                    .ignoreElement()

    /**
     * The server has deleted the like, so the local row is removed as well.
     */
    override fun finishLikeDelete(like: QuestionLikeView, serverId: String): Completable =
            store.delete(QuestionLike2::class.java)
                    .where(QuestionLike2.ID.eq(like.id))
                    .get()
                    .single()
                    .ignoreElement()

    /**
     * A plain insert, unlike the upsert in saveQuestionLike.
     */
    override fun insertLike(like: QuestionLikeView): Single<QuestionLikeView> =
            store.insert(like as QuestionLike2).map(Functions.identity())

    /**
     * Drops a like by its local id, whatever its sync state.
     */
    override fun discardLike(like: QuestionLikeView): Completable =
            store.delete(QuestionLike2::class.java)
                    .where(QuestionLike2.ID.eq(like.id))
                    .get()
                    .single()
                    .ignoreElement()

    /**
     * Deletes every question row with that server id, and completes when none match.
     */
    override fun deleteQuestion(serverId: String): Completable =
            store.delete(Question2::class.java)
                    .where(Question2.SERVER_ID.eq(serverId))
                    .get()
                    .single()
                    .ignoreElement()

    /**
     * Deletes every like row with that server id, and completes when none match.
     */
    override fun deleteQuestionLike(serverId: String): Completable =
            store.delete(QuestionLike2::class.java)
                    .where(QuestionLike2.SERVER_ID.eq(serverId))
                    .get()
                    .single()
                    .ignoreElement()

    /**
     * Likes still to send: no server id and not deleted.
     */
    override fun getLikesToCreate(eventId: Long): Single<List<QuestionLikeView>> =
            Single.fromCallable {
                store.select(QuestionLike2::class.java)
                        .where(QuestionLike2.EVENT_ID.eq(eventId))
                        .and(QuestionLike2.SERVER_ID.isNull())
                        .and(QuestionLike2.DELETED.eq(false))
                        .get()
                        .toList()
            }

    /**
     * Synced likes flagged deleted, which the server still has to delete.
     */
    override fun getLikesToDelete(eventId: Long): Single<List<QuestionLikeView>> =
            Single.fromCallable {
                store.select(QuestionLike2::class.java)
                        .where(QuestionLike2.EVENT_ID.eq(eventId))
                        .and(QuestionLike2.SERVER_ID.notNull())
                        .and(QuestionLike2.DELETED.eq(true))
                        .get()
                        .toList()
            }
}
