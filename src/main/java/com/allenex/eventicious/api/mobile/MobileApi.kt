/*
 * Declares the mobile backend's HTTP endpoints as a Retrofit service interface: each method maps
 * to one request, with its annotation giving the verb and a path relative to the base URL, and its
 * parameters bound to headers, query keys, path segments or the body. Methods return an RxJava
 * Single when the reply carries a body and a Completable when only success or failure matters, and
 * no request is sent until the result is subscribed to. The endpoints cover sign-in and
 * registration, the profile, attendees, favorites, surveys, questions, events and meeting
 * scheduling. A few methods take an Authorization or X-API-Token header value as an argument; the
 * others add no header here.
 */
package com.allenex.eventicious.api.mobile

import com.google.gson.JsonObject
import com.allenex.eventicious.api.mobile.entities.Attendee
import com.allenex.eventicious.api.mobile.entities.AttendeeSearchRequest
import com.allenex.eventicious.api.mobile.entities.AuthRequest
import com.allenex.eventicious.api.mobile.entities.AuthResponse
import com.allenex.eventicious.api.mobile.entities.DeviceId
import com.allenex.eventicious.api.mobile.entities.EventContentInfo
import com.allenex.eventicious.api.mobile.entities.EventSearchResult
import com.allenex.eventicious.api.mobile.entities.EventTime
import com.allenex.eventicious.api.mobile.entities.Events
import com.allenex.eventicious.api.mobile.entities.Image
import com.allenex.eventicious.api.mobile.entities.MeetingDate
import com.allenex.eventicious.api.mobile.entities.MeetingDuration
import com.allenex.eventicious.api.mobile.entities.MeetingIntervals
import com.allenex.eventicious.api.mobile.entities.MeetingLocation
import com.allenex.eventicious.api.mobile.entities.MeetingLocations
import com.allenex.eventicious.api.mobile.entities.MeetingScheduledIntervals
import com.allenex.eventicious.api.mobile.entities.MeetingUnavailableIntervals
import com.allenex.eventicious.api.mobile.entities.Meetings
import com.allenex.eventicious.api.mobile.entities.MeetingsAvailability
import com.allenex.eventicious.api.mobile.entities.NotificationsSettings
import com.allenex.eventicious.api.mobile.entities.PinStatus
import com.allenex.eventicious.api.mobile.entities.Profile
import com.allenex.eventicious.api.mobile.entities.ProfileSearchItem
import com.allenex.eventicious.api.mobile.entities.QuickStartAuthRequest
import com.allenex.eventicious.api.mobile.entities.QuickstartInfo
import com.allenex.eventicious.api.mobile.entities.RegistrationRequest
import com.allenex.eventicious.api.mobile.entities.RegistrationResponse
import com.allenex.eventicious.api.mobile.entities.SendPinRequest
import com.allenex.eventicious.api.mobile.entities.SocialAuthRequest
import com.allenex.eventicious.api.mobile.entities.Surveys
import com.allenex.eventicious.api.mobile.entities.operations.FavoritesRequest
import com.allenex.eventicious.api.mobile.entities.operations.FavoritesResponse
import com.allenex.eventicious.api.mobile.entities.operations.MeetingCoordinateRequest
import com.allenex.eventicious.api.mobile.entities.operations.MeetingCoordinateResponse
import com.allenex.eventicious.api.mobile.entities.operations.MeetingCreateRequest
import com.allenex.eventicious.api.mobile.entities.operations.MeetingCreateResponse
import com.allenex.eventicious.api.mobile.entities.operations.MeetingDaysIntervalsRequestSend
import com.allenex.eventicious.api.mobile.entities.operations.MeetingsCancelResponse
import com.allenex.eventicious.api.mobile.entities.operations.QuestionLikesRequest
import com.allenex.eventicious.api.mobile.entities.operations.QuestionLikesResponse
import com.allenex.eventicious.api.mobile.entities.operations.QuestionsRequest
import com.allenex.eventicious.api.mobile.entities.operations.QuestionsResponse
import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit implements this at runtime with a proxy, so each method needs exactly one HTTP verb
 * annotation and every parameter needs a binding annotation.
 */
interface MobileApi {

	/**
	 * The AuthRequest, holding an event id and a PIN, is sent as the body.
	 */
	@POST("api/mobile/auth")
	fun authenticate(@Body meta: AuthRequest): Single<AuthResponse>

