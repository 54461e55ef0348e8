// Stand-in server: replaces the app's servers (mobile REST API, content files, server time, Azure mobile tables) on this machine.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * One local HTTP server for all of the app's back ends, answering from a data file (JSON, see
 * stubs/server/seed.json) and keeping what it is sent.
 *
 * <ul>
 * <li>REST base and time host: {@link #url()} (host {@link #host()}, port {@link #port()}).</li>
 * <li>Content files: the contentUrl answer points at {@code http://127.0.0.1:port/content/<event>/<locale>/}
 * ({@link #contentHost()}), a second name for this server, so tests can tell the hosts apart.</li>
 * <li>Azure tables: {@code GET /tables/<name>} with the OData query the app's client sends.</li>
 * <li>Archives (web pages, React bundles): {@code GET|HEAD /files/<name>}, built from "files".</li>
 * <li>Meetings, meeting places and meeting time: {@code api/mobile/networkingV2/...}, see
 * {@link MeetingsStandIn}.</li>
 * <li>Event tokens: EventSettings.json carries each event's "apiToken" encrypted under
 * {@link #cipherKey()} for that event id (AES-256-CBC, key = HMAC-SHA256(cipherKey, eventId),
 * Base64 of IV + cipher text).</li>
 * </ul>
 * Every request is recorded ({@link #requests()}); the data ({@link #data()}) is live and changes
 * with what the app posts.
 */
public final class StandInServer implements Closeable {

    public static final String HOST = "localhost";
    public static final String CONTENT_HOST = "127.0.0.1";

    private final MockWebServer server = new MockWebServer();
    private final JsonObject data;
    private final List<RecordedRequest> requests = Collections.synchronizedList(new ArrayList<>());
    /** Uploaded avatars, served under images/. */
    private final Map<String, byte[]> images = new HashMap<>();
    private volatile long timeMillis = -1;
    private final stubs.server.ChatSocketServer chat = new stubs.server.ChatSocketServer();
    private final MeetingsStandIn meetings;

    private StandInServer(JsonObject data) {
        this.data = data;
        this.meetings = new MeetingsStandIn(data, () -> Instant.ofEpochMilli(time().getTime()));
    }

    /** Starts with the data of stubs/server/seed.json. */
    public static StandInServer start() throws IOException {
        Path seed = Paths.get("stubs/server/seed.json");
        if (!Files.exists(seed)) {
            seed = Paths.get(System.getProperty("basedir", "."), "stubs/server/seed.json");
        }
        return start(seed);
    }

    public static StandInServer start(Path seed) throws IOException {
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        StandInServer standIn = new StandInServer(data);
        standIn.server.setDispatcher(standIn.new Router());
        standIn.server.start(InetAddress.getByName(CONTENT_HOST), 0);
        return standIn;
    }

    /** The REST base URL (also the time service's), ending in '/'. */
    public String url() {
        return "http://" + HOST + ":" + port() + "/";
    }

    public String host() {
        return HOST;
    }

    /** The chat websocket, served by this server on any path of an upgrade request. */
    public String chatUrl() {
        return "ws://" + HOST + ":" + port() + "/websocket";
    }

    public int port() {
        return server.getPort();
    }

    public String contentHost() {
        return CONTENT_HOST;
    }

    /** The live data: "events", "tables" and the settings below. */
    public JsonObject data() {
        return data;
    }

    /** The key shared with the app (CipherKeys.KEY). */
    public byte[] cipherKey() {
        return data.get("cipherKey").getAsString().getBytes(StandardCharsets.UTF_8);
    }

    /** The application key that Azure table requests must carry. */
    public String azureAppKey() {
        return data.get("azureAppKey").getAsString();
    }

    /** The server's clock; the real time unless set. */
    public Date time() {
        return new Date(timeMillis < 0 ? System.currentTimeMillis() : timeMillis);
    }

    public void setTime(Date time) {
        timeMillis = time.getTime();
    }

    /** All requests received so far, oldest first. */
    public List<RecordedRequest> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The requests whose path (without query) starts with the prefix, e.g. "/api/mobile/attendees". */
    public List<RecordedRequest> requests(String pathPrefix) {
        List<RecordedRequest> found = new ArrayList<>();
        for (RecordedRequest request : requests()) {
            if (request.getRequestUrl().encodedPath().startsWith(pathPrefix)) {
                found.add(request);
            }
        }
        return found;
    }

    /** The event of this id in the data, or null. */
    public JsonObject event(long eventId) {
        for (JsonElement event : data.getAsJsonArray("events")) {
            if (event.getAsJsonObject().get("id").getAsLong() == eventId) {
                return event.getAsJsonObject();
            }
        }
        return null;
    }

    /** The rows of an Azure table (created empty when missing). */
    public JsonArray table(String name) {
        JsonObject tables = data.getAsJsonObject("tables");
        if (!tables.has(name)) {
            tables.add(name, new JsonArray());
        }
        return tables.getAsJsonArray(name);
    }

    /** Encrypts a text for one event the way the app decrypts it. */
    public String encrypt(String text, long eventId) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(cipherKey(), "HmacSHA256"));
            byte[] key = mac.doFinal(String.valueOf(eventId).getBytes(StandardCharsets.UTF_8));
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    @Override
    public void close() throws IOException {
        shutdown();
    }

    private String now() {
        return Instant.ofEpochMilli(time().getTime()).toString();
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

    /** Routes by method and path; unknown paths answer 404. */
    private final class Router extends Dispatcher {
        @Override
        public MockResponse dispatch(RecordedRequest request) {
            requests.add(request);
            if ("websocket".equalsIgnoreCase(request.getHeader("Upgrade"))) {
                return new MockResponse().withWebSocketUpgrade(chat);
            }
            HttpUrl url = request.getRequestUrl();
            String path = url.encodedPath();
            String route = request.getMethod() + " " + path;
            synchronized (data) {
                if (route.equals("GET /api/GetUTCTime")) {
                    return json("{\"timestamp\": " + time().getTime() / 1000 + "}");
                } else if (route.equals("GET /api/mobile/multievent/v2")) {
                    return events();
                } else if (route.equals("GET /api/mobile/multievent/v2/search")) {
                    return searchEvents(url.queryParameter("search"));
                } else if (route.startsWith("GET /api/events/contentUrl/")) {
                    return contentUrl(Long.parseLong(path.substring("/api/events/contentUrl/".length())));
                } else if (route.startsWith("GET /content/")) {
                    return contentFile(path.substring("/content/".length()).split("/"));
                } else if (route.equals("GET /api/mobile/events/currentTime")) {
                    return eventByToken(request) == null ? status(401) : json("{\"currentTime\": \"" + now() + "\"}");
                } else if (route.equals("GET /api/mobile/attendees")) {
                    return attendees(request, url);
                } else if (route.equals("POST /api/mobile/auth")) {
                    return auth(body(request));
                } else if (route.startsWith("POST /api/mobile/auth/") || route.equals("GET /api/mobile/auth/quickStart")) {
                    return registration(route, request, url);
                } else if (route.equals("POST /api/mobile/profile/chown")) {
                    return changeOwner(request);
                } else if (path.startsWith("/api/mobile/networkingV2/")) {
                    return meetings.dispatch(request, profileByToken(request.getHeader("Authorization")));
                } else if (route.equals("GET /api/mobile/profile")) {
                    JsonObject profile = profileByToken(request.getHeader("Authorization"));
                    return profile == null ? status(401) : json(profile.get("profile"));
                } else if (path.startsWith("/api/mobile/profile")) {
                    JsonObject profile = profileByToken(request.getHeader("Authorization"));
                    return profile == null ? status(401) : profileChange(route, profile, request);
                } else if (route.startsWith("GET /images/")) {
                    byte[] image = images.get(path.substring("/images/".length()));
                    return image == null ? status(404) : new MockResponse().setHeader("Content-Type", "image/png")
                            .setBody(new okio.Buffer().write(image));
                } else if (route.equals("POST /api/mobile/v2/questions")) {
                    return operations(request, data.get("questionTable").getAsString(), "question");
                } else if (route.equals("POST /api/mobile/questionLikes")) {
                    return operations(request, data.get("questionLikeTable").getAsString(), "like");
                } else if (route.equals("GET /api/mobile/favorites")) {
                    return favorites(request, url);
                } else if (route.equals("POST /api/mobile/favorites")) {
                    return updateFavorites(request);
                } else if (route.equals("GET /api/mobile/surveys")) {
                    return surveys(url);
                } else if (route.startsWith("GET /tables/")) {
                    return tableQuery(request, path.substring("/tables/".length()), url);
                } else if (route.startsWith("GET /files/") || route.startsWith("HEAD /files/")) {
                    return file(path.substring("/files/".length()), request.getMethod().equals("HEAD"));
                }
            }
            return status(404);
        }
    }

    /**
     * files/{name}: an archive of the entries the data lists under "files" (entry name to text),
     * with its MD5 in Content-MD5; HEAD answers the headers only.
     */
    private MockResponse file(String name, boolean headOnly) {
        JsonObject files = data.getAsJsonObject("files");
        if (files == null || !files.has(name)) {
            return status(404);
        }
        byte[] zip = zip(files.getAsJsonObject(name));
        String md5;
        try {
            md5 = Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(zip));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        MockResponse response = new MockResponse().setResponseCode(200)
                .setHeader("Content-Type", "application/zip")
                .setHeader("Content-MD5", md5);
        return headOnly ? response : response.setBody(new Buffer().write(zip));
    }

    /** The same entries always give the same bytes, so the MD5 stays the same. */
    private static byte[] zip(JsonObject entries) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, JsonElement> entry : entries.entrySet()) {
                ZipEntry zipEntry = new ZipEntry(entry.getKey());
                zipEntry.setTime(0);
                out.putNextEntry(zipEntry);
                out.write(entry.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    private static JsonObject body(RecordedRequest request) {
        return JsonParser.parseString(request.getBody().clone().readUtf8()).getAsJsonObject();
    }

    private MockResponse events() {
        JsonArray events = new JsonArray();
        for (JsonElement event : data.getAsJsonArray("events")) {
            events.add(event.getAsJsonObject().get("event"));
        }
        JsonObject answer = new JsonObject();
        answer.add("events", events);
        return json(answer);
    }

    /**
     * The events whose title holds the search text, found by name (not a private event, whose
     * list entry has no id), and the event of the profile whose PIN the text is, found by PIN: its
     * id and the profile's token as the pin name.
     */
    private MockResponse searchEvents(String text) {
        JsonArray results = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("events")) {
            JsonObject event = element.getAsJsonObject().getAsJsonObject("event");
            if (text != null && event.has("id") && event.get("title").getAsString().toLowerCase().contains(text.toLowerCase())) {
                JsonObject item = new JsonObject();
                item.add("uuid", event.get("uuid"));
                item.add("id", event.get("id"));
                item.addProperty("status", "name");
                results.add(item);
            }
        }
        for (JsonElement element : data.getAsJsonArray("profiles")) {
            JsonObject profile = element.getAsJsonObject();
            JsonObject event = event(profile.get("eventId").getAsLong());
            if (text != null && event != null && profile.has("pin") && profile.get("pin").getAsString().equals(text)) {
                JsonObject item = new JsonObject();
                item.add("uuid", event.getAsJsonObject("event").get("uuid"));
                item.addProperty("id", event.get("id").getAsString());
                item.addProperty("status", "pin");
                item.add("token", profile.get("token"));
                results.add(item);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("results", results);
        return json(answer);
    }

    private MockResponse contentUrl(long eventId) {
        JsonObject event = event(eventId);
        if (event == null) {
            return status(404);
        }
        String locale = event.get("locale").getAsString();
        JsonObject answer = new JsonObject();
        answer.addProperty("updateUrl", "http://" + CONTENT_HOST + ":" + port() + "/content/" + eventId + "/" + locale + "/");
        answer.addProperty("locale", locale);
        return json(answer);
    }

    /** content/{event}/{locale}/{file}: EventSettings.json is built with the encrypted token. */
    private MockResponse contentFile(String[] parts) {
        JsonObject event = parts.length == 3 ? event(Long.parseLong(parts[0])) : null;
        if (event == null || !event.get("locale").getAsString().equals(parts[1])) {
            return status(404);
        }
        if (parts[2].equals("EventSettings.json")) {
            JsonObject settings = event.getAsJsonObject("settings").deepCopy();
            if (!settings.has("settings")) {
                settings.add("settings", new JsonObject());
            }
            settings.getAsJsonObject("settings").addProperty("authorizationToken",
                    encrypt(event.get("apiToken").getAsString(), event.get("id").getAsLong()));
            return json(settings);
        }
        JsonObject content = event.getAsJsonObject("content");
        return content.has(parts[2]) ? json(content.get(parts[2])) : status(404);
    }

    private JsonObject eventByToken(RecordedRequest request) {
        String token = request.getHeader("X-API-Token");
        for (JsonElement event : data.getAsJsonArray("events")) {
            if (event.getAsJsonObject().get("apiToken").getAsString().equals(token)) {
                return event.getAsJsonObject();
            }
        }
        return null;
    }

    /** Attendees of the token's event changed after "since", paged by count and offset. */
    private MockResponse attendees(RecordedRequest request, HttpUrl url) {
        JsonObject event = eventByToken(request);
        if (event == null || event.get("id").getAsLong() != Long.parseLong(url.queryParameter("eventId"))) {
            return status(401);
        }
        Instant since = Instant.parse(url.queryParameter("since") + "Z");
        List<JsonElement> changed = new ArrayList<>();
        for (JsonElement attendee : event.getAsJsonArray("attendees")) {
            if (Instant.parse(attendee.getAsJsonObject().get("updatedAt").getAsString()).isAfter(since)) {
                changed.add(attendee);
            }
        }
        int offset = url.queryParameter("offset") == null ? 0 : Integer.parseInt(url.queryParameter("offset"));
        int count = url.queryParameter("count") == null ? changed.size() : Integer.parseInt(url.queryParameter("count"));
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(changed.size(), offset + count); i++) {
            page.add(changed.get(i));
        }
        return json(page);
    }

    private JsonObject profileByToken(String token) {
        for (JsonElement profile : data.getAsJsonArray("profiles")) {
            if (profile.getAsJsonObject().get("token").getAsString().equals(token)) {
                return profile.getAsJsonObject();
            }
        }
        return null;
    }

    /** The device that signs in with a profile's token: kept in the profile's "devices". */
    private MockResponse changeOwner(RecordedRequest request) {
        JsonObject profile = profileByToken(request.getHeader("Authorization"));
        if (profile == null) {
            return status(401);
        }
        if (!profile.has("devices")) {
            profile.add("devices", new JsonArray());
        }
        profile.getAsJsonArray("devices").add(body(request).get("applicationId"));
        return status(200);
    }

    /**
     * The signed-in profile's changes: the changed fields (PUT profile), the avatar (PUT and
     * DELETE profile/avatar), withdrawal (PUT profile/withdraw) and notification settings.
     */
    private MockResponse profileChange(String route, JsonObject profile, RecordedRequest request) {
        JsonObject fields = profile.getAsJsonObject("profile");
        switch (route) {
            case "PUT /api/mobile/profile":
                for (Map.Entry<String, JsonElement> change : body(request).entrySet()) {
                    fields.add(change.getKey(), change.getValue());
                }
                return json(fields);
            case "PUT /api/mobile/profile/avatar":
                byte[] image = imagePart(request);
                if (image == null) {
                    return status(400);
                }
                String name = "avatar-" + fields.get("id").getAsString() + "-" + requests.size() + ".png";
                images.put(name, image);
                fields.addProperty("imageUrl", url() + "images/" + name);
                JsonObject answer = new JsonObject();
                answer.add("imageUrl", fields.get("imageUrl"));
                return json(answer);
            case "DELETE /api/mobile/profile/avatar":
                fields.remove("imageUrl");
                return status(200);
            case "PUT /api/mobile/profile/withdraw":
                profile.addProperty("withdrawn", true);
                return status(200);
            case "GET /api/mobile/profile/notificationSettings":
                return json(profile.has("notificationSettings") ? profile.get("notificationSettings") : new JsonObject());
            case "PUT /api/mobile/profile/notificationSettings":
                profile.add("notificationSettings", body(request));
                return status(200);
            default:
                return status(404);
        }
    }

    /** The bytes of the multipart part named "image", or null. */
    private static byte[] imagePart(RecordedRequest request) {
        String type = request.getHeader("Content-Type");
        if (type == null || !type.startsWith("multipart/") || !type.contains("boundary=")) {
            return null;
        }
        // The boundary is everything after "boundary=" in the header, taken as it stands. RFC 2046
        // allows the value to be quoted and to be followed by further parameters. In either case
        // the string built here does not occur in the body, so the split below leaves the whole
        // body as one piece, parsed as if it were a single part.
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        String body = request.getBody().clone().readString(StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd > 0 && part.substring(0, headersEnd).contains("name=\"image\"")) {
                String content = part.substring(headersEnd + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                return content.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }

    /** The profile's meetings, as "items". */
    private MockResponse meetings(JsonObject profile) {
        JsonObject answer = new JsonObject();
        answer.add("items", profile.has("meetings") ? profile.get("meetings") : new JsonArray());
        return json(answer);
    }

    /** A PIN login: the profile with this event and PIN, else 401. */
    private MockResponse auth(JsonObject request) {
        for (JsonElement element : data.getAsJsonArray("profiles")) {
            JsonObject profile = element.getAsJsonObject();
            if (profile.get("eventId").getAsLong() == request.get("eventId").getAsLong()
                    && profile.has("pin") && profile.get("pin").getAsString().equals(request.get("pin").getAsString())) {
                JsonObject answer = new JsonObject();
                answer.add("id", profile.getAsJsonObject("profile").get("id"));
                answer.add("token", profile.get("token"));
                answer.addProperty("status", "registered");
                return json(answer);
            }
        }
        return status(401);
    }

    /** The PINs sent so far, oldest first: {eventId, attendeeId, contact, pin}. */
    public JsonArray sentPins() {
        if (!data.has("sentPins")) {
            data.add("sentPins", new JsonArray());
        }
        return data.getAsJsonArray("sentPins");
    }

    /** The last PIN sent to the attendee of this event, or null. */
    public String lastPin(long eventId, long attendeeId) {
        synchronized (data) {
            String pin = null;
            for (JsonElement element : sentPins()) {
                JsonObject sent = element.getAsJsonObject();
                if (sent.get("eventId").getAsLong() == eventId && sent.get("attendeeId").getAsLong() == attendeeId) {
                    pin = sent.get("pin").getAsString();
                }
            }
            return pin;
        }
    }

    /**
     * Registration and its sign-ins. A profile's "status" (registered, premoderation, declined,
     * removed) decides whether it gets a PIN; new registrations get the event's
     * "registrationStatus" (registered when unset). A PIN goes to the profile's phone, else its
     * e-mail, and is recorded in {@link #sentPins()}. A social sign-in needs a profile whose
     * "social" list holds the network's type and user id, else 403.
     */
    private MockResponse registration(String route, RecordedRequest request, HttpUrl url) {
        if (route.equals("GET /api/mobile/auth/quickStart")) {
            JsonObject owner = profileByToken(request.getHeader("Authorization"));
            long attendeeId = Long.parseLong(url.queryParameter("attendeeId"));
            return owner == null || profileId(owner) != attendeeId ? status(401) : json(owner.get("profile"));
        }
        JsonObject body = body(request);
        long eventId = body.get("eventId").getAsLong();
        if (route.equals("POST /api/mobile/auth/search")) {
            String search = body.get("search").getAsString().trim().toLowerCase();
            JsonArray found = new JsonArray();
            for (JsonObject profile : profilesOf(eventId)) {
                JsonObject person = profile.getAsJsonObject("profile");
                if (person.has("lastName") && person.get("lastName").getAsString().toLowerCase().startsWith(search)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", String.valueOf(profileId(profile)));
                    item.add("firstName", person.get("firstName"));
                    item.add("lastName", person.get("lastName"));
                    item.add("imageUrl", person.get("imageUrl"));
                    item.addProperty("role", profile.has("role") ? profile.get("role").getAsString() : "attendee");
                    String contact = contact(profile);
                    item.addProperty("contactType", contact == null ? "none" : person.has("phone") ? "phone" : "email");
                    item.addProperty("contact", contact);
                    found.add(item);
                }
            }
            return json(found);
        } else if (route.equals("POST /api/mobile/auth/sendPin")) {
            JsonObject profile = profileOf(eventId, body.get("attendeeId").getAsLong());
            if (profile == null) {
                return status(404);
            }
            String status = profileStatus(profile);
            if (status.equals("registered")) {
                sendPin(profile);
                status = "sent";
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("status", status);
            return json(answer);
        } else if (route.equals("POST /api/mobile/auth/register")) {
            JsonObject profile = body.has("attendeeId") && !body.get("attendeeId").isJsonNull()
                    ? profileOf(eventId, body.get("attendeeId").getAsLong()) : null;
            if (profile == null) {
                long id = 2000 + data.getAsJsonArray("profiles").size();
                profile = new JsonObject();
                profile.addProperty("eventId", eventId);
                profile.addProperty("token", "profile-" + id + "-token");
                JsonObject event = event(eventId);
                profile.addProperty("status", event != null && event.has("registrationStatus")
                        ? event.get("registrationStatus").getAsString() : "registered");
                JsonObject person = new JsonObject();
                person.addProperty("id", id);
                person.add("firstName", body.get("firstName"));
                person.add("lastName", body.get("lastName"));
                profile.add("profile", person);
                data.getAsJsonArray("profiles").add(profile);
            }
            for (String contact : new String[]{"phone", "email"}) {
                if (body.has(contact) && !body.get(contact).isJsonNull()) {
                    profile.getAsJsonObject("profile").add(contact, body.get(contact));
                }
            }
            String status = profileStatus(profile);
            if (status.equals("registered")) {
                sendPin(profile);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("attendeeId", String.valueOf(profileId(profile)));
            answer.addProperty("status", status);
            return json(answer);
        } else if (route.equals("POST /api/mobile/auth/social")) {
            for (JsonObject profile : profilesOf(eventId)) {
                for (JsonElement social : profile.has("social") ? profile.getAsJsonArray("social") : new JsonArray()) {
                    if (social.getAsJsonObject().get("type").equals(body.get("type"))
                            && social.getAsJsonObject().get("userId").equals(body.get("userId"))) {
                        return signedIn(profile);
                    }
                }
            }
            return status(403);
        } else if (route.equals("POST /api/mobile/auth/quickStart")) {
            JsonObject owner = profileByToken(request.getHeader("Authorization"));
            long attendeeId = body.get("attendeeId").getAsLong();
            if (owner == null || profileId(owner) != attendeeId) {
                return status(401);
            }
            JsonObject profile = profileOf(eventId, attendeeId);
            if (profile == null) {
                profile = owner.deepCopy();
                profile.addProperty("eventId", eventId);
                profile.addProperty("token", "profile-" + attendeeId + "-event-" + eventId + "-token");
                profile.remove("pin");
                data.getAsJsonArray("profiles").add(profile);
            }
            return signedIn(profile);
        }
        return status(404);
    }

    private List<JsonObject> profilesOf(long eventId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("profiles")) {
            if (element.getAsJsonObject().get("eventId").getAsLong() == eventId) {
                found.add(element.getAsJsonObject());
            }
        }
        return found;
    }

    private JsonObject profileOf(long eventId, long attendeeId) {
        for (JsonObject profile : profilesOf(eventId)) {
            if (profileId(profile) == attendeeId) {
                return profile;
            }
        }
        return null;
    }

    private static long profileId(JsonObject profile) {
        return profile.getAsJsonObject("profile").get("id").getAsLong();
    }

    private static String profileStatus(JsonObject profile) {
        return profile.has("status") ? profile.get("status").getAsString() : "registered";
    }

    private static String contact(JsonObject profile) {
        JsonObject person = profile.getAsJsonObject("profile");
        return person.has("phone") ? person.get("phone").getAsString()
                : person.has("email") ? person.get("email").getAsString() : null;
    }

    /** A new six-digit PIN for the profile: the one the PIN login then accepts. */
    private void sendPin(JsonObject profile) {
        String pin = String.format("%06d", new SecureRandom().nextInt(1_000_000));
        profile.addProperty("pin", pin);
        JsonObject sent = new JsonObject();
        sent.add("eventId", profile.get("eventId"));
        sent.addProperty("attendeeId", profileId(profile));
        sent.addProperty("contact", contact(profile));
        sent.addProperty("pin", pin);
        sentPins().add(sent);
    }

    /** The answer of a sign-in: the profile's id, token and registration status. */
    private MockResponse signedIn(JsonObject profile) {
        JsonObject answer = new JsonObject();
        answer.addProperty("id", profileId(profile));
        answer.add("token", profile.get("token"));
        answer.addProperty("status", profileStatus(profile));
        return json(answer);
    }

    /** Question or like creations and deletions: rows are added to or marked deleted in the table. */
    private MockResponse operations(RecordedRequest request, String tableName, String kind) {
        JsonObject body = body(request);
        JsonObject profile = profileByToken(request.getHeader("Authorization"));
        JsonArray table = table(tableName);
        JsonArray created = new JsonArray();
        for (JsonElement element : body.getAsJsonArray("create")) {
            JsonObject create = element.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("id", UUID.randomUUID().toString());
            row.add("eventid", create.get("eventId"));
            row.add("sessionid", create.get("sessionId"));
            row.add("applicationid", create.get("applicationId"));
            JsonElement attendee = profile == null ? JsonNull.INSTANCE : profile.getAsJsonObject("profile").get("id");
            if (kind.equals("question")) {
                row.add("AttendeeId", attendee);
                row.add("question", create.get("text"));
                row.add("anonymous", create.get("anonymous"));
                row.addProperty("timestamp", now());
            } else {
                row.add("attendeeid", attendee);
                row.add("questionid", create.get("questionId"));
            }
            row.addProperty("__createdAt", now());
            row.addProperty("__updatedAt", now());
            row.addProperty("__deleted", false);
            table.add(row);
            JsonObject result = new JsonObject();
            result.add("id", row.get("id"));
            result.add("timestamp", row.get("__createdAt"));
            result.addProperty("status", kind.equals("question") && premoderated(create) ? "premoderation" : "success");
            created.add(result);
        }
        JsonArray deleted = new JsonArray();
        for (JsonElement element : body.getAsJsonArray("delete")) {
            String id = element.getAsJsonObject().get("id").getAsString();
            JsonObject result = new JsonObject();
            result.addProperty("id", id);
            result.addProperty("status", "error");
            for (JsonElement row : table) {
                if (row.getAsJsonObject().get("id").getAsString().equals(id)) {
                    row.getAsJsonObject().addProperty("__deleted", true);
                    row.getAsJsonObject().addProperty("__updatedAt", now());
                    result.addProperty("status", "success");
                }
            }
            deleted.add(result);
        }
        JsonObject answer = new JsonObject();
        answer.add("create", created);
        answer.add("delete", deleted);
        return json(answer);
    }

    private boolean premoderated(JsonObject create) {
        JsonObject event = event(create.get("eventId").getAsLong());
        JsonObject settings = event == null ? null : event.getAsJsonObject("settings").getAsJsonObject("settings");
        JsonObject questions = settings == null ? null : settings.getAsJsonObject("questions");
        return questions != null && questions.has("premoderation") && questions.get("premoderation").getAsBoolean();
    }

    /** An Azure table read: $filter (terms joined by "and"), $skip, $top, $inlinecount, deleted rows, system columns. */
    private MockResponse tableQuery(RecordedRequest request, String name, HttpUrl url) {
        if (!azureAppKey().equals(request.getHeader("X-ZUMO-APPLICATION"))) {
            return status(401);
        }
        String filter = url.queryParameter("$filter");
        boolean withDeleted = "true".equals(url.queryParameter("__includeDeleted"));
        List<JsonObject> matching = new ArrayList<>();
        for (JsonElement element : table(name)) {
            JsonObject row = element.getAsJsonObject();
            if ((withDeleted || !row.get("__deleted").getAsBoolean()) && matches(row, filter)) {
                matching.add(row);
            }
        }
        int skip = url.queryParameter("$skip") == null ? 0 : Integer.parseInt(url.queryParameter("$skip"));
        int top = url.queryParameter("$top") == null ? matching.size() : Integer.parseInt(url.queryParameter("$top"));
        String system = url.queryParameter("__systemproperties");
        JsonArray rows = new JsonArray();
        for (int i = skip; i < Math.min(matching.size(), skip + top); i++) {
            JsonObject row = matching.get(i).deepCopy();
            for (String key : new ArrayList<>(row.keySet())) {
                if (key.startsWith("__") && !"*".equals(system) && (system == null || !system.contains(key))) {
                    row.remove(key);
                }
            }
            rows.add(row);
        }
        if (!"allpages".equals(url.queryParameter("$inlinecount"))) {
            return json(rows);
        }
        JsonObject answer = new JsonObject();
        answer.add("results", rows);
        answer.addProperty("count", matching.size());
        return json(answer);
    }

    private static boolean matches(JsonObject row, String filter) {
        if (filter == null || filter.isEmpty()) {
            return true;
        }
        // Terms are split only on " and ". OData's or, not, parentheses and functions such as
        // substringof are not parsed. A term that does not break into at least three
        // space-separated parts (column, operator, literal) makes parts[2] throw, so the request
        // fails instead of being filtered.
        for (String term : filter.split(" and ")) {
            String[] parts = term.trim().split(" ", 3);
            JsonElement value = null;
            for (Map.Entry<String, JsonElement> column : row.entrySet()) {
                if (column.getKey().equalsIgnoreCase(parts[0])) {
                    value = column.getValue();
                }
            }
            int order = compare(value, parts[2]);
            // Only eq and gt are understood here. OData's other comparison operators (ne, lt, ge,
            // le) fall into the last branch, which makes the term false, so no row matches such a
            // filter at all.
            if (parts[1].equals("eq") ? order != 0 : parts[1].equals("gt") ? order <= 0 : true) {
                return false;
            }
        }
        return true;
    }

    /** Compares a row value with an OData literal: datetime'...', 'text', a number or true/false. */
    private static int compare(JsonElement value, String literal) {
        if (value == null || value.isJsonNull()) {
            return literal.equals("null") ? 0 : -1;
        }
        if (literal.startsWith("datetime'")) {
            return Instant.parse(value.getAsString()).compareTo(Instant.parse(literal.substring(9, literal.length() - 1)));
        }
        if (literal.startsWith("'")) {
            return value.getAsString().compareTo(literal.substring(1, literal.length() - 1).replace("''", "'"));
        }
        if (literal.equals("true") || literal.equals("false")) {
            return Boolean.compare(value.getAsBoolean(), Boolean.parseBoolean(literal));
        }
        // OData numeric literals may carry a type suffix, such as 5L or 1.5M. new BigDecimal
        // rejects those with a NumberFormatException, so a filter using one fails the request
        // here.
        return value.getAsBigDecimal().compareTo(new BigDecimal(literal));
    }

    /** The stored favourites ("favorites" in the data), created when missing. */
    public JsonArray favorites() {
        if (!data.has("favorites")) {
            data.add("favorites", new JsonArray());
        }
        return data.getAsJsonArray("favorites");
    }

    /** The signed-in profile's favourites changed at or after "since": kept ones as "create", removed ones as "delete". */
    private MockResponse favorites(RecordedRequest request, HttpUrl url) {
        JsonObject profile = profileByToken(request.getHeader("Authorization"));
        if (profile == null) {
            return status(401);
        }
        Instant since = Instant.parse(url.queryParameter("since") + "Z");
        JsonArray created = new JsonArray();
        JsonArray deleted = new JsonArray();
        for (JsonElement element : favorites()) {
            JsonObject row = element.getAsJsonObject();
            if (row.get("attendeeId").equals(profile.getAsJsonObject("profile").get("id"))
                    && !Instant.parse(row.get("updatedAt").getAsString()).isBefore(since)) {
                (row.get("deleted").getAsBoolean() ? deleted : created).add(favoriteResult(row));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("create", created);
        answer.add("delete", deleted);
        return json(answer);
    }

    /** Favourites added and removed: additions are kept with a new id, removals marked deleted. */
    private MockResponse updateFavorites(RecordedRequest request) {
        JsonObject body = body(request);
        JsonObject profile = profileByToken(request.getHeader("Authorization"));
        JsonArray created = new JsonArray();
        for (JsonElement element : body.getAsJsonArray("create")) {
            JsonObject create = element.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("id", UUID.randomUUID().toString());
            row.add("eventId", create.get("eventId"));
            row.add("entityId", create.get("entityId"));
            row.add("type", create.get("type"));
            row.add("applicationId", create.get("applicationId"));
            row.add("attendeeId", profile == null ? JsonNull.INSTANCE : profile.getAsJsonObject("profile").get("id"));
            row.addProperty("updatedAt", now());
            row.addProperty("deleted", false);
            favorites().add(row);
            created.add(favoriteResult(row));
        }
        JsonArray deleted = new JsonArray();
        for (JsonElement element : body.getAsJsonArray("delete")) {
            String id = element.getAsJsonObject().get("id").getAsString();
            for (JsonElement row : favorites()) {
                if (row.getAsJsonObject().get("id").getAsString().equals(id)) {
                    row.getAsJsonObject().addProperty("deleted", true);
                    row.getAsJsonObject().addProperty("updatedAt", now());
                    deleted.add(favoriteResult(row.getAsJsonObject()));
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("create", created);
        answer.add("delete", deleted);
        return json(answer);
    }

    private static JsonObject favoriteResult(JsonObject row) {
        JsonObject result = new JsonObject();
        result.add("id", row.get("id"));
        result.add("updatedAt", row.get("updatedAt"));
        result.add("entityId", row.get("entityId"));
        result.add("type", row.get("type"));
        return result;
    }

    /** The event's surveys ("surveys" of the event in the data) changed after "since". */
    private MockResponse surveys(HttpUrl url) {
        JsonObject event = event(Long.parseLong(url.queryParameter("eventId")));
        if (event == null) {
            return status(404);
        }
        Instant since = Instant.parse(url.queryParameter("since") + "Z");
        JsonArray answer = new JsonArray();
        for (JsonElement element : event.has("surveys") ? event.getAsJsonArray("surveys") : new JsonArray()) {
            if (Instant.parse(element.getAsJsonObject().get("updatedDate").getAsString()).isAfter(since)) {
                answer.add(element);
            }
        }
        JsonObject surveys = new JsonObject();
        surveys.add("surveys", answer);
        return json(surveys);
    }
}
