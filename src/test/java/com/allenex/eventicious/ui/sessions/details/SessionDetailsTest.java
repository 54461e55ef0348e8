/*
 * Builds the session details screen directly in a bare activity, with the title from the session
 * repository and a real favorite interactor. A single info tab is made from SessionInfoView, whose
 * tag, attachment and location callbacks are stubs that record routing into routed. A second test
 * lays out two SurveysView instances for different sessions, and checks the status each survey row
 * shows and which tap opens a survey.
 */
package com.allenex.eventicious.ui.sessions.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.allenex.eventicious.db.DatabaseFacade;
import com.allenex.eventicious.db.entities.Favorite;
import com.allenex.eventicious.db.entities.Survey;
import com.allenex.eventicious.services.favorites.FavoriteEntityInteractorSession;
import com.allenex.eventicious.ui.sessions.StandInTest;
import com.allenex.eventicious.ui.sessions.details.info.SessionInfoModel;
import com.allenex.eventicious.ui.sessions.details.info.SessionInfoView;
import com.allenex.eventicious.ui.sessions.details.info.attachment.AttachmentContract;
import com.allenex.eventicious.ui.sessions.details.info.location.LocationItems;
import com.allenex.eventicious.ui.sessions.details.surveys.SurveysView;
import com.allenex.eventicious.ui.tabs.TabComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * The session details screen as its key wires it: the title and star, the info tab's rows and the
 * surveys tab.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionDetailsTest extends StandInTest {

    private final List<String> routed = new ArrayList<>();

    private SessionInfoView info(Context context, long sessionId) {
        DatabaseFacade db = app.getDatabase();
        // The model's fourth argument gives an empty list for every session, and tag taps record
        // "tag name".
        return new SessionInfoView(context, new SessionInfoModel(EVENT, sessionId, db.getSessionRepository(), session -> new ArrayList<>()),
                tag -> routed.add("tag " + tag.getName()),
                new AttachmentContract.AttachmentPresenter() {
                    // Only sets the title, so attachment rows show but clicks do nothing.
                    @Override
                    public void bind(AttachmentContract.AttachmentView view, AttachmentContract.Item attachment) {
                        view.setTitle(attachment.getTitle());
                    }

                    @Override
                    public void onAttachmentClick(AttachmentContract.Item attachment) {
                    }

                    @Override
                    public void onDetach() {
                    }
                },
                new LocationItems.LocationRouter() {
                    // Location taps record which route was asked for and for which place.
                    @Override
                    public void showSessions(LocationItems.Item item) {
                        routed.add("sessions of " + item.getTitle());
                    }

                    @Override
                    public void showMap(LocationItems.Item item) {
                        routed.add("map of " + item.getTitle());
                    }
                });
    }

    /**
     * Builds a tab whose content comes from the given factory each time it is created, and whose
     * title is a single constant value.
     */
    private static SessionDetailsTab tab(SessionDetailsTab.Type type, String title, TabContent content) {
        return new SessionDetailsTab(type) {
            @Override
            public View createContent(Context context) {
                return content.create(context);
            }

            @Override
            public TabComponent.TabItem createTitleSource(Context context) {
                return () -> io.reactivex.Observable.just(title);
            }
        };
    }

    /**
     * A local functional interface, so tests can pass the content-building lambda a context.
     */
    private interface TabContent {
        View create(Context context);
    }

    @Test
    public void theDetailsShowTheSessionTheStarAndTheInfoRows() throws Exception {
        openEvent("171717");
        DatabaseFacade db = app.getDatabase();
        // The tracker's record list is discarded. The interactor is bound to session 102 and the
        // device id.
        FavoriteEntityInteractorSession star = new FavoriteEntityInteractorSession(app.getEventsComponent().currentEvent(),
                db.getFavoriteDao(), db.getSessionRepository(), tracker(new ArrayList<>()), FavoriteEntityInteractorSession.Source.SESSION, DEVICE, 102);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SessionDetailsView details = new SessionDetailsView(activity,
                db.getSessionRepository().observeSession(EVENT, 102).map(session -> session.getTitle()), star,
                List.of(tab(SessionDetailsTab.Type.INFO, "About", context -> info(context, 102))));
        activity.setContentView(details);

        // Waits until the title, both tags and the room have been bound.
        waitFor(() -> texts(details).containsAll(List.of("Offline-first apps", "Mobile", "Web", "Room B")));
        assertTrue(texts(details).contains("14 April, 10:30 AM – 11:30 AM"));

        // The star stores a favorite for this session and device; blockingFirst reads the current
        // flag on each poll.
        details.findViewById(ru.ptfrussia.R.id.session_details_favorite).performClick();
        waitFor(() -> db.getFavoriteDao().observeIsFavorite(EVENT, 102, Favorite.EntityType.SESSION, DEVICE).blockingFirst());

        // tap climbs to the clickable row, and routed keeps tap order, so the tag is recorded
        // before the place.
        tap(details, "Web");
        tap(details, "Room B");
        assertEquals(List.of("tag Web", "sessions of Room B"), routed);
    }

    @Test
    public void theSurveysOfTheSessionShowTheirStatusAndOnlyARunningOneOpens() throws Exception {
        openEvent("171717");
        Robolectric.buildActivity(Activity.class).setup();
        // Waits until the surveys of session 101 are in the data source before building the views.
        waitFor(() -> !app.getDatabase().getSurveyDataSource().getSurveys(EVENT, 101).blockingFirst().isEmpty());
        List<String> opened = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The callback is a Kotlin function, so it returns Unit.INSTANCE after recording the
        // survey's url.
        View surveys = new SurveysView(activity, EVENT, 101, app.getDatabase().getSurveyDataSource(), survey -> {
            opened.add(survey.getUrl());
            return Unit.INSTANCE;
        });
        View later = new SurveysView(activity, EVENT, 103, app.getDatabase().getSurveyDataSource(), survey -> {
            opened.add(survey.getUrl());
            return Unit.INSTANCE;
        });
        android.widget.LinearLayout both = new android.widget.LinearLayout(activity);
        both.setOrientation(android.widget.LinearLayout.VERTICAL);
        // Height 0 with weight 1 gives each list half of the screen.
        both.addView(surveys, new android.widget.LinearLayout.LayoutParams(-1, 0, 1));
        both.addView(later, new android.widget.LinearLayout.LayoutParams(-1, 0, 1));
        activity.setContentView(both);

        // Each row shows the title and the status joined by a middle dot.
        waitFor(() -> texts(both).containsAll(List.of("Keynote feedback · open", "Day two poll · not started yet")));
        // The survey not yet started is tapped first; only the open one adds a url, so one entry
        // is expected.
        tap(both, "Day two poll · not started yet");
        tap(both, "Keynote feedback · open");
        assertEquals(List.of("https://surveys.example/301"), opened);
        // Asserts that the first survey of session 101 has status STARTED.
        assertFalse(app.getDatabase().getSurveyDataSource().getSurveys(EVENT, 101).blockingFirst().get(0).getStatus() != Survey.Status.STARTED);
    }
}
