/*
 * Runs the meeting details screen for one attendee. Depending on the action (invite, reply or
 * change), it restores the shared edit model from the server and the local database, exposes
 * screen state as Rx streams, and sends create, coordinate or cancel requests whose results are
 * written back into the local meeting store. load first checks whether meetings are available. It
 * then fills a missing date and location into scopeModel and pushes the theme through the emitter
 * captured by observeTheme, reporting progress on stateRelay. invite, reply and change each emit
 * Loading and call the meetings API; on failure they emit Failed plus a mapped alert on
 * errorRelay. The theme text and focus relays feed the hints stream, while scopeModel's
 * observables drive the date, location and button streams.
 */
package com.allenex.eventicious.ui.meetings.details

import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.allenex.eventicious.DefaultCipherSettings
import com.allenex.eventicious.api.EventApi
import com.allenex.eventicious.api.MeetingApi
import com.allenex.eventicious.api.content.entities.EventSettings
import com.allenex.eventicious.api.exception.ApiException
import com.allenex.eventicious.api.exception.MeetingsException
import com.allenex.eventicious.api.exception.meetingsException
import com.allenex.eventicious.api.mobile.entities.MeetingDate
import com.allenex.eventicious.api.mobile.entities.operations.MeetingCoordinateRequest
import com.allenex.eventicious.api.mobile.entities.operations.MeetingCreateRequest
import com.allenex.eventicious.api.mobile.entities.operations.MeetingCreateResponse
import com.allenex.eventicious.api.mobile.entities.operations.MeetingLocationRequest
import com.allenex.eventicious.mapping.toMeetingStatus
import com.allenex.eventicious.db.EventDatabase2
import com.allenex.eventicious.db.entities.Attendee
import com.allenex.eventicious.db.entities.Meeting
import com.allenex.eventicious.db.entities.MeetingEntity
import com.allenex.eventicious.db.entities.MeetingThemeHint
import com.allenex.eventicious.db.entities.Profile2
import com.allenex.eventicious.db.entities.TextHolder
import com.allenex.eventicious.decryptBase64
import com.allenex.eventicious.services.analytics.Tracker
import com.allenex.eventicious.services.content.CurrentEventApi
import com.allenex.eventicious.ui.attendees.formatFullName
import com.allenex.eventicious.ui.meetings.details2.MeetingEditScreen
import com.allenex.eventicious.utils.CipherKeys

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers

import java.util.Date
import java.util.concurrent.Callable

/**
 * userId is the attendee looked up in the attendee DAO and sent as the invitee in create requests.
 * meetingId is only read by reply, change and the non-invite restore path, so it may be null for
 * invite.
 */
