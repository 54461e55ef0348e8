package com.allenex.eventicious.ui.profile.info;

import static com.allenex.eventicious.ui.profile.ProfileTestSupport.signedIn;
import static com.allenex.eventicious.ui.profile.ProfileTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;

import com.allenex.eventicious.App;
import com.allenex.eventicious.ui.common.util.TextMetrics;
import com.allenex.eventicious.ui.profile.ProfileTestSupport;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** The attendee's personal information after sign-in and from the menu. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ProfileTestSupport.DeviceApp.class)
public class PersonalInfoTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ProfileTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    private static final class InfoView implements PersonalInfoContract.View {
        boolean toolbar;
        boolean continueButton;
        String title;
        CharSequence info;

        @Override
        public void setToolbarVisible(boolean visible) {
            toolbar = visible;
        }

        @Override
        public void setContinueButtonVisible(boolean visible) {
            continueButton = visible;
        }

        @Override
        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public void setInfo(CharSequence info) {
            this.info = info;
        }
    }

    private static PersonalInfoPresenter presenter(boolean fromMenu, List<String> navigation) {
        final App.AppComponent app = ProfileTestSupport.app();
        return new PersonalInfoPresenter(fromMenu, new PersonalInfoModel(app.getEventsComponent().currentEvent(),
                app.getDatabase().getProfiles(), app.getTextStyler(),
                TextMetrics.createTextBounds(RuntimeEnvironment.getApplication().getResources().getDisplayMetrics(), 16)),
                () -> navigation.add("back"));
    }

    @Test
    public void afterSignInTheEventTitleAndTheStyledInfoShowAndContinueLeaves() throws Exception {
        signedIn();
        final List<String> navigation = new ArrayList<>();
        final InfoView view = new InfoView();
        final PersonalInfoPresenter presenter = presenter(false, navigation);

        presenter.attach(view);
        presenter.onViewAppeared();
        waitFor(() -> view.title != null && view.info != null);
        assertEquals("About me", view.title);
        assertEquals("Badge pickup: Hall A", view.info.toString().trim());
        final StyleSpan[] spans = ((Spanned) view.info).getSpans(0, view.info.length(), StyleSpan.class);
        assertEquals(Typeface.BOLD, spans[0].getStyle());
        assertEquals("Hall A", view.info.subSequence(((Spanned) view.info).getSpanStart(spans[0]),
                ((Spanned) view.info).getSpanEnd(spans[0])).toString());
        assertFalse(view.toolbar);
        assertTrue(view.continueButton);

        presenter.onContinueClick();
        assertEquals(List.of("back"), navigation);
        presenter.detach();
    }

    @Test
    public void fromTheMenuTheToolbarShowsInsteadOfContinue() {
        final InfoView view = new InfoView();
        presenter(true, new ArrayList<>()).attach(view);
        assertTrue(view.toolbar);
        assertFalse(view.continueButton);
    }
}
