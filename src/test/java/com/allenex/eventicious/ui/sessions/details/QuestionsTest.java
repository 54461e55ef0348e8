package com.allenex.eventicious.ui.sessions.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.allenex.eventicious.db.DatabaseFacade;
import com.allenex.eventicious.ui.sessions.StandInTest;
import com.allenex.eventicious.ui.sessions.details.question.QuestionContract;
import com.allenex.eventicious.ui.sessions.details.question.QuestionItem;
import com.allenex.eventicious.ui.sessions.details.question.QuestionsContract;
import com.allenex.eventicious.ui.sessions.details.question.QuestionsPresenter;
import com.allenex.eventicious.ui.sessions.details.question.QuestionsPresenterImpl;
import com.google.gson.JsonElement;
import com.minyushov.adapter.ModularItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Completable;

/**
 * The questions tab of a session as its tab wires it: the questions asked, asking and liking, in
 * step with the server.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionsTest extends StandInTest {

    private final List<String> calls = new ArrayList<>();
    /**
     * Volatile because the presenter replaces it from whichever thread delivers the list, while
     * waitFor reads it on the test thread.
     */
    private volatile List<? extends ModularItem> questions = new ArrayList<>();
    private final List<String> opened = new ArrayList<>();
    private int signIns;

    /**
     * Only the callbacks the tests assert on are recorded; the rest do nothing.
     */
    private final QuestionsContract.View view = new QuestionsContract.View() {
        @Override
        public void updateQuestionsList(List<? extends ModularItem> list) {
            questions = list;
        }

        @Override
        public void focusInput() {
        }

        @Override
        public void hideKeyboard() {
        }

        @Override
        public void showToast(int messageRes) {
            calls.add("toast");
        }

        @Override
        public void showDeleteDialog(QuestionItem question) {
        }

        @Override
        public void scrollToTop(boolean smooth) {
        }

        @Override
        public void setSendButtonEnabled(boolean enabled) {
        }

        @Override
        public void showDeleteAuthAlert() {
            calls.add("authAlert");
        }

        @Override
        public void refreshAdapter() {
        }

        @Override
        public void showAnonymousButton() {
            calls.add("anonymousButton");
        }

        @Override
        public void hideAnonymousButton() {
        }

        @Override
        public void setAnonymousButtonEnabled(boolean enabled) {
            calls.add("anonymous " + enabled);
        }

        @Override
        public void setAnonymousHintEnabled(boolean enabled) {
        }

        @Override
        public void showAnonymousEnabledTip(int messageRes) {
        }

        @Override
        public void showAnonymousDisabledTip(int messageRes) {
        }

        @Override
        public void clearInput() {
            calls.add("clearInput");
        }
    };

    private QuestionsPresenterImpl openQuestions(long sessionId) {
        DatabaseFacade db = app.getDatabase();
        QuestionsPresenter model = new QuestionsPresenter(EVENT, sessionId, DEVICE, db.getNoteDao(), db.getProfiles(),
                db.getSessionRepository(), db.getAttendeeDao(), db.getScheduler(), app.getEventsComponent().questionsUpdater(),
                app.getEventsComponent().currentEvent(), app.getAuth().getSession(), app.getPreferences());
        // Records each opening as "attendeeId name".
        QuestionContract.QuestionNavigator navigator = (eventId, attendeeId, name) -> opened.add(attendeeId + " " + name);
        // Counts sign-in requests and completes at once, so authenticate can be checked without a
        // sign-in screen.
        QuestionsPresenterImpl presenter = new QuestionsPresenterImpl(model, navigator, () -> {
            signIns++;
            return Completable.complete();
        });
        // Attaching starts the presenter's loading and updates. Tests that attach also detach when
        // done.
        presenter.attach(view);
        return presenter;
    }

    private QuestionItem question(String text) {
        // Searches the latest list shown by exact text, and returns null until a matching item has
        // arrived.
        for (ModularItem item : questions) {
            if (item instanceof QuestionItem && ((QuestionItem) item).getText().equals(text)) {
                return (QuestionItem) item;
            }
        }
        return null;
    }

    private boolean onServer(String table, String column, String value) {
        // Reads under the same lock the tests use when editing server data. True if any row of the
        // table has the column with the given value as a string.
        synchronized (server.data()) {
            for (JsonElement row : server.table(table)) {
                if (row.getAsJsonObject().has(column) && value.equals(row.getAsJsonObject().get(column).getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aQuestionAskedIsPostedAndShownWithTheOthersAndALikeIsSent() throws Exception {
        openEvent("171717");
        // Syncing first brings the event's existing questions into the local store before the tab
        // opens.
        app.getEventsComponent().questionsUpdater().sync(EVENT);
        QuestionsPresenterImpl presenter = openQuestions(101);

        waitFor(() -> question("Will the slides be shared?") != null);
        QuestionItem asked = question("Will the slides be shared?");
        // A question asked by someone else is shown as incoming, with its author's name and
        // attendee id.
        assertTrue(asked instanceof QuestionItem.IncomingQuestion);
        assertEquals("Tom Berg", asked.getAttendeeName());
        presenter.openAttendee(EVENT, asked.getAttendeeId(), asked.getAttendeeName());
        // The navigator received the author's attendee id 502 followed by the name.
        assertEquals(List.of("502 Tom Berg"), opened);

        // The padded text is shown and posted without its surrounding spaces, so sending trims it.
        presenter.sendQuestion("  Is there a recording?  ");
        // The input is cleared and the question appears locally as outgoing before the server has
        // it.
        waitFor(() -> calls.contains("clearInput") && question("Is there a recording?") != null);
        assertTrue(question("Is there a recording?") instanceof QuestionItem.OutgoingQuestion);
        waitFor(() -> onServer("Question", "question", "Is there a recording?"));
        // The local item becomes synced only after the post has reached the server.
        waitFor(() -> question("Is there a recording?").isSynced());

        presenter.likeQuestion(asked);
        // A like is first stored as a pending like; the explicit sync then uploads it, after which
        // none remain pending.
        waitFor(() -> !app.getDatabase().getNoteDao().getLikesToCreate(EVENT).blockingGet().isEmpty());
        app.getEventsComponent().questionsUpdater().sync(EVENT);
        waitFor(() -> onServer("QuestionLike", "questionid", "q-1"));
        waitFor(() -> app.getDatabase().getNoteDao().getLikesToCreate(EVENT).blockingGet().isEmpty());
        presenter.detach();
    }

    @Test
    public void aQuestionAskedAnonymouslyIsShownWithoutItsAuthor() throws Exception {
        // Signs in with another PIN. The tab starts with asking anonymously enabled and its button
        // shown.
        openEvent("502502");
        QuestionsPresenterImpl presenter = openQuestions(101);
        waitFor(() -> calls.contains("anonymous true") && calls.contains("anonymousButton"));

        presenter.sendQuestion("Who will moderate?");
        waitFor(() -> question("Who will moderate?") != null);
        // Sent while anonymity is on, so the item carries no author.
        assertTrue(question("Who will moderate?").isAnonymous());
        presenter.detach();
    }

    @Test
    public void withoutASignInAndNotAskingAnonymouslyTheTabAsksToSignIn() throws Exception {
        openEvent(null);
        // No PIN, so the device stays signed out.
        QuestionsPresenterImpl presenter = openQuestions(102);
        waitFor(() -> calls.contains("anonymous true") && calls.contains("anonymousButton"));

        // Turning anonymity off makes a signed-out send require a sign-in.
        presenter.toggleAnonymousEnabled();
        waitFor(() -> calls.contains("anonymous false"));
        presenter.sendQuestion("Can I ask without my name?");
        waitFor(() -> calls.contains("authAlert"));
        // The send is refused: the input keeps its text and nothing is queued for upload.
        assertFalse(calls.contains("clearInput"));
        assertTrue(app.getDatabase().getNoteDao().getPendingCreates(EVENT).blockingGet().isEmpty());
        // The counter shows the presenter's authenticate goes straight to the sign-in callback,
        // exactly once.
        presenter.authenticate();
        assertEquals(1, signIns);
    }
}
