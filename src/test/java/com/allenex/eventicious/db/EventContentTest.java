/*
 * Stores one event's server content before each test: two locations, two tags, four sessions and a
 * profile, all parsed from JSON with Gson and mapped to entities. Everything except the locale is
 * written in a single executeBatch, so sessions, their tag relations, their slots, the tags and
 * the profile are all present when a test starts. The tests then read sessions through tag,
 * location and favorite queries, check how a favorite moves through its sync queue, and save extra
 * sessions to cover an empty colour and a day with no reports. The profile's acl holds 3, while
 * session 4 asks for permission 5, and the tag and schedule queries leave that session out.
 */
package com.allenex.eventicious.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.allenex.eventicious.api.content.entities.Location;
import com.allenex.eventicious.api.content.entities.Session;
import com.allenex.eventicious.api.content.entities.Tag;
import com.allenex.eventicious.api.mobile.entities.Profile;
import com.allenex.eventicious.db.entities.Badge;
import com.allenex.eventicious.db.entities.Favorite;
import com.allenex.eventicious.db.entities.Location2;
import com.allenex.eventicious.db.entities.Tag2;
import com.allenex.eventicious.mapping.EntityFactoryKt;
import com.allenex.eventicious.mapping.LocationMappingKt;
import com.allenex.eventicious.mapping.ProfileEntitiesKt;
import com.allenex.eventicious.mapping.SessionMapperKt;
import com.allenex.eventicious.mapping.TagMapper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * An event's content as the server sends it, mapped, stored through the event database and read
 * back through the session queries the schedule screens use.
 */
@RunWith(RobolectricTestRunner.class)
public class EventContentTest {

    /**
     * Event id passed to every mapping call and query in these tests.
     */
    private static final long EVENT = 7;
    /**
     * Device id that favorites are stored and read under.
     */
    private static final String DEVICE = "device-1";

    /**
     * Hall B has no Position, so the mapping also handles a location without one.
     */
    private static final String LOCATIONS = "[{\"Id\":100,\"Name\":\"Hall A\",\"Position\":1},{\"Id\":101,\"Name\":\"Hall B\"}]";
    /**
     * Tag 10 carries a colour and tag 11 has none; both have visibilityFlag 1.
     */
    private static final String TAGS = "[{\"id\":10,\"name\":\"AI\",\"color\":\"#FF0000FF\",\"visibilityFlag\":1},"
            + "{\"id\":11,\"name\":\"Web\",\"visibilityFlag\":1}]";
    /**
     * Keynote (tag 10, Hall A), Workshop (tag 11, Hall B), Lunch (Style 1, untagged, Hall A) and
     * Board dinner (tag 10, Hall A, ACL permission 5). Each StartTimeUtc is three hours earlier
     * than its StartTime.
     */
    private static final String SESSIONS = "["
            + "{\"Id\":1,\"Title\":\"Keynote\",\"StartTime\":\"2020-05-01T09:00:00\",\"StartTimeUtc\":\"2020-05-01T06:00:00\","
            + "\"Style\":0,\"TagIds\":[10],\"LocationsIds\":[100]},"
            + "{\"Id\":2,\"Title\":\"Workshop\",\"StartTime\":\"2020-05-01T11:00:00\",\"StartTimeUtc\":\"2020-05-01T08:00:00\","
            + "\"Style\":0,\"TagIds\":[11],\"LocationsIds\":[101]},"
            + "{\"Id\":3,\"Title\":\"Lunch\",\"StartTime\":\"2020-05-01T13:00:00\",\"StartTimeUtc\":\"2020-05-01T10:00:00\","
            + "\"Style\":1,\"LocationsIds\":[100]},"
            + "{\"Id\":4,\"Title\":\"Board dinner\",\"StartTime\":\"2020-05-01T19:00:00\",\"StartTimeUtc\":\"2020-05-01T16:00:00\","
            + "\"Style\":0,\"TagIds\":[10],\"LocationsIds\":[100],\"ACL\":{\"Permissions\":[5]}}]";
    /**
     * The acl [3] lacks permission 5, so Board dinner is not for this profile.
     */
    private static final String PROFILE = "{\"id\":55,\"externalId\":9,\"firstName\":\"Anna\",\"acl\":[3]}";

    private EventDatabase db;

