/*
 * Backs the session questions screen. It merges the session's and the event's question settings
 * with the current attendee profile into one stream, builds the question rows from it, writes
 * questions and likes, and keeps the anonymous-posting toggle and the tooltip flags in per-event
 * preferences. observeQuestionInfo is the shared source. loadQuestions rebuilds its rows each time
 * that stream emits, while sendQuestion and likeQuestion read only its first value. After a write
 * to the question dao, sendQuestion and markQuestionAsRead ask the questions updater to sync the
 * event.
 */
package com.allenex.eventicious.ui.sessions.details.question

import com.jakewharton.rxrelay2.BehaviorRelay
import com.allenex.eventicious.api.content.entities.EventSettings
import com.allenex.eventicious.db.EventDatabase2
import com.allenex.eventicious.db.entities.Profile2 as Profile
import com.allenex.eventicious.db.entities.Question2 as Question
import com.allenex.eventicious.db.entities.QuestionLike2 as QuestionLike
import com.allenex.eventicious.db.entities.Session
import com.allenex.eventicious.db.entities.Session.AdvancedSetting.PREMODERATION
import com.allenex.eventicious.services.Preferences
import com.allenex.eventicious.services.auth.AuthComponents
import com.allenex.eventicious.services.content.AuthorizationRequired
import com.allenex.eventicious.services.content.CurrentEventApi
import com.allenex.eventicious.services.content.EventInfo2 as EventInfo
import com.allenex.eventicious.services.content.QuestionsUpdater
import com.allenex.eventicious.ui.attendees.joinNames
import com.allenex.eventicious.ui.common.adapter.items.CommonItem
import com.minyushov.adapter.ModularItem
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers
import ru.ptfrussia.R
import java.util.Date

/**
 * Questions presenter
 * @param eventId The event id
 * @param userId The session id
 * @param deviceId The current device id
 * @param questions The questions dao
 * @param profiles The profiles dao
 * @param sessions The session dao
 * @param contacts The contacts dao
 * @param dbScheduler The database scheduler
 * @param questionsUpdater The questions updater
 * @param events The event controller
 * @param tokens The auth tokens
 * @param preferences The preferences
 */
