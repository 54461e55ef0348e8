/*
 * Builds the Api through ApiFactory against a fresh StandInServer for every test. Each test checks
 * both what the app parsed and what it sent: paths, query parameters and headers as the server
 * recorded them. Rx work runs on the trampoline scheduler, so blockingGet and test() see results
 * on the calling thread. tearDown stops the server, and one test stops it early to see a dead
 * server turn into the app's network exception.
 */
package com.allenex.eventicious.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.allenex.eventicious.AesUtilsKt;
import com.allenex.eventicious.Color;
import com.allenex.eventicious.DefaultCipherSettings;
import com.allenex.eventicious.api.azure.AzureApiSettings;
import com.allenex.eventicious.api.azure.entities.Question;
import com.allenex.eventicious.api.common.entities.Theme;
import com.allenex.eventicious.api.content.entities.AttendeesComponent;
import com.allenex.eventicious.api.content.entities.ChatComponent;
import com.allenex.eventicious.api.content.entities.EventComponent;
import com.allenex.eventicious.api.content.entities.EventComponentsKt;
import com.allenex.eventicious.api.content.entities.EventSettings;
import com.allenex.eventicious.api.content.entities.EventSettingsKt;
import com.allenex.eventicious.api.content.entities.MeetingsComponent;
import com.allenex.eventicious.api.content.entities.ProfileComponent;
import com.allenex.eventicious.api.content.entities.Schedule;
import com.allenex.eventicious.api.content.entities.ScheduleComponent;
import com.allenex.eventicious.api.content.entities.SpeakersComponent;
import com.allenex.eventicious.api.exception.ApiException;
import com.allenex.eventicious.api.exception.ApiExceptionKt;
import com.allenex.eventicious.api.exception.NetworkException;
import com.allenex.eventicious.api.exception.UnauthorizedException;
import com.allenex.eventicious.api.mobile.ApiConfig;
import com.allenex.eventicious.api.mobile.entities.Attendee;
import com.allenex.eventicious.api.mobile.entities.Event;
import com.allenex.eventicious.api.mobile.entities.EventContentInfo;
import com.allenex.eventicious.api.mobile.entities.operations.QuestionRequestCreate;
import com.allenex.eventicious.api.mobile.entities.operations.QuestionRequestDelete;
import com.allenex.eventicious.api.mobile.entities.operations.QuestionResponseCreate;
import com.allenex.eventicious.api.mobile.entities.operations.QuestionsRequest;
import com.allenex.eventicious.api.mobile.entities.operations.QuestionsResponse;
import com.allenex.eventicious.utils.CipherKeys;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.GeneralSecurityException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;
import standin.StandInServer;

