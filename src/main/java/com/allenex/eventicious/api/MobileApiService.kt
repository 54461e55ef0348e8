package com.allenex.eventicious.api

import com.google.gson.JsonObject
import com.allenex.eventicious.api.exception.UnauthorizedException
import com.allenex.eventicious.api.exception.isUnauthorized
import com.allenex.eventicious.api.mobile.MobileApi
import com.allenex.eventicious.api.mobile.entities.AttendeeSearchRequest
import com.allenex.eventicious.api.mobile.entities.AuthRequest
import com.allenex.eventicious.api.mobile.entities.AuthResponse
import com.allenex.eventicious.api.mobile.entities.DeviceId
import com.allenex.eventicious.api.mobile.entities.Image
import com.allenex.eventicious.api.mobile.entities.NotificationsSettings
import com.allenex.eventicious.api.mobile.entities.QuickStartAuthRequest
import com.allenex.eventicious.api.mobile.entities.RegistrationRequest
import com.allenex.eventicious.api.mobile.entities.SendPinRequest
import com.allenex.eventicious.api.mobile.entities.SocialAuthRequest
import io.reactivex.Single
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

/**
 * Handles requests for account related operations.
 *
 * @property mobileApi API for service methods, handled by the mobile back-end.
 */
class MobileApiService(private val mobileApi: MobileApi) : AccountApi {

    /**
     * Uploads user avatar as a binary file.
     *
     * @param avatarPath User's local avatar path.
     * @note It's assumed the file is a .png image.
     */
    override fun uploadAvatar(avatarPath: String) =
        Single.just(avatarPath)
            .map(AvatarFileMapper::toImagePart)
            .flatMap { mobileApi.uploadAvatar(it) }
            .map(ImageUrlMapper::getImageUrl)

    override fun deleteAvatar() =
        mobileApi.deleteAvatar()

    override fun getProfile(token: String) =
        mobileApi.getProfile(token)

    override fun updateProfile(changes: JsonObject) =
        mobileApi.updateProfile(changes)

    override fun searchAttendees(eventId: Long, query: String) =
        mobileApi.searchProfiles(AttendeeSearchRequest(eventId, query))

    override fun register(request: RegistrationRequest) =
        mobileApi.register(request)

    override fun requestPin(eventId: Long, attendeeId: String) =
        mobileApi.sendPin(SendPinRequest(eventId, attendeeId))

    /**
     * Only unauthorized failures are replaced with UnauthorizedException carrying "Invalid pin
     * code" and the original cause. Every other error passes through unchanged, so callers can
     * tell a wrong pin from a network or server fault.
     */
    override fun authWithPin(eventId: Long, pin: String) =
        mobileApi.authenticate(AuthRequest(eventId, pin))
            .onErrorResumeNext(UnauthorizedMapper::mapUnauthorized)

    override fun authWithSocial(eventId: Long, type: String, token: String, userId: String, email: String?) =
        mobileApi.authenticateSocial(SocialAuthRequest(eventId, type, token, userId, email))

    override fun unregisterPush() =
        mobileApi.withdrawProfile()

    override fun getNotificationsSettings() =
        mobileApi.getNotificationsSettings()

    override fun saveNotificationsSettings(settings: NotificationsSettings) =
        mobileApi.updateNotificationsSettings(settings)

    /**
     * The QR-code token is passed separately from the request body, which carries only the event
     * and attendee ids.
     */
    override fun quickStartAuth(eventId: Long, attendeeId: Long, token: String) =
        mobileApi.authenticateQuickStart(token, QuickStartAuthRequest(eventId, attendeeId))

    override fun getQuickstartInfo(eventId: Long, attendeeId: Long, token: String) =
        mobileApi.getQuickstartInfo(token, eventId, attendeeId)

    /**
     * Device registration sends only the device id in the body, with the client token as its own
     * argument.
     */
    override fun registerDevice(token: String, deviceId: String) =
        mobileApi.changeProfileOwner(token, DeviceId(deviceId))

    /**
     * Maps authentication related api entities to domain level.
     */
    private object UnauthorizedMapper {

        /**
         * Maps an unauthorized exception to a specific one.
         */
        fun mapUnauthorized(e: Throwable): Single<AuthResponse> =
            if (e.isUnauthorized) Single.error(UnauthorizedException("Invalid pin code", e))
            else Single.error(e)
    }

    /**
     * Maps image related api entities to domain level.
     */
    private object ImageUrlMapper {

        /**
         * Maps an image to it's URL.
         */
        fun getImageUrl(image: Image) = image.imageUrl!!
    }

    /**
     * Maps file related api entities to domain level.
     */
    private object AvatarFileMapper {

        /**
         * Creates an avatar file part.
         */
        fun toImagePart(avatarPath: String): MultipartBody.Part {
            // This runs inside Single.just(...).map, so an exception thrown while building the
            // part reaches subscribers as an error.
            val file = File(avatarPath)
            // The media type is always "image/png", whatever the file's real format or extension.
            // The body reads the file only when the request is written, so a missing path fails
            // during upload, not here.
            val body = RequestBody.create(MediaType.parse("image/png"), file)

            // The form field name "image" is what the upload endpoint receives. The file's own
            // name, not its full path, goes into the part's filename.
            return MultipartBody.Part.createFormData("image", file.name, body)
        }
    }
}
