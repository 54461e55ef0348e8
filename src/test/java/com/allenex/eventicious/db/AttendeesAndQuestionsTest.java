/*
 * Tests the event database's attendee and question storage under Robolectric. Attendee JSON in the
 * server's shape is parsed with Gson, split by the mapping code into rows to save and keys to
 * delete, and read back through list, favorite, letter-index and search queries. Locally written
 * questions are checked through their pending-create and pending-delete queues, and questions from
 * the server through their read state. Each test gets a fresh EventDatabase, and event 7's current
 * content locale is saved as "ru", the locale of every row the tests write.
 */
package com.allenex.eventicious.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.allenex.eventicious.api.azure.entities.Question;
import com.allenex.eventicious.api.mobile.entities.Attendee;
import com.allenex.eventicious.db.EventDatabase2.AttendeeDao.AttendeeProfile;
import com.allenex.eventicious.db.entities.Favorite;
import com.allenex.eventicious.db.entities.ProfileSummary;
import com.allenex.eventicious.db.entities.Question2;
import com.allenex.eventicious.mapping.AttendeeContent;
import com.allenex.eventicious.mapping.AttendeeMappingKt;
import com.allenex.eventicious.mapping.EntityFactoryKt;
import com.allenex.eventicious.mapping.QuestionEntitiesKt;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Attendee lists with this device's favorites, and the queue of questions that waits for the
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class AttendeesAndQuestionsTest {

    /**
     * Event id shared by every row and query here; the JSON rows carry eventId 7 to match it.
     */
    private static final long EVENT = 7;
    /**
     * Favorites are stored per device, so favorite flags only show in queries that pass this same
     * id.
     */
    private static final String DEVICE = "device-1";

    /**
     * Replaced before every test by openDatabase, so no rows carry over between tests.
     */
    private EventDatabase db;

    @Before
    public void openDatabase() {
        db = new EventDatabase(RuntimeEnvironment.getApplication());
        // blockingAwait makes the locale row exist before any test body starts writing or
        // querying.
        db.getContentInfo().saveCurrentLocale(EntityFactoryKt.createContentLocaleEntity(EVENT, "ru")).blockingAwait();
    }

    /**
     * Drains the iterator in the order the query returned, so the assertions that use it check
     * order as well as membership.
     */
    private static List<String> lastNames(Iterator<AttendeeProfile> rows) {
        List<String> names = new ArrayList<>();
        while (rows.hasNext()) {
            names.add(rows.next().getLastName());
        }
        return names;
    }

    @Test
    public void attendeesFromTheServerAreListedSearchedAndIndexed() {
        // Rows 1 to 3 are complete. Row 4 has only ids, its locale and deleted=true, which is how
        // the server marks a removed attendee.
        String json = "["
                + "{\"attendeeId\":1,\"eventId\":7,\"locale\":\"ru\",\"lastName\":\"Smith\",\"firstName\":\"Anna\",\"role\":\"attendee\"},"
                + "{\"attendeeId\":2,\"eventId\":7,\"locale\":\"ru\",\"lastName\":\"Brown\",\"company\":\"Acme\",\"role\":\"speaker\"},"
                + "{\"attendeeId\":3,\"eventId\":7,\"locale\":\"ru\",\"lastName\":\"Adams\",\"role\":\"attendee\"},"
                + "{\"attendeeId\":4,\"eventId\":7,\"locale\":\"ru\",\"deleted\":true}]";
        // The anonymous TypeToken subclass keeps the List<Attendee> element type, which erasure
        // would otherwise lose.
        List<Attendee> attendees = new Gson().fromJson(json, new TypeToken<List<Attendee>>() {}.getType());
        AttendeeContent content = AttendeeMappingKt.toAttendeeContent(attendees);
        // The deleted row becomes a key built from attendeeId and locale, 4 and "ru" giving
        // "4-ru", instead of a row to store.
        assertEquals(List.of("4-ru"), content.getDeletedAttendees());
        // Only the mapped live attendees are saved; row 4 never reaches the table.
        db.getAttendeeDao().saveAttendees(content.getAttendees()).blockingAwait();
        // Attendee 1 (Smith) becomes a favorite for DEVICE.
        db.getFavoriteDao().setFavorite(EVENT, 1, Favorite.EntityType.ATTENDEE, DEVICE, true).blockingAwait();

        // Brown, whose role is speaker, is absent, and the two attendees come back Adams before
        // Smith.
        assertEquals(List.of("Adams", "Smith"), lastNames(db.getAttendeeDao().getAttendees(EVENT, DEVICE).blockingFirst()));
        // Only Smith is a favorite, so the first row of the first emission is his, with the
        // favorite flag joined in for DEVICE.
        AttendeeProfile smith = db.getAttendeeDao().observeFavoriteAttendees(EVENT, DEVICE).blockingFirst().next();
        assertEquals("Smith", smith.getLastName());
        assertTrue(smith.isFavorite());
        // One letter per listed last name: A from Adams and S from Smith, with no B because Brown
        // is not in the attendee list.
        assertEquals("AS", db.getAttendeeDao().getAttendeeNameIndex(EVENT).blockingFirst());
        // The favorites index has only Smith's S.
        assertEquals("S", db.getAttendeeDao().observeFavoriteAttendeesIndex(EVENT).blockingFirst());
        // The lowercase token "acm" finds Brown through his company "Acme", so the search looks
        // beyond names and ignores case.
        assertEquals(List.of("Brown"), lastNames(db.getAttendeeDao().searchSpeakers(EVENT, List.of("acm"), DEVICE).blockingFirst()));
        // every token has to match
        assertEquals(List.of("Smith"), lastNames(db.getAttendeeDao().searchForProfile(EVENT, List.of("a", "sm"), DEVICE, 3).blockingFirst()));

        db.getAttendeeDao().deleteAttendees(List.of("1-ru")).blockingAwait();
        assertEquals(List.of("Adams"), lastNames(db.getAttendeeDao().getAttendees(EVENT, DEVICE).blockingFirst()));
    }

    @Test
    public void questionsWaitForTheServerUntilCreatedOrDeleted() {
        // Questions are reached through the note DAO.
        EventDatabase2.NoteDao questions = db.getNoteDao();
        Question2 question = new Question2();
        question.setEventId(EVENT);
        question.setSessionId(9);
        question.setText("Why?");
        question.setTimestamp(new Date(1000));
        // The returned summary is the new local row. It has no server id yet, which is what puts
        // it in the pending-create queue.
        ProfileSummary mine = questions.insertQuestion(question).blockingGet();

        // The queue holds exactly that row, equal to the summary insertQuestion returned.
        assertEquals(List.of(mine), questions.getPendingCreates(EVENT).blockingGet());
        assertEquals(EVENT, questions.getPendingCreates(EVENT).blockingGet().get(0).getEventId());
        // Giving the row a server id and a server time of 2000 ms takes it out of the
        // pending-create queue.
        questions.markCreated(mine, "q-1", new Date(2000)).blockingAwait();
        assertTrue(questions.getPendingCreates(EVENT).blockingGet().isEmpty());

        // a question from another device, as the server sends it
        Question remote = new Gson().fromJson("{\"id\":\"q-2\",\"eventid\":7,\"sessionid\":9,\"question\":\"How?\","
                + "\"applicationid\":\"other\",\"timestamp\":\"1970-01-01T00:00:03Z\"}", Question.class);
        // applyQuestion fills a new entity from the server question, given this device's id; the
        // remote one was sent with application id "other".
        questions.saveQuestion(QuestionEntitiesKt.applyQuestion(new Question2(), remote, DEVICE)).blockingGet();
        // q-1, stamped 2000 ms by markCreated, comes before q-2, stamped 3 s (3000 ms) by the
        // server.
        List<ProfileSummary> list = questions.observeQuestions(EVENT, 9).blockingFirst();
        assertEquals(List.of("q-1", "q-2"), List.of(list.get(0).getServerId(), list.get(1).getServerId()));
        assertFalse(list.get(1).isRead());
        // Both questions count as unread for session 9, including the one this device wrote.
        assertEquals(2, questions.countUnread(EVENT, 9).blockingFirst().intValue());
        questions.markAllQuestionsAsRead(EVENT, 9).blockingAwait();
        assertEquals(0, questions.countUnread(EVENT, 9).blockingFirst().intValue());

        // Deleting by local id hides the row from observeQuestions at once, while it stays queued
        // so the server copy can be removed.
        questions.delete(mine.getId()).blockingAwait();
        assertEquals(List.of("How?"), List.of(questions.observeQuestions(EVENT, 9).blockingFirst().get(0).getText()));
        // The queued delete keeps the server id q-1, which markDeleted needs.
        ProfileSummary deleted = questions.getPendingDeletes(EVENT).blockingGet().get(0);
        assertEquals("q-1", deleted.getServerId());
        // Confirming the server delete with that id empties the pending-delete queue.
        questions.markDeleted(deleted, "q-1").blockingAwait();
        assertTrue(questions.getPendingDeletes(EVENT).blockingGet().isEmpty());
    }
}
