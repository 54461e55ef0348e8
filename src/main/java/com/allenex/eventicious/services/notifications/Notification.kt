/*
 * Models the app's notifications as a sealed, Parcelable class hierarchy and builds them from push
 * message data. `fromData` reads the string map's "id" and "type" keys, parses the JSON held under
 * "notification" and the optional "extra" JSON, and then constructs the matching subclass; any
 * failure yields null. Each subclass writes its fields to a `Parcel` in a fixed order, and its
 * `CREATOR` reads them back in exactly that order. Nested payloads and `Extra` are written inline
 * by calling their own `writeToParcel` and read back through their `CREATOR`, so the layouts of
 * all these nested classes must stay in step. Subclasses override `text` and `tag` to change what
 * a shown notification displays and how it is keyed.
 */
package com.allenex.eventicious.services.notifications

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.google.gson.annotations.JsonAdapter
import com.allenex.eventicious.api.common.entities.DateAdapter
import com.allenex.eventicious.api.mobile.entities.toMeetingStatus
import com.allenex.eventicious.logging.Logger2
import java.util.Date

/**
 * Subclasses redeclare `id`, `title` and `extra` as their own properties or pass derived values
 * up. Whichever they do, every subclass supplies its own `writeToParcel` and `CREATOR`, and none
 * of these is shared through the base class.
 */
sealed class Notification(open val id: String, open val title: String, open val extra: Extra?) : Parcelable {

    /**
     * The text a system notification shows; the title unless the kind has a message of its own.
     */
    open val text: String
        get() = title