	@POST("api/mobile/auth/social")
	fun authenticateSocial(@Body meta: SocialAuthRequest): Single<AuthResponse>

	/**
	 * Unlike authenticate, the caller passes the Authorization header value itself, and it is sent
	 * exactly as given.
	 */
	@POST("api/mobile/auth/quickStart")
	fun authenticateQuickStart(@Header("Authorization") authorization: String, @Body meta: QuickStartAuthRequest): Single<AuthResponse>

	/**
	 * Authorization is nullable here, and Retrofit leaves the header out when the value is null,
	 * so the request can go without it.
	 */
	@GET("api/mobile/auth/quickStart")
	fun getQuickstartInfo(@Header("Authorization") authorization: String?,
	                      @Query("eventId") eventId: Long,
	                      @Query("attendeeId") attendeeId: Long): Single<QuickstartInfo>

	@POST("api/mobile/auth/register")
	fun register(@Body meta: RegistrationRequest): Single<RegistrationResponse>

	@POST("api/mobile/auth/sendPin")
	fun sendPin(@Body meta: SendPinRequest): Single<PinStatus>

	/**
	 * This uses POST even though it only searches, so the search term goes in the body rather than
	 * the URL.
	 */
	@POST("api/mobile/auth/search")
	fun searchProfiles(@Body meta: AttendeeSearchRequest): Single<List<ProfileSearchItem>>

	/**
	 * The DeviceId is sent as the body, and the Completable reports only success or an error.
	 */
	@POST("api/mobile/profile/chown")
	fun changeProfileOwner(@Header("Authorization") authorization: String, @Body meta: DeviceId): Completable

	@GET("api/mobile/profile")
	fun getProfile(@Header("Authorization") authorization: String): Single<Profile>

	@PUT("api/mobile/profile/withdraw")
	fun withdrawProfile(): Completable

	/**
	 * The body is a free-form JSON tree, so the caller decides which fields are sent, and the
	 * reply is parsed as a Profile.
	 */
	@PUT("api/mobile/profile")
	fun updateProfile(@Body meta: JsonObject): Single<Profile>

	/**
	 * This is a multipart request with a single part, and Retrofit skips the part when it is null.
	 */
	@Multipart
	@PUT("api/mobile/profile/avatar")
	fun uploadAvatar(@Part meta: MultipartBody.Part?): Single<Image>

	@DELETE("api/mobile/profile/avatar")
	fun deleteAvatar(): Completable

	@GET("api/mobile/profile/notificationSettings")
	fun getNotificationsSettings(): Single<NotificationsSettings>

	@PUT("api/mobile/profile/notificationSettings")
	fun updateNotificationsSettings(@Body meta: NotificationsSettings): Completable

	/**
	 * The token header, count and offset are nullable and are left out of the request when null,
	 * while since, eventId and locale are always sent.
	 */
	@GET("api/mobile/attendees")
	fun getAttendees(@Header("X-API-Token") authorization: String?,
	                 @Query("since") since: String,
	                 @Query("eventId") eventId: Long,
	                 @Query("locale") locale: String,
	                 @Query("count") count: Long?,
	                 @Query("offset") offset: Long?): Single<List<Attendee>>

	/**
	 * since is sent as a plain string, so its format is whatever the caller builds.
	 */
	@GET("api/mobile/favorites")
	fun getFavorites(@Query("since") since: String): Single<FavoritesResponse>

	/**
	 * The reply uses the same FavoritesResponse type that getFavorites returns.
	 */
	@POST("api/mobile/favorites")
	fun updateFavorites(@Body favoritesRequest: FavoritesRequest): Single<FavoritesResponse>

	/**
	 * sessionId is left out of the query when null, so only eventId and since are sent.
	 */
	@GET("api/mobile/surveys")
	fun getSurveys(@Query("eventId") eventId: Long,
	               @Query("sessionId") sessionId: Long?,
	               @Query("since") since: String): Single<Surveys>

	/**
	 * The question filter travels in the body and is posted to the v2 questions path.
	 */
	@POST("api/mobile/v2/questions")
	fun fetchQuestions(@Body questionRequest: QuestionsRequest): Single<QuestionsResponse>

	@POST("api/mobile/questionLikes")
	fun updateQuestionLikes(@Body favoritesRequest: QuestionLikesRequest): Single<QuestionLikesResponse>

