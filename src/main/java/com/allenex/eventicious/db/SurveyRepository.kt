/*
 * Stores surveys and their links to sessions in a requery reactive store. Reads return the surveys
 * of an event linked to a session, a live count of those links and the newest update time; writes
 * save a survey with its links or delete surveys together with their links. getSurveys re-runs its
 * survey query each time the link query result emits, while getRelationCount recounts whenever
 * dbEvents reports a change touching Survey.
 */
package com.allenex.eventicious.db

import com.allenex.eventicious.castToList
import com.allenex.eventicious.db.entities.Survey
import com.allenex.eventicious.db.entities.Survey2
import com.allenex.eventicious.db.entities.SurveySession
import com.allenex.eventicious.db.entities.SurveySessionLink
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.requery.reactivex.ReactiveEntityStore
import java.util.Date

class SurveyRepository(private val store: ReactiveEntityStore<Any>,
                       private val dbEvents: EntityClassObserver) : EventDatabase2.SurveyDataSource {

	companion object {

		/**
		 * Sort order for survey lists: status descending, then name ascending.
		 */
		private val relationKeys = arrayOf(Survey2.statusField.desc(), Survey2.nameField.asc())
	}

	/**
	 * Each emission of the session's link rows is reduced to survey ids, and the survey query for
	 * those ids runs inside map via toList, limited to the event and sorted by relationKeys.
	 */
	override fun getSurveys(eventId: Long, sessionId: Long): Observable<List<Survey>> = store
			.select(SurveySession.surveyIdField)
			.from(SurveySession::class.java)
			.where(SurveySession.sessionIdField.eq(sessionId))
			.get()
			.observableResult()
			.map { it.toList() }
			.map { it.map { tuple -> tuple[SurveySession.surveyIdField] as Long } }
			.map { relations ->
				store
						.select(Survey2::class.java)
						.where(Survey2.eventIdField.eq(eventId))
						.and(Survey2.idField.`in`(relations))
						.orderBy(*relationKeys)
						.get()
						.toList()
			}

	/**
	 * concatArray runs the steps strictly in order, so the survey's old links are gone before the
	 * new ones are inserted and the stored links end up equal to relations. The cast to Survey2
	 * throws if survey is another implementation.
	 */
	override fun saveSurvey(survey: Survey, relations: List<SurveySessionLink>): Completable = Completable.concatArray(
			//	Удаление старых связей сессии с опросами
			store
					.delete(SurveySession::class.java)
					.where(SurveySession.surveyIdField.eq(survey.id))
					.get()
					.single()
					.ignoreElement(),
			//	Сохранение опроса
			store.upsert(survey as Survey2).ignoreElement(),
			//	Сохранение связей сессии с опросами
			store.insert(relations.castToList<SurveySession>()).ignoreElement()
	)

	/**
	 * Both passes chunk the same id set with the same argument; only the survey delete is also
	 * limited to eventId, the link delete matches on survey id alone.
	 */
	override fun deleteSurveys(eventId: Long, ids: Set<Long>): Completable {
		// Surveys are deleted first, then their session links.
		return Completable.concatArray(
				//	Удаление опросов
				ids
						.chunkedForQuery(1)
						.toCompletable { chunk ->
							store
									.delete(Survey2::class.java)
									.where(Survey2.eventIdField.eq(eventId))
									.and(Survey2.idField.`in`(chunk))
									.get()
									.single()
						},
				//	Удаление связей с сессиями
				ids
						.chunkedForQuery(1)
						.toCompletable { chunk ->
							store
									.delete(SurveySession::class.java)
									.where(SurveySession.surveyIdField.`in`(chunk))
									.get()
									.single()
						}
		)
	}

	override fun getRelationCount(eventId: Long, sessionId: Long): Observable<Int> {
		// The leading 0 only triggers the first count on subscription; later counts follow change
		// batches that include Survey. switchMapSingle drops a count still running when a newer
		// trigger arrives.
		return Observable
				.merge(
						Observable.just(0),
						dbEvents
								.observeEntityClasses()
								.filter { it.contains(Survey::class.java) }
				)
				.switchMapSingle {
					// Counts link rows for this session whose survey belongs to the event.
					store
							.count(Survey2::class.java)
							.join(SurveySession::class.java)
							.on(SurveySession.surveyIdField.eq(Survey2.idField))
							.where(Survey2.eventIdField.eq(eventId))
							.and(SurveySession.sessionIdField.eq(sessionId))
							.get()
							.single()
				}

	}

	/**
	 * fromCallable defers the query to subscription time. When the event has no surveys, Date(0),
	 * the epoch, is returned instead of an error, so callers always get a date.
	 */
	override fun getLastUpdateTime(eventId: Long): Single<Date> = Single
			.fromCallable {
				store
						.select(Survey2::class.java)
						.where(Survey2.eventIdField.eq(eventId))
						.orderBy(Survey2.updatedDateField.desc())
						.limit(1)
						.get()
						.toList()
			}
			.map { it.firstOrNull()?.updatedDate ?: Date(0) }
}