    @Before
    public void storeContent() {
        // A fresh database per test, so favorites set in one test never reach another.
        db = new EventDatabase(RuntimeEnvironment.getApplication());
        Gson gson = new Gson();
        List<Location> locations = gson.fromJson(LOCATIONS, new TypeToken<List<Location>>() {}.getType());
        List<Tag> tags = gson.fromJson(TAGS, new TypeToken<List<Tag>>() {}.getType());
        List<Session> sessions = gson.fromJson(SESSIONS, new TypeToken<List<Session>>() {}.getType());

        // The mapped locations feed both the sessions below and saveLocations, so both use the
        // same Location2 objects.
        Map<Long, Location2> locationMap = LocationMappingKt.toLocationMap(EVENT, "ru", locations);
        List<com.allenex.eventicious.db.entities.Session> entities = new ArrayList<>();
        for (Session session : sessions) {
            entities.add(SessionMapperKt.toSession(session, EVENT, "ru", Collections.emptyList(), locationMap.values()));
        }

        // The locale is saved first and on its own, before the content written for it.
        db.getContentInfo().saveCurrentLocale(EntityFactoryKt.createContentLocaleEntity(EVENT, "ru")).blockingAwait();
        // Runs the six Completables as one batch; blockingAwait returns once all of them have
        // finished.
        db.executeBatch(
                db.getLocationRepository().saveLocations(locationMap.values()),
                db.getProfileDao().saveTags(TagMapper.toTagMap(EVENT, "ru", tags).values()),
                db.getSessionRepository().saveSessions(entities),
                db.getSessionRepository().saveTagsRelations(SessionMapperKt.toReportItems(sessions)),
                db.getSessionRepository().saveRelations(SessionMapperKt.toSlots(EVENT, sessions)),
                db.getProfiles().save(ProfileEntitiesKt.toProfileEntity(gson.fromJson(PROFILE, Profile.class), EVENT))
        ).blockingAwait();
    }

    /**
     * Keeps query order, so the title lists below check ordering too.
     */
    private static List<String> titles(List<com.allenex.eventicious.db.entities.Session> sessions) {
        List<String> titles = new ArrayList<>();
        for (com.allenex.eventicious.db.entities.Session session : sessions) {
            titles.add(session.getTitle());
        }
        return titles;
    }

    @Test
    public void scheduleByTagKeepsEventsAndHidesOtherGroups() {
        // Asks for sessions tagged 10 (AI) only.
        List<com.allenex.eventicious.db.entities.Session> byTag = db.getSessionRepository()
                .sessionsByTags(EVENT, DEVICE, Collections.singletonList(10L)).blockingFirst();

        // the EVENT session has no tags and stays; the session of group 5 is not for this profile
        assertEquals(List.of("Keynote", "Lunch"), titles(byTag));
        // Keynote carries only its own tag, AI, not Web.
        List<Tag2> tags = byTag.get(0).getTags();
        assertEquals(1, tags.size());
        assertEquals("AI", tags.get(0).getName());
        // The location is read back as the hall's name resolved from LocationsIds, not as the id
        // 100.
        assertEquals(List.of("Hall A"), List.of(byTag.get(0).getLocation()));

        // Keynote and Lunch are at location 100; Board dinner is too, but the ACL keeps it out
        // here as well.
        assertEquals(List.of("Keynote", "Lunch"), titles(db.getSessionRepository().getSessions(EVENT, DEVICE, 100).blockingFirst()));
        // Three sessions in start order (9:00, 11:00, 13:00); Board dinner at 19:00 is the one
        // left out.
        assertEquals(List.of("Keynote", "Workshop", "Lunch"), titles(db.getSessionRepository().sessions(EVENT, DEVICE).blockingFirst()));
        assertEquals(1, db.getSessionRepository().countSessions(EVENT).blockingFirst().intValue());

        // the filter lists the default tag of untagged reports first, then the tags by name
        List<String> filter = new ArrayList<>();
        // Each tag comes back as a Badge and is flattened to "serverId:name" so id and name are
        // compared at once.
        for (Badge tag : db.getProfileDao().getTags(EVENT).blockingFirst()) {
            filter.add(tag.getServerId() + ":" + tag.getName());
        }
        assertEquals(List.of("-1:", "10:AI", "11:Web"), filter);
    }

