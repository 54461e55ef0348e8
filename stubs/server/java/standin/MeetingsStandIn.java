// Stand-in server part: the meetings back end (api/mobile/networkingV2: meetings, places, meeting time).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The meetings of the signed-in profiles, answered from the data of {@link StandInServer}.
 *
 * <ul>
 * <li>Each profile keeps its own view of its meetings in "meetings" (the partner as "attendeeId",
 * the status as this side sees it). A meeting created by one profile is stored for both sides:
 * WaitConfirmation for the one who invited, NeedConfirmation for the invited one.</li>
 * <li>Coordinating confirms the meeting for both when the place stays the same and the time is
 * free for both; otherwise the other side has to confirm. A time taken by a confirmed meeting of
 * either side, or a place taken at that time, is refused with the server's meeting errors.</li>
 * <li>The event's "meetings" hold the meeting days, the slot length and the places. A profile's
 * "enabledTime" (day id to ranges) holds the time it set for meetings; without it the whole
 * meeting time of each day is enabled.</li>
 * </ul>
 */
final class MeetingsStandIn {

    private static final String BASE = "/api/mobile/networkingV2/";

    private final JsonObject data;
    private final Supplier<Instant> now;

    MeetingsStandIn(JsonObject data, Supplier<Instant> now) {
        this.data = data;
        this.now = now;
    }

    /** Answers a networkingV2 request of the profile (null when the token is unknown). */
    MockResponse dispatch(RecordedRequest request, JsonObject profile) {
        if (profile == null) {
            return status(401);
        }
        HttpUrl url = request.getRequestUrl();
        String route = request.getMethod() + " " + url.encodedPath().substring(BASE.length());
        JsonObject event = event(profile.get("eventId").getAsLong());
        switch (route) {
            case "GET meetings":
                return items(meetings(profile));
            case "POST meetings/create":
                return create(profile, body(request));
            case "POST meetings/coordinate":
                return coordinate(profile, body(request));
            case "GET meetings/cancel":
                return cancel(profile, Long.parseLong(url.queryParameter("id")));
            case "GET places":
                return items(places(event));
            case "GET places/availablePlaces":
                return items(availablePlaces(event, parse(url.queryParameter("startDateTime"))));
            case "GET places/suggestPlace": {
                JsonArray places = places(event);
                return json(places.size() > 0 ? places.get(0) : new JsonObject());
            }
            case "GET time":
                return items(days(event, "true".equals(url.queryParameter("fromNow"))));
            case "GET time/minTimeSlotInMinutes": {
                JsonObject answer = new JsonObject();
                answer.addProperty("currentMeetingDuration", duration(event));
                return json(answer);
            }
            case "GET time/suggestTime":
                return suggestTime(event, Long.parseLong(url.queryParameter("userFromId")),
                        Long.parseLong(url.queryParameter("userToId")), url.queryParameter("placeId"));
            case "GET time/userEnabledTime":
                return items(enabledDays(event, Long.parseLong(url.queryParameter("userId"))));
            case "POST time/userEnabledTime":
                return saveEnabledTime(profile, body(request));
            case "GET time/userDisabledTime":
                return items(disabledTime(event, Long.parseLong(url.queryParameter("userId"))));
            case "GET time/userBookedTimeByDays":
                return items(bookedTime(event, Long.parseLong(url.queryParameter("userId"))));
            case "GET time/isMeetingDaysAvailable": {
                JsonObject answer = new JsonObject();
                answer.addProperty("meetingsDaysAvailable", days(event, false).size() > 0);
                return json(answer);
            }
            default:
                return status(404);
        }
    }

    // --- meetings

