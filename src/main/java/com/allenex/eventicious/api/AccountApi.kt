package com.allenex.eventicious.api

import com.google.gson.JsonObject
import com.allenex.eventicious.api.mobile.entities.AuthResponse
import com.allenex.eventicious.api.mobile.entities.NotificationsSettings
import com.allenex.eventicious.api.mobile.entities.PinStatus
import com.allenex.eventicious.api.mobile.entities.Profile
import com.allenex.eventicious.api.mobile.entities.ProfileSearchItem
import com.allenex.eventicious.api.mobile.entities.QuickstartInfo
import com.allenex.eventicious.api.mobile.entities.RegistrationRequest
import com.allenex.eventicious.api.mobile.entities.RegistrationResponse
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Handles requests for account related operations.
 */
interface AccountApi {

    /**
     * Returns current user's profile.
     *
     * @param token Client auth token.
     */
    fun getProfile(token: String) : Single<Profile>

    /**
     * Updates profile.
     *
     * @param changes New values for profile fields.
     */
    fun updateProfile(changes: JsonObject) : Single<Profile>

    /**
     * Uploads user avatar as a binary file.
     *
     * @param path User's local avatar path.
     * @note It's assumed the file is a .png image.
     */
    fun uploadAvatar(path:String) : Single<String>


    /**
     * Returns a list of the attendees for the current profile and a specified event.
     *
     * @param eventId Identifier of the event.
     * @param name Part of the name to check attendees with.
     */
    fun searchAttendees(eventId: Long, name: String) : Single<List<ProfileSearchItem>>

    /**
     * Returns the status of a pin code, that is needed to continue the registration.
     *
     * @param eventId Identifier of the event.
     * @param attendeeId Identifier of the attendee.
     */
    fun requestPin(eventId: Long, attendeeId: String) : Single<PinStatus>

    /**
     * Registers a new profile.
     *
     * @param request Registration request.
     */
    fun register(request: RegistrationRequest) : Single<RegistrationResponse>

    /**
     * Tries to authenticate a user for a specified event, using a pin code.
     *
     * @param eventId Identifier of the event.
     * @param pin Received pin code.
     */
    fun authWithPin(eventId: Long, pin: String) : Single<AuthResponse>

    /**
     * Authenticates a user with a social network.
     *
     * @param eventId Identifier of the event.
     * @param type The type of a social network to authenticate with.
     * @param token Token of the user in a social network.
     * @param userId Identifier of the user in a social network.
     * @param email Optional value, may be null.
     */
    fun authWithSocial(eventId: Long, type: String, token: String, userId: String, email: String?) : Single<AuthResponse>

    /**
     * Unregisters a device from receiving push notifications.
     */
    fun unregisterPush() : Completable

    /**
     * Registers a device.
     *
     * @param token Client auth token.
     * @param deviceId The device's identifier.
     */
    fun registerDevice(token: String, deviceId: String): Completable

    /**
     * Returns quick start info for an attendee.
     *
     * @param eventId Identifier of the event.
     * @param attendeeId Identifier of the attendee.
     * @param token Hash, retrieved from a QR code.
     */
    fun getQuickstartInfo(eventId: Long, attendeeId: Long, token: String) : Single<QuickstartInfo>

    /**
     * Authenticates a user with a QR code value.
     *
     * @param eventId Identifier of the event.
     * @param attendeeId Identifier of the attendee.
     * @param token Hash, retrieved from a QR code.
     */
    fun quickStartAuth(eventId: Long, attendeeId: Long, token: String) : Single<AuthResponse>

    /**
     * Returns notifications settings.
     */
    fun getNotificationsSettings() : Single<NotificationsSettings>

    /**
     * Saves notifications settings.
     *
     * @param settings The new settings.
     */
    fun saveNotificationsSettings(settings: NotificationsSettings) : Completable

    /**
     * Deletes the current user's avatar.
     */
    fun deleteAvatar(): Completable
}