    @Test
    public void favoritesAreMarkedAndQueuedForTheServer() {
        // Marks session 2, Workshop, as a favorite for DEVICE.
        db.getFavoriteDao().setFavorite(EVENT, 2, Favorite.EntityType.SESSION, DEVICE, true).blockingAwait();

        List<com.allenex.eventicious.db.entities.Session> favorites =
                db.getSessionRepository().getFavoriteSessions(EVENT, DEVICE).blockingFirst();
        assertEquals(List.of("Workshop"), titles(favorites));
        // Rows from the favorite query carry isFeatured set to true.
        assertTrue(favorites.get(0).isFeatured());
        // A favorite the server has not confirmed waits as a pending addition.
        assertEquals(1, db.getFavoriteDao().getPendingAdditions(EVENT, DEVICE).blockingGet().size());

        // once the server has it, removing it waits for the server's delete
        db.getFavoriteDao().saveSynced(EVENT, 2, Favorite.EntityType.SESSION, "fav-1", DEVICE, null).blockingAwait();
        // saveSynced records the server id "fav-1", and the addition is no longer pending.
        assertTrue(db.getFavoriteDao().getPendingAdditions(EVENT, DEVICE).blockingGet().isEmpty());
        // Unsetting a favorite the server knows does not delete the row; it is queued for removal
        // under its server id.
        db.getFavoriteDao().setFavorite(EVENT, 2, Favorite.EntityType.SESSION, DEVICE, false).blockingAwait();
        assertEquals("fav-1", db.getFavoriteDao().getPendingRemovals(EVENT, DEVICE).blockingGet().get(0).getId());
        // The session reads as not favorite while its removal is still queued, so the UI does not
        // wait for the server.
        assertFalse(db.getFavoriteDao().observeIsFavorite(EVENT, 2, Favorite.EntityType.SESSION, DEVICE).blockingFirst());
        assertTrue(db.getSessionRepository().getFavoriteSessions(EVENT, DEVICE).blockingFirst().isEmpty());

        // Deleting by server id, as after the server confirms, empties the removal queue.
        db.getFavoriteDao().deleteById("fav-1").blockingAwait();
        assertTrue(db.getFavoriteDao().getPendingRemovals(EVENT, DEVICE).blockingGet().isEmpty());
    }

    @Test
    public void aSessionServedWithAnEmptyColourIsStoredAndListed() {
        // Colour is sent as an empty string; Panel is Style 1 with no tags and no locations.
        List<Session> served = new Gson().fromJson("[{\"Id\":5,\"Title\":\"Panel\",\"Color\":\"\","
                + "\"StartTime\":\"2020-05-01T15:00:00\",\"StartTimeUtc\":\"2020-05-01T12:00:00\",\"Style\":1}]",
                new TypeToken<List<Session>>() {}.getType());
        // The session and its slot are saved together; no tag relations are written for it.
        db.executeBatch(
                db.getSessionRepository().saveSessions(Collections.singletonList(
                        SessionMapperKt.toSession(served.get(0), EVENT, "ru", Collections.emptyList(), Collections.emptyList()))),
                db.getSessionRepository().saveRelations(SessionMapperKt.toSlots(EVENT, served))).blockingAwait();

        // Panel, at 15:00, follows Lunch; the list shows the empty colour neither drops the
        // session nor makes the query fail.
        assertEquals(List.of("Keynote", "Workshop", "Lunch", "Panel"), titles(db.getSessionRepository().sessions(EVENT, DEVICE).blockingFirst()));
    }

    @Test
    public void aSecondDayWithoutReportsGivesNoFirstReportTimeAndNoError() {
        // The only session on the second day is Style 1, with no tags or locations.
        List<Session> served = new Gson().fromJson("[{\"Id\":6,\"Title\":\"Excursion\","
                + "\"StartTime\":\"2020-05-02T10:00:00\",\"StartTimeUtc\":\"2020-05-02T07:00:00\",\"Style\":1}]",
                new TypeToken<List<Session>>() {}.getType());
        db.getSessionRepository().saveSessions(Collections.singletonList(
                SessionMapperKt.toSession(served.get(0), EVENT, "ru", Collections.emptyList(), Collections.emptyList()))).blockingAwait();

        // the reminder of the meetings waits on this time of the second day
        db.getSessionRepository().observeFirstReportTimeFor(EVENT, 1).test()
                .awaitCount(2, io.reactivex.observers.BaseTestConsumer.TestWaitStrategy.SLEEP_10MS, 1000)
                .assertNoErrors()
                .assertValue(0L);
    }
}