    private MockResponse create(JsonObject profile, JsonObject body) {
        long id = nextMeetingId();
        String time = format(now.get());
        JsonObject place = storedPlace(body.getAsJsonObject("placeInfo"), event(profile.get("eventId").getAsLong()));
        long from = body.get("userFromId").getAsLong();
        long to = body.get("userToId").getAsLong();
        meetings(profile).add(meeting(id, to, "WaitConfirmation", body.get("subject"), place, time));
        JsonObject other = profileOf(to);
        if (other != null) {
            meetings(other).add(meeting(id, from, "NeedConfirmation", body.get("subject"), place, time));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("id", id);
        answer.addProperty("statusUpdateDateUtc", time);
        return json(answer);
    }

    private MockResponse coordinate(JsonObject profile, JsonObject body) {
        long id = body.get("meetingId").getAsLong();
        JsonObject mine = find(meetings(profile), id);
        if (mine == null) {
            return status(404);
        }
        long userId = userId(profile);
        long partnerId = mine.get("attendeeId").getAsLong();
        JsonObject other = profileOf(partnerId);
        JsonObject theirs = other == null ? null : find(meetings(other), id);
        JsonObject event = event(profile.get("eventId").getAsLong());
        Instant start = parse(body.get("startDateTime").getAsString());
        JsonObject place = storedPlace(body.getAsJsonObject("placeInfo"), event);

        if (confirmedAt(userId, start, id) || confirmedAt(partnerId, start, id)) {
            return error("alreadyExistsConfirmedMeetings", "coordinate", "A confirmed meeting exists at this time");
        }
        if (!place.get("id").isJsonNull() && placeTaken(place.get("id").getAsLong(), start, id)) {
            return error("chosenPlaceIsBooked", "coordinate", "The place is booked at this time");
        }

        boolean samePlace = samePlace(place, mine.getAsJsonObject("placeInfo"));
        boolean free = enabledAt(event, userId, start) && enabledAt(event, partnerId, start);
        String time = format(now.get());
        String myStatus = samePlace && free ? "Confirmed" : "WaitConfirmation";
        String theirStatus = samePlace && free ? "Confirmed" : "NeedConfirmation";
        update(mine, myStatus, start, place, time);
        if (theirs != null) {
            update(theirs, theirStatus, start, place, time);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("id", id);
        answer.addProperty("status", myStatus);
        answer.add("placeInfo", place);
        answer.addProperty("statusUpdateDateUtc", time);
        return json(answer);
    }

    private MockResponse cancel(JsonObject profile, long id) {
        JsonObject mine = find(meetings(profile), id);
        if (mine == null) {
            return status(404);
        }
        String time = format(now.get());
        for (JsonElement element : data.getAsJsonArray("profiles")) {
            JsonObject meeting = find(meetings(element.getAsJsonObject()), id);
            if (meeting != null) {
                meeting.addProperty("status", "Canceled");
                meeting.addProperty("statusUpdateDateUtc", time);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("statusUpdateDateUtc", time);
        return json(answer);
    }

    private static JsonObject meeting(long id, long partner, String status, JsonElement subject, JsonObject place, String time) {
        JsonObject meeting = new JsonObject();
        meeting.addProperty("id", id);
        meeting.addProperty("attendeeId", partner);
        meeting.addProperty("status", status);
        meeting.add("subject", subject == null ? JsonNull.INSTANCE : subject);
        meeting.add("startTime", JsonNull.INSTANCE);
        meeting.addProperty("statusUpdateDateUtc", time);
        meeting.add("placeInfo", place);
        return meeting;
    }

    private static void update(JsonObject meeting, String status, Instant start, JsonObject place, String time) {
        meeting.addProperty("status", status);
        meeting.addProperty("startTime", format(start));
        meeting.add("placeInfo", place.deepCopy());
        meeting.addProperty("statusUpdateDateUtc", time);
    }

    /** A place as meetings keep it: a place of the event by id, else the user's own place by name. */
    private JsonObject storedPlace(JsonObject request, JsonObject event) {
        JsonElement id = request.get("id");
        if (id != null && !id.isJsonNull()) {
            for (JsonElement place : places(event)) {
                if (place.getAsJsonObject().get("id").getAsLong() == id.getAsLong()) {
                    return place.getAsJsonObject().deepCopy();
                }
            }
        }
        JsonObject place = new JsonObject();
        place.add("id", JsonNull.INSTANCE);
        place.add("name", request.get("name"));
        place.add("tableName", JsonNull.INSTANCE);
        return place;
    }

    private static boolean samePlace(JsonObject a, JsonObject b) {
        if (b == null) {
            return true;
        }
        if (!a.get("id").isJsonNull() || !b.get("id").isJsonNull()) {
            return a.get("id").equals(b.get("id"));
        }
        return a.get("name").equals(b.get("name"));
    }

    private boolean confirmedAt(long userId, Instant start, long except) {
        JsonObject profile = profileOf(userId);
        if (profile == null) {
            return false;
        }
        for (JsonElement element : meetings(profile)) {
            JsonObject meeting = element.getAsJsonObject();
            if (meeting.get("id").getAsLong() != except && "Confirmed".equals(meeting.get("status").getAsString())
                    && start.equals(startOf(meeting))) {
                return true;
            }
        }
        return false;
    }

    private boolean placeTaken(long placeId, Instant start, long except) {
        for (JsonElement element : data.getAsJsonArray("profiles")) {
            for (JsonElement item : meetings(element.getAsJsonObject())) {
                JsonObject meeting = item.getAsJsonObject();
                JsonObject place = meeting.getAsJsonObject("placeInfo");
                if (meeting.get("id").getAsLong() != except && !"Canceled".equals(meeting.get("status").getAsString())
                        && place != null && !place.get("id").isJsonNull() && place.get("id").getAsLong() == placeId
                        && start.equals(startOf(meeting))) {
                    return true;
                }
            }
        }
        return false;
    }

    private long nextMeetingId() {
        long id = 9100;
        for (JsonElement element : data.getAsJsonArray("profiles")) {
            for (JsonElement meeting : meetings(element.getAsJsonObject())) {
                id = Math.max(id, meeting.getAsJsonObject().get("id").getAsLong() + 1);
            }
        }
        return id;
    }

    // --- places and time

    private JsonArray availablePlaces(JsonObject event, Instant start) {
        JsonArray free = new JsonArray();
        for (JsonElement place : places(event)) {
            if (!placeTaken(place.getAsJsonObject().get("id").getAsLong(), start, -1)) {
                free.add(place);
            }
        }
        return free;
    }

    /** The event's meeting days; with fromNow only the days that have not ended by the server's time. */
    private JsonArray days(JsonObject event, boolean fromNow) {
        JsonArray days = new JsonArray();
        for (JsonElement day : meetingSettings(event).getAsJsonArray("days")) {
            if (!fromNow || parse(day.getAsJsonObject().get("endDayTime").getAsString()).isAfter(now.get())) {
                days.add(day);
            }
        }
        return days;
    }

    /** The days with the user's own ranges in place of the event's. */
    private JsonArray enabledDays(JsonObject event, long userId) {
        JsonArray days = new JsonArray();
        for (JsonElement element : days(event, false)) {
            JsonObject day = element.getAsJsonObject().deepCopy();
            day.add("availableTimeRanges", enabledRanges(event, userId, day.get("id").getAsLong()));
            days.add(day);
        }
        return days;
    }

    private JsonArray enabledRanges(JsonObject event, long userId, long dayId) {
        JsonObject profile = profileOf(userId);
        if (profile != null && profile.has("enabledTime") && profile.getAsJsonObject("enabledTime").has(String.valueOf(dayId))) {
            return profile.getAsJsonObject("enabledTime").getAsJsonArray(String.valueOf(dayId));
        }
        for (JsonElement day : days(event, false)) {
            if (day.getAsJsonObject().get("id").getAsLong() == dayId) {
                return day.getAsJsonObject().getAsJsonArray("availableTimeRanges");
            }
        }
        return new JsonArray();
    }

    private boolean enabledAt(JsonObject event, long userId, Instant start) {
        Instant end = start.plus(duration(event), ChronoUnit.MINUTES);
        for (JsonElement day : days(event, false)) {
            for (JsonElement range : enabledRanges(event, userId, day.getAsJsonObject().get("id").getAsLong())) {
                JsonObject r = range.getAsJsonObject();
                if (!start.isBefore(parse(r.get("startTime").getAsString())) && !end.isAfter(parse(r.get("endTime").getAsString()))) {
                    return true;
                }
            }
        }
        return false;
    }

    private MockResponse saveEnabledTime(JsonObject profile, JsonObject body) {
        JsonObject enabled = new JsonObject();
        for (JsonElement element : body.getAsJsonArray("userAvailableTimes")) {
            JsonObject day = element.getAsJsonObject();
            enabled.add(day.get("id").getAsString(), day.getAsJsonArray("availableTimeRanges"));
        }
        profile.add("enabledTime", enabled);
        return new MockResponse().setResponseCode(200);
    }

    /** Per day, the parts of the meeting time the user has not enabled. */
    private JsonArray disabledTime(JsonObject event, long userId) {
        JsonArray items = new JsonArray();
        for (JsonElement element : days(event, false)) {
            JsonObject day = element.getAsJsonObject();
            List<Instant[]> ranges = new ArrayList<>();
            for (JsonElement range : enabledRanges(event, userId, day.get("id").getAsLong())) {
                ranges.add(new Instant[]{parse(range.getAsJsonObject().get("startTime").getAsString()),
                        parse(range.getAsJsonObject().get("endTime").getAsString())});
            }
            ranges.sort((a, b) -> a[0].compareTo(b[0]));
            Instant from = parse(day.get("startDayTime").getAsString());
            Instant end = parse(day.get("endDayTime").getAsString());
            for (Instant[] range : ranges) {
                if (range[0].isAfter(from)) {
                    items.add(interval(day.get("day"), from, range[0]));
                }
                if (range[1].isAfter(from)) {
                    from = range[1];
                }
            }
            if (end.isAfter(from)) {
                items.add(interval(day.get("day"), from, end));
            }
        }
        return items;
    }

    /** Per day, the user's meetings that have a time and are not cancelled. */
    private JsonArray bookedTime(JsonObject event, long userId) {
        JsonArray items = new JsonArray();
        JsonObject profile = profileOf(userId);
        for (JsonElement element : days(event, false)) {
            JsonObject day = element.getAsJsonObject();
            Instant dayStart = parse(day.get("startDayTime").getAsString());
            Instant dayEnd = parse(day.get("endDayTime").getAsString());
            JsonArray booked = new JsonArray();
            for (JsonElement item : profile == null ? new JsonArray() : meetings(profile)) {
                JsonObject meeting = item.getAsJsonObject();
                Instant start = startOf(meeting);
                if (start != null && !"Canceled".equals(meeting.get("status").getAsString())
                        && !start.isBefore(dayStart) && start.isBefore(dayEnd)) {
                    JsonObject slot = new JsonObject();
                    slot.add("meetingPartnerId", meeting.get("attendeeId"));
                    slot.addProperty("startTime", format(start));
                    slot.addProperty("endTime", format(start.plus(duration(event), ChronoUnit.MINUTES)));
                    booked.add(slot);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("day", day.get("day"));
            answer.add("meetings", booked);
            items.add(answer);
        }
        return items;
    }

    /** The first slot enabled and free for both users (and the place, when given). */
    private MockResponse suggestTime(JsonObject event, long from, long to, String placeId) {
        JsonObject answer = new JsonObject();
        for (JsonElement element : days(event, true)) {
            for (JsonElement range : element.getAsJsonObject().getAsJsonArray("availableTimeRanges")) {
                Instant start = parse(range.getAsJsonObject().get("startTime").getAsString());
                Instant end = parse(range.getAsJsonObject().get("endTime").getAsString());
                for (Instant slot = start; !slot.plus(duration(event), ChronoUnit.MINUTES).isAfter(end);
                     slot = slot.plus(duration(event), ChronoUnit.MINUTES)) {
                    if (slot.isAfter(now.get()) && enabledAt(event, from, slot) && enabledAt(event, to, slot)
                            && !confirmedAt(from, slot, -1) && !confirmedAt(to, slot, -1)
                            && (placeId == null || !placeTaken(Long.parseLong(placeId), slot, -1))) {
                        answer.addProperty("meetingStartTime", format(slot));
                        return json(answer);
                    }
                }
            }
        }
        return json(answer);
    }

    private static JsonObject interval(JsonElement day, Instant start, Instant end) {
        JsonObject interval = new JsonObject();
        interval.add("day", day);
        interval.addProperty("startTime", format(start));
        interval.addProperty("endTime", format(end));
        return interval;
    }

    // --- data

    private JsonObject event(long eventId) {
        for (JsonElement event : data.getAsJsonArray("events")) {
            if (event.getAsJsonObject().get("id").getAsLong() == eventId) {
                return event.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    private static JsonObject meetingSettings(JsonObject event) {
        if (!event.has("meetings")) {
            JsonObject empty = new JsonObject();
            empty.add("days", new JsonArray());
            empty.add("places", new JsonArray());
            empty.addProperty("duration", 30);
            return empty;
        }
        return event.getAsJsonObject("meetings");
    }

    private static JsonArray places(JsonObject event) {
        return meetingSettings(event).getAsJsonArray("places");
    }

    private static long duration(JsonObject event) {
        return meetingSettings(event).get("duration").getAsLong();
    }

    private JsonObject profileOf(long userId) {
        for (JsonElement element : data.getAsJsonArray("profiles")) {
            if (userId(element.getAsJsonObject()) == userId) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static long userId(JsonObject profile) {
        return profile.getAsJsonObject("profile").get("id").getAsLong();
    }

    private static JsonArray meetings(JsonObject profile) {
        if (!profile.has("meetings")) {
            profile.add("meetings", new JsonArray());
        }
        return profile.getAsJsonArray("meetings");
    }

    private static JsonObject find(JsonArray meetings, long id) {
        for (JsonElement meeting : meetings) {
            if (meeting.getAsJsonObject().get("id").getAsLong() == id) {
                return meeting.getAsJsonObject();
            }
        }
        return null;
    }

    private static Instant startOf(JsonObject meeting) {
        JsonElement start = meeting.get("startTime");
        return start == null || start.isJsonNull() ? null : parse(start.getAsString());
    }

    /** Dates as the app sends them: ISO-8601, with or without the zone (then UTC). */
    static Instant parse(String text) {
        return Instant.parse(text.endsWith("Z") ? text : text + "Z");
    }

    static String format(Instant instant) {
        return instant.truncatedTo(ChronoUnit.MILLIS).toString().replaceFirst("(:\\d\\d)Z$", "$1.000Z");
    }

    private static JsonObject body(RecordedRequest request) {
        return JsonParser.parseString(request.getBody().clone().readUtf8()).getAsJsonObject();
    }

    private static MockResponse items(JsonArray items) {
        JsonObject answer = new JsonObject();
        answer.add("items", items);
        return json(answer);
    }

    private static MockResponse error(String id, String action, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("errorId", id);
        error.addProperty("action", action);
        error.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(error);
        return json(400, errors);
    }

    private static MockResponse json(int code, Object body) {
        return new MockResponse().setResponseCode(code)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(body.toString());
    }

    private static MockResponse json(Object body) {
        return json(200, body);
    }

    private static MockResponse status(int code) {
        return json(code, "{}");
    }
}