/** The REST and Azure clients that ApiFactory builds, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {

    private StandInServer server;
    private Api api;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // Version, scheme, host, a null fourth argument and port, in the order ApiConfig takes
        // them. The time URL is set separately below.
        ApiConfig config = new ApiConfig("6.3", "http", server.host(), null, server.port());
        config.setTimeUrl(server.url());
        config.setToken("en-US");
        // This api key is what the contentUrl request must carry in its Authorization header, as
        // checked below.
        config.setApiKey("profile-1001-token");
        // The key is static, so every test sets it again from its own server before anything is
        // decrypted.
        CipherKeys.KEY = server.cipherKey();
        // The two table names the question calls use, and 2 as the page size, which the $skip/$top
        // pairs below show.
        AzureApiSettings azure = new AzureApiSettings("http", server.host() + ":" + server.port(),
                server.azureAppKey(), "Question", "QuestionLike", 2);
        // trampoline runs scheduled work on the calling thread, in order. The last argument is
        // left null.
        api = ApiFactory.create(config, azure, Schedulers.trampoline(), null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Instant.parse takes the ISO-8601 UTC form with a trailing Z.
     */
    private static Date at(String instant) {
        return new Date(Instant.parse(instant).toEpochMilli());
    }

    @Test
    public void eventsAreFetchedAndParsed() {
        // The multi-event id and the image density both come back in the query parameters checked
        // below.
        List<Event> events = api.getEventData().getEvents(4917L, "en-US", "xhdpi").blockingGet();

        assertEquals(3, events.size());
        Event forum = events.get(0);
        assertEquals("17", forum.getKey());
        assertEquals("Spring Tech Forum", forum.getTitle());
        // The event colour is parsed with full alpha in the top byte.
        assertEquals(new Color(0xFF0069A0), forum.getColor());
        assertEquals(at("2020-04-14T07:00:00Z"), forum.getStartTime());
        assertEquals(Event.ReadyState.READY, forum.getReadyState());
        assertEquals(Theme.DARK, events.get(1).getTheme());
        // a private event is listed without its id
        assertNull(events.get(2).getKey());

        // requests filters the server's record by path, and get(0) is the first matching call.
        HttpUrl url = server.requests("/api/mobile/multievent/v2").get(0).getRequestUrl();
        assertEquals("4917", url.queryParameter("multiEventId"));
        assertEquals("xhdpi", url.queryParameter("image"));
    }

    @Test
    public void contentFilesComeFromTheContentUrlWithoutAuthorization() {
        // The content path from the first call feeds the settings and schedule calls, so the three
        // must run in this order.
        EventContentInfo info = api.getEventData().getEventContentInfo(17L, "en-US").blockingGet();
        EventSettings settings = api.getEventData().getEventSettings(info.getContentPath()).blockingGet();
        Schedule schedule = api.getEventData().getSchedule(info.getContentPath()).blockingGet();

        List<Class<?>> types = new ArrayList<>();
        // The expected list fixes both the component types and the order in which the settings
        // list them.
        for (EventComponent component : settings.getComponents()) types.add(component.getClass());
        assertEquals(Arrays.asList(ScheduleComponent.class, SpeakersComponent.class, AttendeesComponent.class,
                ProfileComponent.class, MeetingsComponent.class, ChatComponent.class), types);
        assertTrue(EventComponentsKt.hasMeetingsComponent(settings.getComponents()));
        // The chat component is expected to be present, and its group ids come back as longs.
        assertEquals(Collections.singletonList(1L), EventComponentsKt.findChatComponent(settings.getComponents()).getGroups());
        assertEquals(Theme.LIGHT, EventSettingsKt.resolveTheme(settings));
        // menuColorOf gives the colour as an int, so the expected literal includes its alpha byte
        // to compare equal.
        assertEquals(0xFF0D3B66, EventSettingsKt.menuColorOf(settings));
        // Index 2 is the third session. Its speaker ids keep the order the file gives.
        assertEquals(Arrays.asList(501L, 502L), schedule.getSessions().get(2).getSpeakerIds());

        // The contentUrl call goes to the API path with the app version as a query parameter and
        // the api key as Authorization.
        RecordedRequest contentUrl = server.requests("/api/events/contentUrl/17").get(0);
        assertEquals("6.3", contentUrl.getRequestUrl().queryParameter("version"));
        assertEquals("profile-1001-token", contentUrl.getHeader("Authorization"));
        RecordedRequest file = server.requests("/content/17/en-US/EventSettings.json").get(0);
        // The Host header names the content host and port, so the file was fetched from the
        // address the contentUrl reply gave, not from the API host.
        assertEquals(server.contentHost() + ":" + server.port(), file.getHeader("Host"));
        // Content files carry neither the api key nor X-Base-URL, only the language header.
        assertNull(file.getHeader("X-Base-URL"));
        assertNull(file.getHeader("Authorization"));
        assertEquals("en-US", file.getHeader("Accept-Language"));
    }

    @Test
    public void eventTokenDecryptsForItsEventAndOpensTheAttendeePages() throws Exception {
        String info = api.getEventData().getEventContentInfo(17L, "en-US").blockingGet().getContentPath();
        // The event settings carry the event's API token encrypted. The event id is the last
        // argument to decryptBase64.
        String encrypted = api.getEventData().getEventSettings(info).blockingGet().getSettings().getAuthorizationToken();

        String token = AesUtilsKt.decryptBase64(encrypted, CipherKeys.KEY, DefaultCipherSettings.DEFAULT, "17");
        assertEquals("event-17-api-token", token);
        // With another event id the result must differ or the decryption must throw. Either
        // outcome passes.
        try {
            assertNotEquals(token, AesUtilsKt.decryptBase64(encrypted, CipherKeys.KEY, DefaultCipherSettings.DEFAULT, "18"));
        } catch (GeneralSecurityException expected) {
            // another event's key mostly fails on the padding
        }

        // Asks with the decrypted token, event id, language and a since date. The server answers
        // in pages.
        List<Attendee> attendees = api.getAttendeeSource()
                .getAttendees(token, 17L, "en-US", at("2020-03-01T12:00:00Z")).blockingGet();
        List<Long> ids = new ArrayList<>();
        for (Attendee attendee : attendees) ids.add(attendee.getAttendeeId());
        // Ids from both pages, in page order.
        assertEquals(Arrays.asList(502L, 1001L), ids);

        List<RecordedRequest> pages = server.requests("/api/mobile/attendees");
        // Two page requests were made, and the second asks from offset 500.
        assertEquals(2, pages.size());
        assertEquals("500", pages.get(1).getRequestUrl().queryParameter("offset"));
        // The since date is sent as UTC wall time to the millisecond, with no zone suffix.
        assertEquals("2020-03-01T12:00:00.000", pages.get(0).getRequestUrl().queryParameter("since"));
        // The event token travels in the X-API-Token header.
        assertEquals(token, pages.get(0).getHeader("X-API-Token"));

        // A token the server does not know must end in an error that isUnauthorized accepts. new
        // Date(0) asks from the epoch.
        api.getAttendeeSource().getAttendees("forged", 17L, "en-US", new Date(0)).test()
                .assertError(e -> ApiExceptionKt.isUnauthorized(e));
    }

    @Test
    public void errorsArriveAsTheAppsExceptions() throws Exception {
        // A wrong PIN must end as UnauthorizedException, an ApiException that carries the server's
        // 401 code.
        api.getPrefs().authWithPin(17L, "0000").test()
                .assertError(e -> e instanceof UnauthorizedException && ((ApiException) e).getCode() == 401);
        // The right PIN returns the same profile token that the config uses as its api key.
        assertEquals("profile-1001-token", api.getPrefs().authWithPin(17L, "171717").blockingGet().getToken());

        server.shutdown();
        // With the server gone the connection fails, and that must surface as NetworkException.
        api.getServerTime().getServerTime().test().assertError(NetworkException.class);
    }

    @Test
    public void serverTimeComesFromTheTimeHostInSeconds() {
        // The server's clock is set 123 ms past a whole second.
        server.setTime(new Date(1_586_851_200_123L));

        // The reply carries whole seconds, so the 123 ms are lost and the result is that whole
        // second.
        assertEquals(new Date(1_586_851_200_000L), api.getServerTime().getServerTime().blockingGet());
        // Exactly one request reached the time path.
        assertEquals(1, server.requests("/api/GetUTCTime").size());
    }

    @Test
    public void postedQuestionsAreReadBackInPagesFromTheAzureTable() {
        QuestionApi questions = api.getSyncApi();
        // The server clock stamps the posted questions. The since query at the end depends on this
        // stamp.
        server.setTime(at("2020-04-14T08:00:00Z"));
        // Two creates in one request and an empty delete list.
        QuestionsResponse posted = questions.postQuestions(new QuestionsRequest(Arrays.asList(
                new QuestionRequestCreate(17L, 102L, "device-1", "How are conflicts resolved?", false),
                new QuestionRequestCreate(17L, 102L, "device-1", "Which database?", true)),
                Collections.emptyList())).blockingGet();
        // Only the first create's status is checked. The second create's id is used for the delete
        // below.
        assertEquals(QuestionResponseCreate.Status.SUCCESS, posted.getCreates().get(0).getStatus());

        // Since 0 reads every question of the event.
        List<Question> all = questions.getQuestions(17L, 0L).blockingGet();
        TreeSet<String> texts = new TreeSet<>();
        for (Question question : all) texts.add(question.getText() + "/" + question.getAttendeeId());
        // Compared as a set of text and attendee pairs, so order does not matter. Both posted
        // questions and one the server already held come back.
        assertEquals(new TreeSet<>(Arrays.asList("How are conflicts resolved?/1001", "Which database?/1001",
                "Will the slides be shared?/502")), texts);
        List<RecordedRequest> reads = server.requests("/tables/Question");
        // Three reads: one count query, then two pages.
        assertEquals(3, reads.size());
        // The first read asks the table for the total count with $inlinecount=allpages.
        assertEquals("allpages", reads.get(0).getRequestUrl().queryParameter("$inlinecount"));
        // Page reads carry the Azure app key header.
        assertEquals(server.azureAppKey(), reads.get(1).getHeader("X-ZUMO-APPLICATION"));
        TreeSet<String> pages = new TreeSet<>();
        for (RecordedRequest read : reads.subList(1, 3)) {
            pages.add(read.getRequestUrl().queryParameter("$skip") + "+" + read.getRequestUrl().queryParameter("$top"));
        }
        // Three questions at two per page give pages starting at 0 and 2. Comparing them as a set
        // makes the order of the two page reads irrelevant.
        assertEquals(new TreeSet<>(Arrays.asList("0+2", "2+2")), pages);

        // Moving the clock forward stamps the delete after the posts, so a since between the two
        // stamps sees only the delete.
        server.setTime(at("2020-04-14T09:00:00Z"));
        String deletedId = posted.getCreates().get(1).getId();
        questions.postQuestions(new QuestionsRequest(Collections.emptyList(),
                Collections.singletonList(new QuestionRequestDelete(deletedId, "device-1")))).blockingGet();
        // The since value is in epoch milliseconds, half-way between the two stamps.
        List<Question> changed = questions.getQuestions(17L, at("2020-04-14T08:30:00Z").getTime()).blockingGet();
        // Only the deleted question changed after that point, and it comes back marked deleted
        // rather than left out.
        assertEquals(1, changed.size());
        assertEquals(deletedId, changed.get(0).getId());
        assertTrue(changed.get(0).isDeleted());
    }
}