class QuestionsPresenter(
        private val eventId: Long,
        private val userId: Long,
        val deviceId: String,
        private val questions: EventDatabase2.NoteDao,
        private val profiles: EventDatabase2.Profiles,
        private val sessions: EventDatabase2.SessionRepositoryApi,
        private val contacts: EventDatabase2.AttendeeDao,
        private val dbScheduler: Scheduler,
        private val questionsUpdater: QuestionsUpdater,
        private val events: CurrentEventApi.CurrentEventController,
        private val tokens: AuthComponents.UserSessionStore,
        private val preferences: Preferences
) : QuestionsContract.Model {

    /**
     * Seeded at construction with the stored choice, or true when none is saved, so subscribers
     * get a value at once. toggleAnonymousEnabled keeps the relay and the preference in step.
     */
    private val anonymousEnabled: BehaviorRelay<Boolean> = BehaviorRelay.create<Boolean>()
            .apply { accept(preferences.getBoolean(eventId, KEY_ANONYMOUS_ENABLED, true)) }

    /**
     * Each new question info makes switchMap drop the running question query and start a fresh one
     * with the new settings and profile. Every emitted entity list becomes a full row list, and
     * distinctUntilChanged drops a list equal to the previous one.
     */
    override fun loadQuestions(): Observable<List<ModularItem>> {
        return observeQuestionInfo().switchMap { questionInfo ->
            val settings = questionInfo.settings
            val profile = questionInfo.profile

            questions.observeQuestions(eventId, userId)
                    .map<List<ModularItem>> { entities ->
                        val items = ArrayList<ModularItem>(entities.size + 1)
                        // A top spacer is added only when there are questions, so an empty result
                        // stays an empty list. That is why the capacity above is the entity count
                        // plus one.
                        if (entities.isNotEmpty()) {
                            items.add(CommonItem.SpaceItem(R.dimen.space_16))
                        }
                        // Up to three blocking reads run for every entity inside map, on whatever
                        // thread the question query emits on. With 20 questions that is up to 60
                        // reads per emission; the author read is skipped when the attendee id is
                        // null.
                        entities.mapTo(items) { entity ->
                            val likesCount = questions.likesCount(
                                    eventId,
                                    userId,
                                    entity.id,
                                    entity.serverId
                            ).blockingGet()

                            // The like is looked up by this device id and the profile id, which is
                            // null without a profile. Its id, or null when none is found, goes
                            // into the row next to the likes count.
                            val like = questions.like(
                                    eventId,
                                    userId,
                                    entity.id,
                                    entity.serverId,
                                    deviceId,
                                    profile?.id
                            ).blockingGet()

                            // Questions without an attendee id skip the lookup, so the author is
                            // null and the row counts as anonymous.
                            val author = entity.attendeeId?.let {
                                contacts.getAttendee(eventId, it).blockingGet()
                            }

                            val authorImage = author?.image
                            // Without an author the name is an empty string, not null.
                            val authorName = author
                                    ?.let { joinNames(it.firstName, it.lastName) }
                                    .orEmpty()

                            // A deleted question, one posted anonymously, or one whose author is
                            // not found locally or has no attendee id, is shown as anonymous.
                            val isAnonymous = entity.isDeleted || entity.isAnonymous || author == null

                            // Posted by the signed-in profile: both ids must be present and equal.
                            val isSelfQuestion = entity.attendeeId != null
                                    && profile != null
                                    && entity.attendeeId == profile.id

                            // Posted without a profile from this same device. Together with the
                            // check above, this decides whether the row is outgoing.
                            val isDeviceQuestion = entity.attendeeId == null
                                    && entity.deviceId == deviceId

                            // For incoming rows the flag is true only when the profile's groups
                            // contain any moderator id from the settings. For example, moderators
                            // [5, 9] and groups [9] give true. With no profile the flag is false.
                            when {
                                // Outgoing rows always pass true in the slot where incoming rows
                                // pass the moderator check.
                                isSelfQuestion || isDeviceQuestion -> QuestionItem.OutgoingQuestion(
                                        entity.id,
                                        entity.serverId,
                                        entity.deviceId,
                                        entity.attendeeId,
                                        entity.eventId,
                                        entity.sessionId,
                                        entity.isRead,
                                        entity.isDeleted,
                                        entity.isAccepted,
                                        entity.isSynced,
                                        isAnonymous,
                                        true,
                                        entity.text,
                                        entity.timestamp,
                                        authorImage,
                                        authorName,
                                        like?.id,
                                        likesCount
                                )
                                else -> QuestionItem.IncomingQuestion(
                                        entity.id,
                                        entity.serverId,
                                        entity.deviceId,
                                        entity.attendeeId,
                                        entity.eventId,
                                        entity.sessionId,
                                        entity.isRead,
                                        entity.isDeleted,
                                        entity.isAccepted,
                                        entity.isSynced,
                                        isAnonymous,
                                        profile?.groups
                                                ?.let { settings.moderators.any(it::contains) }
                                                ?: false,
                                        entity.text,
                                        entity.timestamp,
                                        authorImage,
                                        authorName,
                                        like?.id,
                                        likesCount
                                )
                            }
                        }
                    }
        }.distinctUntilChanged()
    }

    override fun observeAnonymousEnabled(): Observable<Boolean> = anonymousEnabled

    /**
     * For each current event, emits whether the event's settings allow anonymous questions and its
     * items include an EventInfo component. switchMap follows event changes, and repeated equal
     * answers are dropped.
     */
    override fun observeProfileComponentExists(): Observable<Boolean> {
        return events.event()
                .switchMap { it.isProfileComponentPresent() }
                .distinctUntilChanged()
    }

    override fun toggleAnonymousEnabled() {
        // A relay without a value counts as false, so that case flips to true. Because the relay
        // is seeded in its initializer, this in practice simply inverts the current value.
        val isAnonymousEnabled = anonymousEnabled.value != true
        // The relay is updated before the value is persisted, so observers see the new state even
        // if the preference write is slow.
        anonymousEnabled.accept(isAnonymousEnabled)
        preferences.putBoolean(eventId, KEY_ANONYMOUS_ENABLED, isAnonymousEnabled)
    }

    /**
     * Takes the first settings value of the current event. Missing branding or accent color, or a
     * settings stream that completes empty, yields DEFAULT_ACCENT_COLOR.
     */
    override fun observeAccentColor(): Single<Int> = events.currentEvent()
            .flatMapObservable { it.settings }
            .map { it.branding?.accentColor ?: DEFAULT_ACCENT_COLOR }
            .first(DEFAULT_ACCENT_COLOR)

    /**
     * Applies AuthorizationRequired.get(tokens) to the current event.
     */
    override fun observeAuthorizationRequired(): Single<Boolean> = events.currentEvent()
            .to(AuthorizationRequired.get(tokens))

    /**
     * True means a sign-in is needed before posting:
     * authorization is required and either the feature is unavailable or the user turned it off.
     * Each source takes only its first value, falling back to false.
     */
    override fun observeSignInNeeded(): Single<Boolean> = Single
            .zip(
                    observeProfileComponentExists().first(false),
                    observeAnonymousEnabled().first(false),
                    events.currentEvent().to(AuthorizationRequired.get(tokens)),
                    Function3 { allowed: Boolean,
                                enabled: Boolean,
                                authorizationRequired: Boolean ->
                        (!allowed || !enabled) && authorizationRequired
                    }
            )

    /**
     * Shown only while neither tooltip flag is stored. Once the disabled tooltip has been marked,
     * this one is suppressed as well.
     */
    override fun shouldShowAnonymousTooltip() = Single.fromCallable {
        !preferences.getBoolean(eventId, KEY_ANONYMOUS_TOOLTIP_ENABLED_SHOWN, false)
                && !preferences.getBoolean(eventId, KEY_ANONYMOUS_TOOLTIP_DISABLED_SHOWN, false)
    }

    /**
     * Sets only the enabled-tooltip flag. The disabled tooltip's check ignores this flag.
     */
    override fun markAnonymousTooltipShown() {
        preferences.putBoolean(eventId, KEY_ANONYMOUS_TOOLTIP_ENABLED_SHOWN, true)
    }

    override fun shouldShowDisabledTooltip() = Single.fromCallable {
        !preferences.getBoolean(eventId, KEY_ANONYMOUS_TOOLTIP_DISABLED_SHOWN, false)
    }

    override fun markDisabledTooltipShown() {
        preferences.putBoolean(eventId, KEY_ANONYMOUS_TOOLTIP_DISABLED_SHOWN, true)
    }

    /**
     * A question is anonymous only when the event allows anonymous questions, has the profile
     * component, and the toggle is on. first(false) falls back to non-anonymous when nothing is
     * emitted. The result is the inserted question's isAccepted, so false means it waits for
     * premoderation.
     */
    override fun sendQuestion(text: String): Single<Boolean> = events.currentEvent()
            .flatMapObservable { it.isProfileComponentPresent() }
            .map { it && anonymousEnabled.value == true }
            .first(false)
            .flatMap { isAnonymous ->
                observeQuestionInfo()
                        .firstElement()
                        .flatMapSingle { questionInfo ->
                            val settings = questionInfo.settings
                            val profile = questionInfo.profile

                            // The new timestamp is one millisecond after the latest stored
                            // question, for example 1000 becomes 1001, so it is never earlier than
                            // that question's. If there is no last question, or the read fails,
                            // the current time is used.
                            questions.lastQuestion(eventId, userId).toSingle()
                                    .map { Date(it.timestamp.time + 1) }
                                    .onErrorReturnItem(Date())
                                    .map {
                                        Question().apply {
                                            eventId = this@QuestionsPresenter.eventId
                                            // The constructor's userId is stored as the question's
                                            // session id, the same id used for the session
                                            // lookups.
                                            sessionId = this@QuestionsPresenter.userId
                                            deviceId = this@QuestionsPresenter.deviceId
                                            // A question is accepted immediately only when the
                                            // combined settings say premoderation is off.
                                            isAccepted = !settings.hasPremoderation
                                            isSynced = false
                                            this.isAnonymous = isAnonymous
                                            this.text = text
                                            timestamp = it
                                            isRead = true

                                            // Without a profile the attendee id stays unset.
                                            // loadQuestions then recognises the question as this
                                            // device's by its device id.
                                            profile?.let { attendeeId = it.id }
                                        }
                                    }
                                    .flatMap {
                                        // The insert runs on the database scheduler. Its result
                                        // feeds both the sync below and the final isAccepted
                                        // mapping.
                                        questions.insertQuestion(it).subscribeOn(dbScheduler)
                                    }
                                    .doOnSuccess {
                                        // Sync is requested only after a successful insert, for
                                        // the event id stored on the inserted question.
                                        questionsUpdater.sync(it.eventId)
                                    }
                        }
            }
            .map { it.isAccepted }

    /**
     * Runs on the io scheduler. Sync follows only a successful update, and onErrorComplete hides
     * failures, so callers always see completion.
     */
    override fun markQuestionAsRead(id: Long): Completable = questions.markQuestionAsRead(id)
            .subscribeOn(Schedulers.io())
            .doOnComplete { questionsUpdater.sync(eventId) }
            .onErrorComplete()

    /**
     * The like stores both the local id and the server id of the question, this device id, and the
     * attendee id when a profile exists. If question info emits nothing, or any step fails,
     * nothing is inserted and the Completable still completes.
     */
    override fun likeQuestion(question: QuestionItem): Completable = observeQuestionInfo()
            .firstElement()
            .map { questionInfo ->
                val profile = questionInfo.profile

                QuestionLike().apply {
                    eventId = this@QuestionsPresenter.eventId
                    sessionId = userId
                    deviceId = this@QuestionsPresenter.deviceId
                    setQuestionId(question.id)
                    questionServerId = question.serverId

                    profile?.let { attendeeId = it.id }
                }
            }
            .flatMapSingle { questions.insertLike(it) }
            .ignoreElement()
            .onErrorComplete()

    /**
     * This and markAllQuestionsAsRead return the dao Completable as is, with no scheduler change,
     * sync or error handling, unlike markQuestionAsRead.
     */
    override fun deleteQuestion(id: Long): Completable = questions.delete(id)

    override fun markAllQuestionsAsRead(): Completable = questions.markAllQuestionsAsRead(eventId, userId)

    /**
     * Emits nothing until both sources have emitted, then true only while both latest values hold.
     * Missing question settings count as not allowed.
     */
    private fun CurrentEventApi.EventState.isProfileComponentPresent(): Observable<Boolean> {
        val isAnonymousAllowed = settings
                .map { it.settings?.questions?.isAnonymous ?: false }

        val isProfileComponentExists = items
                .map { components -> components.any { it is EventInfo } }

        return Observable.combineLatest(
                isAnonymousAllowed,
                isProfileComponentExists,
                BiFunction { anonymousAllowed: Boolean,
                             profileComponentExists: Boolean ->
                    anonymousAllowed && profileComponentExists
                }
        )
    }

    /**
     * Restarts for each current event. Settings are rebuilt whenever the observed session or the
     * event settings change, then adjusted by a one-off session read, and finally paired with the
     * current profile, which is looked up by the event stream's own event id.
     */
    private fun observeQuestionInfo(): Observable<QuestionInfo> {
        return events.event()
                .switchMap { event ->
                    val settings = Observable.combineLatest(
                            sessions.observeSession(eventId, userId),
                            event.settings,
                            BiFunction { session: Session, eventSettings: EventSettings ->
                                val advancedSettings = session.advancedSettings
                                val eventQuestions = eventSettings.settings?.questions

                                // Without event question settings there is no premoderation and no
                                // moderator list. When the session has advanced settings, its
                                // PREMODERATION flag replaces the event's flag; otherwise the
                                // event's flag is used.
                                if (eventQuestions != null) {
                                    if (advancedSettings != null) {
                                        QuestionSettings(
                                                hasPremoderation = advancedSettings
                                                        .contains(PREMODERATION),
                                                moderators = eventQuestions.moderators
                                        )
                                    } else {
                                        QuestionSettings(
                                                hasPremoderation = eventQuestions.isPremoderation,
                                                moderators = eventQuestions.moderators
                                        )
                                    }
                                } else {
                                    QuestionSettings(
                                            hasPremoderation = false,
                                            moderators = emptyList()
                                    )
                                }
                            }
                    )

                    // The session is read again, and its PREMODERATION flag is ORed with the
                    // combined value. If the session is not found, the combined settings pass
                    // through unchanged. A failed profile lookup yields info with a null profile,
                    // so the stream keeps emitting.
                    settings.flatMapSingle { questionSettings ->
                        sessions.findSession(eventId, userId).toSingle()
                                .map { it.advancedSettings?.contains(PREMODERATION) ?: false }
                                .map { it || questionSettings.hasPremoderation }
                                .map { QuestionSettings(it, questionSettings.moderators) }
                                .onErrorReturnItem(questionSettings)
                    }.flatMapSingle { questionSettings ->
                        profiles.getCurrentProfile(event.eventId).toSingle()
                                .map { QuestionInfo(questionSettings, it) }
                                .onErrorResumeNext(Single.just(QuestionInfo(questionSettings, null)))
                    }
                }
    }

    /**
     * The question settings
     * @param hasPremoderation The state of the premoderation
     * @param moderators The moderators ids
     */
    private data class QuestionSettings(
            val hasPremoderation: Boolean,
            val moderators: List<Long>
    )

    /**
     * The question info
     * @param settings The question settings
     * @param profile The attendee profile
     */
    private data class QuestionInfo(
            val settings: QuestionSettings,
            val profile: Profile?
    )

    /**
     * Preference keys are stored per event through preferences. DEFAULT_ACCENT_COLOR is the value
     * observeAccentColor falls back to when there is no branding color.
     */
    companion object {

        private const val KEY_ANONYMOUS_ENABLED = "anonymous_enabled"

        private const val KEY_ANONYMOUS_TOOLTIP_ENABLED_SHOWN = "anonymous_tooltip_enabled_shown"

        private const val KEY_ANONYMOUS_TOOLTIP_DISABLED_SHOWN = "anonymous_tooltip_disabled_shown"

        private const val DEFAULT_ACCENT_COLOR = -9479941
    }
}
