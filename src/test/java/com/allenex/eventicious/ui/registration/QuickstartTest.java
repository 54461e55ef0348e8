/*
 * An attendee signed in to event 17 opens event 18, which has a Profile component added. The quick
 * start screen shows that attendee's card, and one tap signs them in to event 18. The tap must
 * send event 17's token to quickStart, and event 18's session must end up with the token the
 * server returns.
 */
package com.allenex.eventicious.ui.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.allenex.eventicious.App;
import com.allenex.eventicious.services.auth.AuthComponents;
import com.allenex.eventicious.ui.registration.onboarding.WelcomeKey;
import com.allenex.eventicious.ui.registration.quickstart.QuickstartKey;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import okhttp3.mockwebserver.RecordedRequest;
import ru.ptfrussia.R;

/**
 * Quick start: an attendee signed in to one event opens another event that asks for
 * registration, and signs in there as the same person with one tap.
 */
public class QuickstartTest extends RegistrationTestBase {

    @Test
    public void attendeeKnownFromAnotherEventSignsInAsThemselves() {
        final JsonObject profileComponent = JsonParser.parseString(
                "{\"type\": \"Profile\", \"uuid\": \"profile-18\", \"name\": \"Profile\", \"settings\": {}}").getAsJsonObject();
        // Adding the Profile component to event 18 is what makes opening it lead to the quick
        // start screen in this test.
        server.event(18).getAsJsonObject("settings").getAsJsonArray("components").add(profileComponent);
        launch();
        final AuthComponents auth = App.fromContext(activity()).getAppComponent().getAuth();
        // Signs in to event 17 through the auth service and blocks until done, skipping the
        // sign-in screens.
        auth.getService().login(17, "171717").blockingGet();

        click(findText("Summer Design Days"));
        waitFor(() -> findText("Open") != null);
        click(findText("Open"));
        waitFor(() -> top() instanceof QuickstartKey);
        // The card shows the name and company of the profile signed in to event 17.
        waitFor(() -> findText("Anna Park") != null);
        assertNotNull(findText("Fabrikam"));

        click(find(R.id.quickstart_card_login));
        waitFor(() -> top() instanceof WelcomeKey);
        // The second request recorded on this path is the one checked: a POST authorized with
        // event 17's token.
        final RecordedRequest quickStart = requestsTo("/api/mobile/auth/quickStart").get(1);
        assertEquals("POST", quickStart.getMethod());
        assertEquals("profile-1001-token", quickStart.getHeader("Authorization"));
        assertEquals("profile-1001-event-18-token", auth.getSession().getCurrentUser(18));
    }
}
