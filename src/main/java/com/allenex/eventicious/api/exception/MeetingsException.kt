package com.allenex.eventicious.api.exception

import com.google.gson.annotations.SerializedName

/**
 * The exception, which indicates the meeting planning error.
 * An instance of this class may be retrieved by calling [meetingsException].
 */
sealed class MeetingsException(
  code: Int,
  errorMessage: String?,
  @get:Suppress("unused")
  val action: Action?
) : ApiException(code, errorMessage, null) {

  /**
   * Server error ids that map to a MeetingsException subclass; any other id yields no
   * sub-exception.
   */
  internal enum class Id {
    @SerializedName("alreadyExistsConfirmedMeetings")
    ALREADY_EXISTS_CONFIRMED_MEETINGS,

    /**
     * Both a booked place and fully booked tables map to the same constant, so both surface as
     * PlaceUnavailable.
     */
    @SerializedName(value = "chosenPlaceIsBooked", alternate = ["allPlaceTablesAreBooked"])
    CHOSEN_PLACE_IS_BOOKED,

    @SerializedName("allDateTimeUnAvailableForInvitingUser")
    ALL_TIME_IS_UNAVAILABLE_FOR_INVITING_USER,

    @SerializedName("allAvailableTimeIsPassed")
    MEETING_TIME_FINISHED,
  }

  /**
   * The operation the server reports as failing, kept as-is on the exception.
   */
  enum class Action {
    @SerializedName("get")
    GET,

    @SerializedName("create")
    CREATE,

    @SerializedName("coordinate")
    COORDINATE,

    @SerializedName("cancel")
    CANCEL,
  }

  /**
   * The exception is thrown, when there is an already confirmed meeting scheduled at the chosen time.
   */
  class TimeScheduled(
    code: Int,
    errorMessage: String?,
    action: Action?
  ) : MeetingsException(code, errorMessage, action)

  /**
   * The exception is thrown when the chosen table is not available anymore.
   */
  class PlaceUnavailable(
    code: Int,
    errorMessage: String?,
    action: Action?
  ) : MeetingsException(code, errorMessage, action)


  /**
   * The exception is thrown when the meeting time is finished.
   */
  class MeetingTimeFinished(
    code: Int,
    errorMessage: String?,
    action: Action?
  ) : MeetingsException(code, errorMessage, action)


  /**
   * The exception is thrown when all time is scheduled.
   */
  class AllTimeScheduled(
    code: Int,
    errorMessage: String?,
    action: Action?
  ) : MeetingsException(code, errorMessage, action)
}