	/**
	 * Here the X-API-Token value is required and non-null, unlike in getAttendees.
	 */
	@GET("api/mobile/events/currentTime")
	fun getCurrentEventTime(@Header("X-API-Token") authToken: String): Single<EventTime>

	/**
	 * The Kotlin parameter appId fills the multiEventId query key, and imagePath fills the image
	 * key.
	 */
	@GET("api/mobile/multievent/v2")
	fun getEvents(@Query("multiEventId") appId: Long,
	              @Query("locale") locale: String,
	              @Query("image") imagePath: String): Single<Events>

	@GET("api/mobile/multievent/v2/search")
	fun searchEvents(@Query("multiEventId") appId: Long,
	                 @Query("locale") locale: String,
	                 @Query("search") searchTerm: String): Single<EventSearchResult>

	/**
	 * eventId replaces {eventId} in the path, and unlike most paths here this one is not under
	 * api/mobile.
	 */
	@GET("api/events/contentUrl/{eventId}")
	fun getEventContent(@Path("eventId") eventId: Long,
	                    @Query("locale") eventLocale: String,
	                    @Query("version") version: String): Single<EventContentInfo>

	@GET("api/mobile/networkingV2/meetings")
	fun getMeetings(): Single<Meetings>

	@POST("api/mobile/networkingV2/meetings/create")
	fun createMeeting(@Body createRequest: MeetingCreateRequest): Single<MeetingCreateResponse>

	@POST("api/mobile/networkingV2/meetings/coordinate")
	fun coordinateMeeting(@Body coordinateRequest: MeetingCoordinateRequest): Single<MeetingCoordinateResponse>

	/**
	 * The meeting id is sent as the id query parameter.
	 */
	@GET("api/mobile/networkingV2/meetings/cancel")
	fun cancelMeeting(@Query("id") id: Long): Single<MeetingsCancelResponse>

	@GET("api/mobile/networkingV2/places")
	fun getMeetingLocations(): Single<MeetingLocations>

	/**
	 * endDateTime defaults to null for Kotlin callers, and a null value leaves that key out of the
	 * URL.
	 */
	@GET("api/mobile/networkingV2/places/availablePlaces")
	fun getAvailableMeetingLocations(@Query("startDateTime") startTime: String, @Query("endDateTime") endDateTime: String? = null): Single<MeetingLocations>

	@GET("api/mobile/networkingV2/places/suggestPlace")
	fun suggestMeetingLocation(): Single<MeetingLocation>

	/**
	 * The Boolean is written into the query as true or false.
	 */
	@GET("api/mobile/networkingV2/time")
	fun getMeetingIntervals(@Query("fromNow") fomNow: Boolean): Single<MeetingIntervals>

	@GET("api/mobile/networkingV2/time/minTimeSlotInMinutes")
	fun getMinMeetingDuration(): Single<MeetingDuration>

	/**
	 * locationId fills the placeId key and is dropped from the query when null.
	 */
	@GET("api/mobile/networkingV2/time/suggestTime")
	fun suggestMeetingDate(@Query("userFromId") userFromId: Long, @Query("userToId") userToId: Long,
		@Query("placeId") locationId: Long?): Single<MeetingDate>

	/**
	 * This and the next two methods each read one user's times: enabled intervals, disabled
	 * intervals, and booked time grouped by days, each with its own reply type.
	 */
	@GET("api/mobile/networkingV2/time/userEnabledTime")
	fun getUserEnabledIntervals(@Query("userId") userId: Long): Single<MeetingIntervals>

	@GET("api/mobile/networkingV2/time/userDisabledTime")
	fun getUserUnavailableIntervals(@Query("userId") userId: Long): Single<MeetingUnavailableIntervals>

	@GET("api/mobile/networkingV2/time/userBookedTimeByDays")
	fun getUserScheduledIntervals(@Query("userId") userId: Long): Single<MeetingScheduledIntervals>

	/**
	 * This writes to the same path that getUserEnabledIntervals reads from, but with POST instead
	 * of GET.
	 */
	@POST("api/mobile/networkingV2/time/userEnabledTime")
	fun saveUserEnabledIntervals(@Body userReportRequest: MeetingDaysIntervalsRequestSend): Completable

	@GET("api/mobile/networkingV2/time/isMeetingDaysAvailable")
	fun getMeetingsAvailability(): Single<MeetingsAvailability>
}