    /**
     * The name a shown notification is posted and cancelled under: its id, for a chat message its
     * room, so that the messages of one room replace each other.
     */
    open val tag: String
        get() = id
    /**
     * Optional data attached to a notification.
     */
    class Extra(val eventId: Long? = null, val profileId: Long? = null, val componentId: String? = null) : Parcelable {
        /**
         * A Parcel cannot carry a null long, so each nullable Long is preceded by an int flag: 1
         * followed by the value, or 0 alone. For example, eventId=5 with profileId=null writes 1,
         * 5, 0, and then componentId.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            if (eventId != null) {
                dest.writeInt(1)
                dest.writeLong(eventId)
            } else {
                dest.writeInt(0)
            }
            if (profileId != null) {
                dest.writeInt(1)
                dest.writeLong(profileId)
            } else {
                dest.writeInt(0)
            }
            // `writeString` accepts null, so componentId needs no presence flag.
            dest.writeString(componentId)
        }

        override fun describeContents() = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Extra> {
                // Kotlin evaluates arguments left to right, so the reads consume the flag and
                // eventId first, then the flag and profileId, then componentId, mirroring
                // `writeToParcel`.
                override fun createFromParcel(source: Parcel) = Extra(
                        if (source.readInt() != 0) source.readLong() else null,
                        if (source.readInt() != 0) source.readLong() else null,
                        source.readString())

                override fun newArray(size: Int) = arrayOfNulls<Extra>(size)
            }
        }
    }

    /**
     * Web notification.
     */
    class Web(override val id: String, override val extra: Extra?, val notification: Payload) 
        : Notification(id, notification.title, extra), Parcelable {
        /**
         * Payload of a web notification.
         */
        class Payload(val title: String, val url: String) : Parcelable {
            /**
             * Writes title and then url; `createFromParcel` below reads the two strings back in
             * that order.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(title)
                dest.writeString(url)
            }

            override fun describeContents() = 0

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<Payload> {
                    override fun createFromParcel(source: Parcel) = Payload(source.readString(), source.readString())
                    override fun newArray(size: Int) = arrayOfNulls<Payload>(size)
                }
            }
        }

        /**
         * Layout is the id, then a 0/1 flag, then the Extra fields written inline, then the
         * payload. Because Extra is written through its own `writeToParcel` and not through
         * `writeParcelable`, no class name is stored. The reader must therefore call
         * `Extra.CREATOR` directly, which it does only after seeing the flag.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            if (extra != null) {
                dest.writeInt(1)
                extra.writeToParcel(dest, 0)
            } else {
                dest.writeInt(0)
            }
            notification.writeToParcel(dest, 0)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Web> {
                // Reads the id, the Extra flag with an optional Extra, and then the Payload,
                // matching the write order above.
                override fun createFromParcel(source: Parcel): Web {
                    return Web(
                            source.readString(), 
                            if (source.readInt() != 0) Extra.CREATOR.createFromParcel(source) else null,
                            Payload.CREATOR.createFromParcel(source))
                }

                override fun newArray(size: Int) = arrayOfNulls<Web>(size)

            }
        }
    }

    /**
     * Alert notification.
     */
    class Alert(override val id: String, override val extra: Extra?, val notification: Payload)
        : Notification(id, notification.title, extra), Parcelable {

        /**
         * Falls back to the title when the payload has no message. For example, a payload with
         * title "Room change" and message null yields the text "Room change".
         */
        override val text: String
            get() = notification.message ?: notification.title

        /**
         * Payload of an alert notification.
         */
        class Payload(val title: String, val message: String?) : Parcelable {
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(title)
                // The message may be null; `writeString` stores that null, and `readString`
                // returns it on the way back.
                dest.writeString(message)
            }

            override fun describeContents() = 0

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<Payload> {
                    override fun createFromParcel(source: Parcel) = Payload(source.readString(), source.readString())
                    override fun newArray(size: Int) = arrayOfNulls<Payload>(size)
                }
            }
        }

        /**
         * Uses the same layout as Web: the id, the Extra flag with an optional Extra, and then
         * this payload.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            if (extra != null) {
                dest.writeInt(1)
                extra.writeToParcel(dest, 0)
            } else {
                dest.writeInt(0)
            }
            notification.writeToParcel(dest, 0)
        }

        override fun describeContents() = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Alert> {
                override fun createFromParcel(source: Parcel): Alert {
                    return Alert(source.readString(), 
                            if (source.readInt() != 0) Extra.CREATOR.createFromParcel(source) else null,
                            Payload.CREATOR.createFromParcel(source))
                }

                override fun newArray(size: Int) = arrayOfNulls<Alert>(size)
            }
        }
    }

    /**
     * Chat message received.
     */
    class Chat(override val extra: Extra?, val notification: Payload)
        : Notification(notification.messageId, notification.title, extra), Parcelable {

        /**
         * Exposes the payload under a second name; it returns the same object as `notification`.
         */
        val data: Payload
            get() = notification

        override val text: String
            get() = notification.message

        override val tag: String
            get() = notification.roomId

        /**
         * Chat message details.
         */
        class Payload(
            val title: String,
            @JsonAdapter(DateAdapter::class)
            val createdAt: Date,
            val name: String,
            val message: String,
            val messageId: String,
            val roomId: String,
            val attendeeId: Long,
            val shouldAccept: Boolean
        ) : Parcelable {
            /**
             * Field order here must match the eight reads in `createFromParcel` exactly, because a
             * Parcel stores no field names.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(title)
                // Date is Serializable, so it goes through `writeSerializable`, and the reader
                // casts `readSerializable` back to Date. This cast is non-null, so createdAt must
                // never be null here.
                dest.writeSerializable(createdAt)
                dest.writeString(name)
                dest.writeString(message)
                dest.writeString(messageId)
                dest.writeString(roomId)
                dest.writeLong(attendeeId)
                // The Boolean is stored as an int, and the reader treats any nonzero value as
                // true.
                dest.writeInt(if (shouldAccept) 1 else 0)
            }

            override fun describeContents() = 0

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<Payload> {
                    override fun createFromParcel(source: Parcel) = Payload(
                            source.readString(),
                            source.readSerializable() as Date,
                            source.readString(),
                            source.readString(),
                            source.readString(),
                            source.readString(),
                            source.readLong(),
                            source.readInt() != 0)

                    override fun newArray(size: Int) = arrayOfNulls<Payload>(size)
                }
            }
        }

        /**
         * The id is not written. On reading, the constructor takes it from the payload's messageId
         * again, so only the Extra flag, the Extra and the payload are stored.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            if (extra != null) {
                dest.writeInt(1)
                extra.writeToParcel(dest, 0)
            } else {
                dest.writeInt(0)
            }
            notification.writeToParcel(dest, 0)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Chat> {
                override fun createFromParcel(source: Parcel): Chat {
                    return Chat(
                            if (source.readInt() != 0) Extra.CREATOR.createFromParcel(source) else null,
                            Payload.CREATOR.createFromParcel(source))
                }

                override fun newArray(size: Int) = arrayOfNulls<Chat>(size)
            }
        }
    }

    /**
     * Survey notification.
     */
    class Survey(override val id: String, override val extra: Extra?, val notification: Payload) 
        : Notification(id, notification.title, extra), Parcelable {
        /**
         * Payload of a survey notification.
         */
        class Payload(val title: String, val surveyId: Long) : Parcelable {
            /**
             * Writes title and then surveyId; the reader calls `readString` and `readLong` in that
             * order.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(title)
                dest.writeLong(surveyId)
            }

            override fun describeContents() = 0

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<Payload> {
                    override fun createFromParcel(source: Parcel) = Payload(source.readString(), source.readLong())
                    override fun newArray(size: Int) = arrayOfNulls<Payload>(size)
                }
            }
        }

        /**
         * Uses the same layout as Web and Alert: the id, the Extra flag with an optional Extra,
         * and then the payload. `fromData` has no branch that builds a Survey.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            if (extra != null) {
                dest.writeInt(1)
                extra.writeToParcel(dest, 0)
            } else {
                dest.writeInt(0)
            }
            notification.writeToParcel(dest, 0)
        }

        override fun describeContents() = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Survey> {
                override fun createFromParcel(source: Parcel): Survey {
                    return Survey(source.readString(),
                            if (source.readInt() != 0) Extra.CREATOR.createFromParcel(source) else null,
                            Payload.CREATOR.createFromParcel(source))
                }

                override fun newArray(size: Int) = arrayOfNulls<Survey>(size)
            }
        }
    }

    /**
     * Notification about a meeting.
     */
    class Meeting(override val id: String, override val extra: Extra?, val notification: Payload)
        : Notification(id, notification.title, extra), Parcelable {

        /**
         * Exposes the payload under a second name; it returns the same object as `notification`.
         */
        val data: Payload
            get() = notification

        /**
         * Meeting details for notification.
         */
        class Payload(val title: String, val meeting: MeetingDetails) : Parcelable {
            /**
             * Writes the title and then the whole MeetingDetails inline; the reader calls
             * `MeetingDetails.CREATOR` right after `readString`.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(title)
                meeting.writeToParcel(dest, 0)
            }

            override fun describeContents() = 0

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<Payload> {
                    override fun createFromParcel(source: Parcel) = Payload(source.readString(), MeetingDetails.CREATOR.createFromParcel(source))
                    override fun newArray(size: Int) = arrayOfNulls<Payload>(size)
                }
            }

            /**
             * Detailed meeting information.
             */
            class MeetingDetails(
                val id: Long,
                val status: com.allenex.eventicious.api.mobile.entities.Meeting.Status,
                val subject: String?,
                val startTime: Date?,
                val updatedAt: Date?,
                val location: Location,
                val attendee: Attendee
            ) : Parcelable {
                override fun writeToParcel(dest: Parcel, flags: Int) {
                    dest.writeLong(id)
                    // The status is stored by its enum constant name and restored with `valueOf`,
                    // which throws IllegalArgumentException for a name the enum lacks. Renaming a
                    // constant therefore breaks any parcel written under the old name.
                    dest.writeString(status.name)
                    dest.writeString(subject)
                    // Both Dates are nullable; `writeSerializable` records a null, and
                    // `readSerializable` returns it, which the `Date?` casts in the reader allow.
                    dest.writeSerializable(startTime)
                    dest.writeSerializable(updatedAt)
                    // Location and then Attendee follow inline, so the reader must create them in
                    // this same order after the two dates.
                    location.writeToParcel(dest, 0)
                    attendee.writeToParcel(dest, 0)
                }

                override fun describeContents() = 0

                companion object {
                    @JvmField
                    val CREATOR = object : Parcelable.Creator<MeetingDetails> {
                        override fun createFromParcel(source: Parcel) = MeetingDetails(
                                source.readLong(),
                                com.allenex.eventicious.api.mobile.entities.Meeting.Status.valueOf(source.readString()),
                                source.readString(),
                                source.readSerializable() as Date?,
                                source.readSerializable() as Date?,
                                Location.CREATOR.createFromParcel(source),
                                Attendee.CREATOR.createFromParcel(source))

                        override fun newArray(size: Int) = arrayOfNulls<MeetingDetails>(size)
                    }
                }
            }

            /**
             * Meeting location.
             */
            class Location(val id: Long?, val name: String, val tableName: String?) : Parcelable {
                /**
                 * The nullable Location id uses the same 0/1 flag scheme as Extra, while name and
                 * tableName go through `writeString`.
                 */
                override fun writeToParcel(dest: Parcel, flags: Int) {
                    if (id != null) {
                        dest.writeInt(1)
                        dest.writeLong(id)
                    } else {
                        dest.writeInt(0)
                    }
                    dest.writeString(name)
                    dest.writeString(tableName)
                }

                override fun describeContents() = 0

                companion object {
                    @JvmField
                    val CREATOR = object : Parcelable.Creator<Location> {
                        override fun createFromParcel(source: Parcel) = Location(
                                if (source.readInt() != 0) source.readLong() else null,
                                source.readString(),
                                source.readString())

                        override fun newArray(size: Int) = arrayOfNulls<Location>(size)
                    }
                }
            }

            /**
             * Meeting attendee.
             */
            class Attendee(
                val id: Long,
                val locale: String,
                val firstName: String?,
                val lastName: String?,
                val company: String?,
                val position: String?,
                val image: String?
            ) : Parcelable {
                /**
                 * Computed in the constructor, so it is never parceled and is rebuilt when
                 * `createFromParcel` constructs the object. For example, id 42 with locale "en"
                 * gives "42-en".
                 */
                val uuid = "$id-$locale"

                override fun writeToParcel(dest: Parcel, flags: Int) {
                    dest.writeLong(id)
                    dest.writeString(locale)
                    dest.writeString(firstName)
                    dest.writeString(lastName)
                    dest.writeString(company)
                    dest.writeString(position)
                    dest.writeString(image)
                }

                override fun describeContents() = 0

                companion object {
                    @JvmField
                    val CREATOR = object : Parcelable.Creator<Attendee> {
                        override fun createFromParcel(source: Parcel) = Attendee(
                                source.readLong(),
                                source.readString(),
                                source.readString(),
                                source.readString(),
                                source.readString(),
                                source.readString(),
                                source.readString())

                        override fun newArray(size: Int) = arrayOfNulls<Attendee>(size)
                    }
                } 
            }
        }

        /**
         * Uses the same layout as the other server-sent kinds: the id, the Extra flag with an
         * optional Extra, and then the payload with its nested details.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            if (extra != null) {
                dest.writeInt(1)
                extra.writeToParcel(dest, 0)
            } else {
                dest.writeInt(0)
            }
            notification.writeToParcel(dest, 0)
        }

        override fun describeContents() = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Meeting> {
                override fun createFromParcel(source: Parcel) = Meeting(
                        source.readString(),
                        if (source.readInt() != 0) Extra.CREATOR.createFromParcel(source) else null,
                        Payload.CREATOR.createFromParcel(source))

                override fun newArray(size: Int) = arrayOfNulls<Meeting>(size)
            }
        }
    }

    /**
     * Session notification.
     */
    class Session(override val title: String, 
                  val message: String, 
                  val eventId: Long, 
                  val sessionId: Long) 
        : Notification(NotificationFactory.Id(sessionId), title, null), Parcelable {

        /**
         * A session shows its message body as the text, while the title stays whatever was passed
         * in.
         */
        override val text: String
            get() = message

        /**
         * The id and extra are not stored: extra is always null, and the id is recomputed from
         * sessionId by the constructor on read. The reader takes the two strings and then the two
         * longs, in this order.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(title)
            dest.writeString(message)
            dest.writeLong(eventId)
            dest.writeLong(sessionId)
        }

        override fun describeContents() = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Session> {
                override fun createFromParcel(source: Parcel) = with (source) {
                    Session(readString(), readString(), readLong(), readLong())
                }
                override fun newArray(size: Int) = arrayOfNulls<Session>(size)
            }
        }
    }

    /**
     * Meeting time settings.
     */
    class MeetingsTimeSettings(val eventId: Long, val profileId: Long, override val title: String) 
        : Notification(NotificationFactory.Id(eventId, profileId), title, null), Parcelable {
        /**
         * Only eventId, profileId and title are stored; the constructor derives the id from the
         * two longs again when the object is read back.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeLong(eventId)
            dest.writeLong(profileId)
            dest.writeString(title)
        }

        override fun describeContents() = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<MeetingsTimeSettings> {
                override fun createFromParcel(source: Parcel) = with (source) {
                    MeetingsTimeSettings(readLong(), readLong(), readString())
                }
                override fun newArray(size: Int) = arrayOfNulls<MeetingsTimeSettings>(size)
            }
        }
    }

    /**
     * Local notification.
     */
    class Local(val titleId: Int, val messageId: Int)
        : Notification(NotificationFactory.Id(messageId), "", null), Parcelable {
        /**
         * Only the two int ids are stored. The base title is the empty string, so the inherited
         * `text` is empty as well, and `extra` is always null.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(titleId)
            dest.writeInt(messageId)
        }

        override fun describeContents() = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Local> {
                override fun createFromParcel(source: Parcel) = with (source) {
                    Local(readInt(), readInt())
                }
                override fun newArray(size: Int) = arrayOfNulls<Local>(size)
            }
        }
    }

    /**
     * Holds `fromData` and its parsing helpers. The helpers throw or return null, and `fromData`
     * turns every failure into a null result.
     */
    companion object {
        /**
         * Builds a notification from message data; returns null when the data is missing, unknown or malformed.
         */
        fun fromData(data: Map<String, String>): Notification? = try {
            // A missing "id" ends in null before the type is even looked at, even for chat
            // messages, whose own id comes from the payload.
            val id = data["id"]
            if (id == null) {
                null
            } else {
                val type = data["type"]
                // Only "webview", "meeting", "alert" and "chat_message" are recognised; an unknown
                // or missing type gives null. In each branch, an unparsable "notification" field
                // makes `?.let` skip the construction and return null.
                when (type) {
                    "webview" -> parseNotificationJson(data)?.let { notification ->
                        val url = Notification.Web.Payload(
                            notification.nonnullProperty("title").asString,
                            notification.nonnullProperty("url").asString)
                        Web(id, parseExtra(data), url)
                    }

                    "meeting" -> parseNotificationJson(data)?.let { notification ->
                        val meeting = notification["meeting"].asJsonObject
                        // If "meeting", "location" or "attendee" is absent, `asJsonObject` is
                        // called on a null platform value and throws. The same happens for a value
                        // that is not an object. The outer catch turns either case into null.
                        val location = meeting["location"].asJsonObject
                        val attendee = meeting["attendee"].asJsonObject

                        // The required fields are id, status, statusUpdateDateUtc, the location
                        // name, and the attendee id and locale. All other fields may be missing or
                        // null. Note that statusUpdateDateUtc fills `updatedAt`.
                        val meetingDetails = Notification.Meeting.Payload.MeetingDetails(
                            meeting.nonnullProperty("id").asLong,
                            toMeetingStatus(meeting.nonnullProperty("status").asString),
                            meeting.optionalProperty("subject")?.asString,
                            meeting.optionalProperty("startTime")?.run(::parseDate),
                            parseDate(meeting.nonnullProperty("statusUpdateDateUtc")),
                            Notification.Meeting.Payload.Location(
                                location.optionalProperty("id")?.asLong,
                                location.nonnullProperty("name").asString,
                                location.optionalProperty("tableName")?.asString),
                            Notification.Meeting.Payload.Attendee(
                                attendee.nonnullProperty("id").asLong,
                                attendee.nonnullProperty("locale").asString,
                                attendee.optionalProperty("firstName")?.asString,
                                attendee.optionalProperty("lastName")?.asString,
                                attendee.optionalProperty("company")?.asString,
                                attendee.optionalProperty("position")?.asString,
                                attendee.optionalProperty("image")?.asString))

                        // The meeting notification's title comes from the top-level notification
                        // JSON, not from the nested meeting object.
                        Meeting(id, parseExtra(data), Meeting.Payload(notification.nonnullProperty("title").asString, meetingDetails))
                    }

                    "alert" -> parseNotificationJson(data)?.let { notification ->
                        val alert = Notification.Alert.Payload(
                            notification.nonnullProperty("title").asString,
                            notification.optionalProperty("message")?.asString)
                        Alert(id, parseExtra(data), alert)
                    }

                    "chat_message" -> parseNotificationJson(data)?.let { notification ->
                        Chat(parseExtra(data), Notification.Chat.Payload(
                            notification.nonnullProperty("title").asString,
                            parseDate(notification.nonnullProperty("createdAt")),
                            notification.nonnullProperty("name").asString,
                            notification.nonnullProperty("message").asString,
                            notification.nonnullProperty("messageId").asString,
                            notification.nonnullProperty("roomId").asString,
                            notification.nonnullProperty("attendeeId").asLong,
                            notification.nonnullProperty("shouldAccept").asBoolean))
                    }

                    else -> null
                }
            }
        }
        catch (th: Throwable) {
            // This catch covers every Throwable, including Errors, so a malformed payload is
            // logged at debug level and never reaches the caller as an exception.
            Logger2.debug("Notifications", "Unable to parse notification", th)
            null
        }

        /**
         * A missing field (null passed to the parser), malformed JSON, or JSON that is not an
         * object each throw here. All three become null, which makes the calling branch yield
         * null.
         */
        private fun parseNotificationJson(data: Map<String, String>) = 
            try {
                JsonParser().parse(data["notification"]).asJsonObject
            }
            catch (th: Throwable) {
                null
            }

        /**
         * Gson maps the JSON keys eventId, profileId and componentId by name. A missing "extra"
         * gives null from `fromJson`, and malformed JSON is caught and also becomes null, so a bad
         * extra never rejects the notification.
         */
        private fun parseExtra(data: Map<String, String>) =
            try {
                Gson().fromJson(data["extra"], Extra::class.java)
            }
            catch (th: Throwable) {
                null
            }

        /**
         * Returns null for an absent key, for JSON null, and for an object or array. For example,
         * `{"subject": null}` yields null, because JsonNull is not a primitive.
         */
        private fun JsonObject.optionalProperty(name: String): JsonPrimitive? =
            get(name)?.takeIf { it.isJsonPrimitive }?.asJsonPrimitive

        /**
         * Throws for anything `optionalProperty` rejects; inside `fromData`, that turns the whole
         * notification into null.
         */
        private fun JsonObject.nonnullProperty(name: String) =
            optionalProperty(name) ?: throw IllegalStateException("Json property '$name' cannot be null")

        /**
         * Passes the primitive's string form to `DateAdapter.parse`, so a numeric JSON value is
         * handed over as its text.
         */
        private fun parseDate(value: JsonPrimitive) = DateAdapter.parse(value.asString)
    }

}