class MeetingDetailsPresenter(
    private val eventId: Long,
    private val userId: Long,
    private val meetingId: Long?,
    private val action: MeetingDetails.Action,
    private val attendees: EventDatabase2.AttendeeDao,
    private val profiles: EventDatabase2.Profiles,
    private val meetingsDb: EventDatabase2.MeetingRepository,
    private val themeHints: EventDatabase2.ThemeRepository,
    private val events: CurrentEventApi.CurrentEventController,
    private val meetingsApi: MeetingApi,
    private val eventsApi: EventApi,
    private val scopeModel: MeetingEditScreen.MeetingEditModel,
    private val analytics: Tracker
) : MeetingDetails.Interactor {

    /**
     * Holds the emitter of the most recent observeTheme subscription; each new subscription
     * replaces it. The restore steps in loadInitialState and loadMeeting call onSuccess on
     * whatever emitter is stored at that moment, so the view must subscribe to observeTheme before
     * load reaches that step to receive a theme.
     */
    private var themeEmitter: SingleEmitter<MeetingDetails.ThemeState>? = null

    // Set once the data has been loaded successfully
    private var loading = false

    /**
     * Latest raw theme text typed by the user. invite reads and trims it, loadInitialState replays
     * it into the theme state, and each new value restarts the hints query in observeHints.
     */
    private val themeInputRelay = BehaviorRelay.create<String>()
    /**
     * Latest focus flag of the theme field. Hints are shown only while this is true, and
     * observeHints emits nothing until it has received at least one value.
     */
    private val focusRelay = BehaviorRelay.create<Boolean>()

    /**
     * BehaviorRelay, so a view that subscribes late still receives the last Loading, Done,
     * Cancelled or Failed outcome.
     */
    private val stateRelay = BehaviorRelay.create<MeetingDetails.Outcome>()
    /**
     * PublishRelay, so alerts reach only observers subscribed at the moment of failure and are not
     * replayed.
     */
    private val errorRelay = PublishRelay.create<MeetingDetails.AlertMessage>()

    /**
     * Holds load's subscription; in the shown code untilDispose is called only from load.
     */
    private val disposables = CompositeDisposable()

    /**
     * If an earlier load failed, the flag is still false, so calling load again retries the whole
     * availability check and restore.
     */
    override fun load() {
        if (loading) {
            // Data is already loaded
            return
        }

        // Emits Loading on subscribe, then either the resulting outcome or Failed; the
        // subscription is tracked so cancel stops it.
        fetchAvailability()
            .subscribeOn(Schedulers.io())
            .doOnError {
                stateRelay.accept(
                    MeetingDetails.Outcome.Failed
                )
            }
            .doOnSubscribe {
                stateRelay.accept(
                    MeetingDetails.Outcome.Pending.Loading
                )
            }
            .subscribe { value ->
                loading = true
                // The flag is set only on success, so later calls return early and keep the
                // already restored scopeModel state.
                stateRelay.accept(value)
            }
            .untilDispose()
    }

    override fun cancel() {
        // clear rather than dispose, so the container stays usable and a later load can add a new
        // subscription.
        disposables.clear()
    }

    override fun observeOutcomes(): Observable<MeetingDetails.Outcome> = stateRelay

    override fun observeErrors(): Observable<MeetingDetails.AlertMessage> = errorRelay

    /**
     * Each tracking method looks up the attendee on the io scheduler and reports the formatted
     * full name. If the DAO's Maybe completes empty, nothing is tracked.
     */
    override fun save() {
        getAttendeeNames()
            .subscribe { analytics.trackSave(it) }
    }

    override fun dismiss() {
        getAttendeeNames()
            .subscribe { analytics.trackDismiss(it) }
    }

    override fun close() {
        getAttendeeNames()
            .subscribe { analytics.trackClose(it) }
    }

    override fun pickTheme() {
        getAttendeeNames()
            .subscribe { analytics.trackThemePick(it) }
    }

    override fun pickHints() {
        getAttendeeNames()
            .subscribe { analytics.trackHintsPick(it) }
    }

    override fun pickDate() {
        getAttendeeNames()
            .subscribe { analytics.trackDatePick(it) }
    }

    override fun pickLocation() {
        getAttendeeNames()
            .subscribe { analytics.trackLocationPick(it) }
    }

    /**
     * Each value restarts the hints lookup for the new text; invite and loadInitialState read the
     * latest value directly.
     */
    override fun setThemeInput(input: String) {
        themeInputRelay.accept(input)
    }

    /**
     * Toggles hint visibility without changing the text being searched.
     */
    override fun setThemeFocused(focus: Boolean) {
        focusRelay.accept(focus)
    }

    /**
     * Merges two branches that run together: storing the theme as a hint, and creating the meeting
     * for the current profile. An error in either branch terminates the returned Completable. A
     * missing scopeModel location yields an IllegalStateException without emitting Failed or any
     * alert.
     */
    override fun invite(): Completable {
        // A theme that is null or blank after trimming is not stored as a hint, but the trimmed
        // value (possibly null or empty) is still sent as the request subject.
        val theme = themeInputRelay.value
            ?.trim()

        return Completable.mergeArray(
            saveThemeHint(theme),
            profiles.getCurrentProfile(eventId)
                .flatMapCompletable { profile ->
                    scopeModel.location
                        ?.let {
                            // The third argument is true exactly when the chosen location has no
                            // id; for example, an EMPTY-style location with id null sends true.
                            val coordinate = MeetingLocationRequest(
                                it.id,
                                it.name,
                                it.id == null
                            )

                            MeetingCreateRequest(profile.id, userId, theme, coordinate)
                        }
                        ?.let { request ->
                            stateRelay.accept(MeetingDetails.Outcome.Pending.Loading)
                            // Loading is emitted only once the profile has loaded and the request
                            // is built. The created meeting then replaces any stored meetings
                            // between the same profile and attendee: deleteMeetings runs first and
                            // save follows through andThen, so the new row is written only after
                            // the delete completes.
                            meetingsApi.createMeeting(request)
                                .flatMap(CreateResponseMapper(request))
                                .flatMapCompletable { meeting ->
                                    meetingsDb.deleteMeetings(meeting.profileId, meeting.attendeeId)
                                        .andThen(meetingsDb.save(meeting))
                                }
                                .doOnError {
                                    // Failed and the mapped alert cover failures of the API call,
                                    // the response mapping and both database writes.
                                    stateRelay.accept(MeetingDetails.Outcome.Failed)
                                    errorRelay.accept(toMeetingError(it))
                                }
                        }
                        ?: Completable.error(IllegalStateException("MeetingLocation should not be null"))
                }
        )
    }

    /**
     * Requires meetingId, a scopeModel location and a scopeModel date. Each missing value returns
     * an error Completable before any state is emitted.
     */
    override fun reply(): Completable {
        val id = meetingId ?: return Completable.error(IllegalStateException("Meeting id should not be null"))

        val location = scopeModel.location ?:
            return Completable.error(IllegalStateException("Meeting location should not be null"))
        val locationRequest = MeetingLocationRequest(
            location.id,
            location.name,
            location.id == null
        )
        val date = scopeModel.date?.date ?:
            return Completable.error(IllegalStateException("Meeting date should not be null"))
        // The request carries the date exactly as chosen in scopeModel, and that value is later
        // stored as the meeting's start time.
        val request = MeetingCoordinateRequest(id, locationRequest, date)

        // Emitted when reply is called, not when the returned Completable is subscribed.
        stateRelay.accept(MeetingDetails.Outcome.Pending.Loading)
        // After the server accepts, the stored meeting is read and rebuilt. The timestamp and
        // status come from the response, while the id, participants and subject are kept from the
        // stored row.
        return meetingsApi.coordinateMeeting(request)
            .flatMapCompletable { response ->
                meetingsDb.meeting(id)
                    .flatMapCompletable { stored ->
                        val updMeeting = MeetingEntity().also { entity ->
                            val updateTime = response.updatedAt
                                ?: return@flatMapCompletable Completable.error(
                                    IllegalStateException("Server returned null meeting update time")
                                )
                            // A null updatedAt or an unrecognised status returns an error from the
                            // inner flatMapCompletable lambda. That error flows into the doOnError
                            // below, which emits Failed and ApiError.
                            entity.updatedAt = updateTime
                            entity.status = toMeetingStatus(response.status)
                                ?: return@flatMapCompletable Completable.error(
                                    IllegalStateException("Server returned unknown meeting status")
                                )

                            entity.id = stored.id
                            entity.profileId = stored.profileId
                            entity.attendeeId = stored.attendeeId
                            entity.subject = stored.subject
                            // The place returned by the server wins. Otherwise the requested place
                            // is kept, and locationTableName stays unset on the new entity.
                            if (response.placeInfo != null) {
                                entity.locationId = response.placeInfo?.id
                                entity.locationName = response.placeInfo?.name
                                entity.locationTableName = response.placeInfo?.tableName
                            } else {
                                entity.locationId = request.placeInfo.id
                                entity.locationName = request.placeInfo.name
                            }

                            // The start time is taken from the request, not from the response.
                            entity.startTime = request.startDateTime
                        }

                        meetingsDb.save(updMeeting)
                    }
            }
            .doOnError {
                stateRelay.accept(MeetingDetails.Outcome.Failed)
                errorRelay.accept(toMeetingError(it))
            }
    }

    /**
     * Cancels the meeting on the server, then overwrites the stored row with the same data plus
     * the server's update time. Loading is emitted when change is called.
     */
    override fun change(): Completable {
        val id = meetingId ?: return Completable.error(IllegalStateException("Meeting id should not be null"))

        stateRelay.accept(MeetingDetails.Outcome.Pending.Loading)
        return meetingsApi.cancelMeeting(id)
            .flatMapCompletable { response ->
                meetingsDb.meeting(id)
                    .flatMapCompletable { stored ->
                        val updMeeting = MeetingEntity().also { entity ->
                            val updateTime = response.updatedAt
                                ?: return@flatMapCompletable Completable.error(
                                    IllegalStateException("Server returned null meeting update time")
                                )

                            // A null update time from the server aborts the save with an error,
                            // which is reported through the doOnError below.
                            entity.updatedAt = updateTime

                            entity.id = stored.id
                            entity.profileId = stored.profileId
                            entity.attendeeId = stored.attendeeId
                            entity.subject = stored.subject
                            entity.locationId = stored.locationId
                            entity.locationName = stored.locationName
                            entity.locationTableName = stored.locationTableName

                            entity.startTime = stored.startTime

                            // The status is forced to CANCELED; any status in the response is
                            // ignored.
                            entity.status = Meeting.Status.CANCELED
                        }

                        meetingsDb.save(updMeeting)
                    }
            }
            .doOnError {
                stateRelay.accept(MeetingDetails.Outcome.Failed)
                errorRelay.accept(toMeetingError(it))
            }
    }

    override fun observeAttendees(): Observable<MeetingDetails.Attendee> {
        // Re-emits whenever the DAO's observation of this attendee emits, each time mapped to
        // image and formatted full name.
        return attendees.observeAttendee(eventId, userId)
            .map(AttendeeItemMapper)
    }

    override fun observeTheme(): Single<MeetingDetails.ThemeState> {
        // The Single completes only when a restore step calls onSuccess on the stored emitter. If
        // no restore runs, or load ran before this subscription, the Single never emits.
        return Single.create {
            themeEmitter = it
        }
    }

    override fun observeHints(): Observable<MeetingDetails.HintState> {
        // Nested switchMaps: a new theme input discards the pending query and re-subscribes to the
        // focus relay, which replays its last value. A focus change re-runs the hint query for the
        // current input. With input "me" and focus true, a query returning two hints yields
        // Visible with both texts, while focus false yields Hidden.
        return profiles.currentProfileId(eventId)
            .flatMap { profileId ->
                themeInputRelay.switchMap { input ->
                    focusRelay.switchMap { hasFocus ->
                        themeHints.hints(profileId, input)
                            .map { hints ->
                                hints.toHints(hasFocus)
                            }
                            .toObservable()
                    }
                }
            }
    }

    override fun observeDates(): Observable<MeetingDetails.DateState> {
        // Invitations never show a date; reply and change follow scopeModel's date.
        return if (action == MeetingDetails.Action.INVITE) {
            Observable.just(MeetingDetails.DateState.Hidden)
        } else {
            scopeModel.observableDate()
                .map(DateItemMapper)
        }
    }

    override fun observeLocations(): Observable<MeetingDetails.LocationState> {
        return scopeModel.observableLocation()
            .map(LocationStateMapper)
    }

    override fun observeButtonState(): Observable<MeetingDetails.ButtonState> {
        return when (action) {
            // Invite enables its button once a non-empty location is present. REPLY emits nothing
            // until all three scopeModel streams have emitted at least once, because combineLatest
            // needs a value from each.
            MeetingDetails.Action.INVITE -> scopeModel.observableLocation().map(LocationItemMapper)
            MeetingDetails.Action.REPLY -> Observable.combineLatest(
                scopeModel.observableChanges(),
                scopeModel.observableDate(),
                scopeModel.observableLocation(),
                ActionsCombiner
            )
            MeetingDetails.Action.CHANGE -> scopeModel.observableChanges().map(ChangedMapper)
        }
    }

    /**
     * Stores the theme with the current profile and the current time as the last usage. Null or
     * blank input completes immediately without touching the repository.
     */
    private fun saveThemeHint(theme: String?): Completable {
        return if (!theme.isNullOrBlank()) {
            profiles.getCurrentProfile(eventId).flatMapCompletable { profile ->
                themeHints.saveHint(MeetingThemeHint().apply {
                    profileId = profile.id
                    text = theme
                    setLastUsageAt(Date())
                })
            }
        } else {
            Completable.complete()
        }
    }

    private fun fetchAvailability(): Single<MeetingDetails.Outcome> {
        // The availability response decides the path: invite restores defaults, while reply and
        // change restore the existing meeting.
        return meetingsApi.getMeetingsAvailability()
            .flatMap { meetings ->
                if (meetings.meetingsAvailable) {
                    val request = if (action == MeetingDetails.Action.INVITE) {
                        loadInitialState()
                    } else {
                        loadMeeting()
                    }

                    // Any successful restore maps to Done; an unavailable feature yields
                    // Cancelled without loading anything.
                    return@flatMap request.toSingle(SuccessStateProvider)
                } else {
                    return@flatMap Single.just<MeetingDetails.Outcome>(MeetingDetails.Outcome.Cancelled)
                }
            }
    }

    /**
     * Both branches run in parallel on the io scheduler. The action branch does not wait for the
     * location lookup to finish.
     */
    private fun loadInitialState(): Completable {
        // Restore scope model if needed
        return Completable.mergeArray(
            loadLocation(),
            Completable.fromAction {
                // An existing date is kept, so a load after the user picked a date does not
                // overwrite it; otherwise EMPTY_DATE marks that no date is set.
                if (scopeModel.date == null) {
                    scopeModel.updateDate(MeetingEditScreen.EMPTY_DATE)
                }

                // Invite themes are editable and start from the last typed text, or "" if nothing
                // was typed.
                themeEmitter?.onSuccess(
                    MeetingDetails.ThemeState.Visible(
                        themeInputRelay.value ?: "",
                        isEditable = true
                    )
                )
            }
        ).subscribeOn(Schedulers.io())
    }

    private fun loadLocation(): Completable {
        // An already chosen location skips the server call entirely.
        return if (scopeModel.location != null) {
            Completable.complete()
        } else {
            meetingsApi.getMeetingLocation()
                .flatMapCompletable {
                    Completable.fromAction {
                        // Checked again after the network call, because the user may have picked a
                        // location while the request was running; a later pick is never
                        // overwritten.
                        if (scopeModel.location == null) {
                            if (it.id != null) {
                                // A server location with an id is used even without a name, with
                                // "" as the name. A location without an id becomes EMPTY_LOCATION.
                                scopeModel.updateLocation(MeetingEditScreen.MeetingLocation2(
                                    it.id,
                                    it.name
                                        ?: ""
                                ))
                            } else {
                                scopeModel.updateLocation(MeetingEditScreen.EMPTY_LOCATION)
                            }
                        }
                    }
                }
        }
    }

    private fun loadMeeting(): Completable {
        // The inner return exits loadMeeting with the database-backed Completable. With no
        // meetingId there is nothing to restore and the method completes at once.
        return meetingId ?.let { id ->
            return meetingsDb.meeting(id)
                .flatMapCompletable { meeting ->
                    val date = Maybe.fromCallable<MeetingEditScreen.MeetingDate2> {
                        // Maybe.fromCallable completes empty when the callable returns null, so an
                        // unset scopeModel date falls through to the switchIfEmpty chain. A set
                        // date is used as is.
                        scopeModel.date
                    }
                        .switchIfEmpty(
                            if (meeting.startTime == null) {
                                Maybe.empty()
                            } else {
                                if (meeting.status == Meeting.Status.CONFIRMED) {
                                    Maybe.just(MeetingEditScreen.MeetingDate2(meeting.startTime, suggested = false, availableForAutoConfirm = true))
                                } else {
                                    // The event time request needs the authorization token from
                                    // the first emitted event settings. If the settings, the token
                                    // or its decryption is null, this source completes empty.
                                    events.currentEvent()
                                        .flatMap(SettingsLoader)
                                        .flatMap { settings ->
                                            val token = settings.settings?.authorizationToken
                                                ?.decryptBase64(CipherKeys.KEY, DefaultCipherSettings, eventId.toString())
                                            if (token != null) Maybe.just(token) else Maybe.empty()
                                        }
                                        .flatMap { token ->
                                            eventsApi.getEventTime(token)
                                                .flatMapMaybe { (eventTime) ->
                                                    if (meeting.startTime.after(eventTime)) {
                                                        Maybe.just(MeetingEditScreen.MeetingDate2(meeting.startTime, suggested = false, availableForAutoConfirm = true))
                                                    } else {
                                                        Maybe.empty()
                                                    }
                                                }
                                        }
                                }
                            }
                        )
                        .switchIfEmpty(
                            profiles.getCurrentProfile(eventId)
                                .map(ProfileIdMapper)
                                .flatMap {
                                    // Third source: the server's suggested date for this profile,
                                    // attendee and the meeting's stored location.
                                    meetingsApi.getMeetingDate(it, userId, meeting.locationId)
                                        .map(SuggestedDateMapper)
                                        .toMaybe()
                                }
                        )
                        .defaultIfEmpty(MeetingEditScreen.EMPTY_DATE)

                    date.flatMapCompletable {
                        Completable.fromAction {
                            // Date and location are written only if still unset, so values the
                            // user already picked in scopeModel survive a reload.
                            if (scopeModel.date == null) {
                                scopeModel.updateDate(it)
                            }

                            if (scopeModel.location == null) {
                                // A stored meeting without a location name becomes EMPTY_LOCATION,
                                // even if it has a location id.
                                if (meeting.locationName == null) {
                                    scopeModel.updateLocation(MeetingEditScreen.EMPTY_LOCATION)
                                } else {
                                    scopeModel.updateLocation(MeetingEditScreen.MeetingLocation2(
                                        meeting.locationId,
                                        meeting.locationName
                                    ))
                                }
                            }

                            // A blank or missing subject hides the theme. Otherwise the stored
                            // subject is shown read-only, unlike the editable theme shown for
                            // invite.
                            if (meeting.subject.isNullOrBlank()) {
                                themeEmitter?.onSuccess(MeetingDetails.ThemeState.Hidden)
                            } else {
                                themeEmitter?.onSuccess(
                                    MeetingDetails.ThemeState.Visible(
                                        meeting.subject,
                                        isEditable = false
                                    )
                                )
                            }
                        }
                    }
                }
        } ?: Completable.complete()
    }

    /**
     * Adds the subscription to the container that cancel clears.
     */
    private fun Disposable.untilDispose() {
        disposables.add(this)
    }

    /**
     * Supplies the value that toSingle emits when a restore Completable finishes without error.
     */
    private object SuccessStateProvider : Callable<MeetingDetails.Outcome> {
        override fun call(): MeetingDetails.Outcome {
            return readyState()
        }

        private fun readyState(): MeetingDetails.Outcome.Done {
            return MeetingDetails.Outcome.Done
        }
    }

    private fun getAttendeeNames(): Maybe<String> {
        // Emits the attendee's formatted full name, or completes empty if the DAO finds no
        // attendee, and subscribes on the io scheduler.
        return attendees.getAttendee(eventId, userId)
            .map(AttendeeNameMapper)
            .subscribeOn(Schedulers.io())
    }

    private object SettingsLoader : Function<CurrentEventApi.EventState, Maybe<EventSettings>> {
        override fun apply(it: CurrentEventApi.EventState): Maybe<EventSettings> {
            // Takes only the first settings emission; completes empty if the settings stream ends
            // without one.
            return it.settings().firstElement()
        }
    }

    private object SuggestedDateMapper : Function<MeetingDate, MeetingEditScreen.MeetingDate2> {
        override fun apply(it: MeetingDate): MeetingEditScreen.MeetingDate2 {
            // A server date is marked as suggested. A null start time maps to EMPTY_DATE, so once
            // the server answers, the date chain is no longer empty.
            return it.meetingStartTime
                ?.let { meetingDate ->
                    MeetingEditScreen.MeetingDate2(
                        meetingDate,
                        suggested = true,
                        availableForAutoConfirm = true
                    )
                }
                ?: MeetingEditScreen.EMPTY_DATE
        }
    }

    private object ProfileIdMapper : Function<Profile2, Long> {
        override fun apply(it: Profile2): Long {
            return it.id
        }
    }

    private object ChangedMapper : Function<MeetingEditScreen.MeetingChanges, MeetingDetails.ButtonState> {
        override fun apply(t: MeetingEditScreen.MeetingChanges): MeetingDetails.ButtonState {
            // Destructures the changes in declaration order, so locationChanged comes first and
            // dateChanged second.
            val (locationChanged, dateChanged) = t

            // The offer button is enabled when either the location or the date differs.
            return MeetingDetails.ButtonState.Offer(locationChanged || dateChanged)
        }
    }

    private object ActionsCombiner : Function3<
            MeetingEditScreen.MeetingChanges,
            MeetingEditScreen.MeetingDate2,
            MeetingEditScreen.MeetingLocation2,
            MeetingDetails.ButtonState
        > {

        override fun apply(
            changes: MeetingEditScreen.MeetingChanges,
            date: MeetingEditScreen.MeetingDate2,
            location: MeetingEditScreen.MeetingLocation2
        ): MeetingDetails.ButtonState {
            val (locationChanged, dateChanged) = changes
            // A changed date alone does not force an Offer when it is still available for
            // auto-confirm. For example, locationChanged false, dateChanged true and
            // availableForAutoConfirm true give offer false, which leads to Apply.
            val offer = locationChanged || (dateChanged && !date.availableForAutoConfirm)

            return if (offer) {
                // If location or a new date was changed
                if (date == MeetingEditScreen.EMPTY_DATE ||
                    location == MeetingEditScreen.EMPTY_LOCATION
                ) {
                    MeetingDetails.ButtonState.Offer(false)
                } else {
                    MeetingDetails.ButtonState.Offer(true)
                }
            } else {
                // If date and location wasn't changed
                if (date == MeetingEditScreen.EMPTY_DATE ||
                    location == MeetingEditScreen.EMPTY_LOCATION
                ) {
                    MeetingDetails.ButtonState.Apply(false)
                } else {
                    MeetingDetails.ButtonState.Apply(true)
                }
            }
        }
    }

    private object AttendeeItemMapper : Function<Attendee, MeetingDetails.Attendee> {
        override fun apply(t: Attendee): MeetingDetails.Attendee {
            return t.toAttendeeItem()
        }
    }

    private object AttendeeNameMapper : Function<Attendee, String> {
        override fun apply(t: Attendee): String {
            return t.toAttendeeName()
        }
    }

    private object DateItemMapper : Function<MeetingEditScreen.MeetingDate2, MeetingDetails.DateState> {
        override fun apply(t: MeetingEditScreen.MeetingDate2): MeetingDetails.DateState {
            return t.toDateItem()
        }
    }

    private object LocationItemMapper : Function<MeetingEditScreen.MeetingLocation2, MeetingDetails.ButtonState> {
        override fun apply(t: MeetingEditScreen.MeetingLocation2): MeetingDetails.ButtonState {
            return t.toLocationItem()
        }
    }

    private object LocationStateMapper : Function<MeetingEditScreen.MeetingLocation2, MeetingDetails.LocationState> {
        override fun apply(t: MeetingEditScreen.MeetingLocation2): MeetingDetails.LocationState {
            return t.toLocationState()
        }
    }

    /**
     * Builds the local row for a newly created meeting. The server supplies the id and update
     * time, and the request supplies the participants, place and subject; no start time is set.
     */
    private class CreateResponseMapper(private val request: MeetingCreateRequest) : Function<MeetingCreateResponse, Single<MeetingEntity>> {
        override fun apply(it: MeetingCreateResponse): Single<MeetingEntity> {
            // Because also is inline, the return Single.error lines exit apply itself. A missing
            // id or update time therefore yields an error Single instead of an entity.
            val meeting = MeetingEntity().also { meetingEntity ->
                val meetingId =
                    it.id
                        ?: return Single.error(IllegalStateException("Server returned null meeting id"))
                meetingEntity.id = meetingId
                val updateTime =
                    it.updatedAt
                        ?: return Single.error(IllegalStateException("Server returned null meeting update time"))
                meetingEntity.updatedAt = updateTime

                // Data from request
                meetingEntity.profileId = request.userFromId
                meetingEntity.attendeeId = request.userToId

                meetingEntity.locationId = request.placeInfo.id
                meetingEntity.locationName = request.placeInfo.name

                meetingEntity.subject = request.subject

                // status
                meetingEntity.status = Meeting.Status.WAIT_CONFIRMATION
            }

            return Single.just(meeting)
        }
    }

    private fun toMeetingError(e: Throwable): MeetingDetails.AlertMessage {
        // Any throwable that is not an ApiException, or whose meetingsException is null, maps to
        // the generic ApiError alert.
        return when ((e as? ApiException)?.meetingsException) {
            is MeetingsException.TimeScheduled -> MeetingDetails.AlertMessage.ScheduledTime
            is MeetingsException.PlaceUnavailable -> MeetingDetails.AlertMessage.PlaceUnavailable
            is MeetingsException.AllTimeScheduled -> MeetingDetails.AlertMessage.AllTimeScheduled
            is MeetingsException.MeetingTimeFinished -> MeetingDetails.AlertMessage.MeetingsTimeFinished
            null -> MeetingDetails.AlertMessage.ApiError
        }
    }
}

private fun List<TextHolder>.toHints(hasFocus: Boolean): MeetingDetails.HintState {
    // Hints are visible only while the field is focused and the query returned at least one entry.
    // Otherwise they are hidden, so an empty result never shows an empty list.
    return if (hasFocus && isNotEmpty()) {
        MeetingDetails.HintState.Visible(
            map { it.text }
        )
    } else {
        MeetingDetails.HintState.Hidden
    }
}

private fun MeetingEditScreen.MeetingLocation2.toLocationItem(): MeetingDetails.ButtonState {
    // The invite button is enabled for any location other than the EMPTY_LOCATION placeholder.
    return MeetingDetails.ButtonState.Invite(this != MeetingEditScreen.EMPTY_LOCATION)
}

private fun MeetingEditScreen.MeetingLocation2.toLocationState(): MeetingDetails.LocationState {
    // The placeholder location reads as Empty; any other location shows its name.
    return if (this == MeetingEditScreen.EMPTY_LOCATION) {
        MeetingDetails.LocationState.Empty
    } else {
        MeetingDetails.LocationState.NonEmpty(name)
    }
}

private fun Attendee.toAttendeeItem(): MeetingDetails.Attendee {
    // Pairs the attendee's image with the formatted full name for the header.
    return MeetingDetails.Attendee(
        image,
        formatFullName()
    )
}

private fun Attendee.toAttendeeName(): String {
    // Uses the same full-name formatting as the header, so tracked names match what is displayed.
    return formatFullName()
}

private fun MeetingEditScreen.MeetingDate2.toDateItem(): MeetingDetails.DateState {
    // The placeholder date reads as Empty. Any other date carries its value and whether it was a
    // server suggestion, which SuggestedDateMapper sets to true.
    return if (this == MeetingEditScreen.EMPTY_DATE) {
        MeetingDetails.DateState.DateValue.Empty
    } else {
        MeetingDetails.DateState.DateValue.NonEmpty(
            date,
            suggested
        )
    }
}
