/*
 * UI tests of signing in to event 17 with a PIN, on the running app against the test server. One
 * test registers by searching for an attendee's name and then types the PIN the server recorded as
 * sent. The other signs in directly, first with a PIN the server refuses and then with the right
 * one. Registration changes the server's profile data, which every test shares, so the profiles
 * are put back from a copy taken once before any test runs.
 */
package com.allenex.eventicious.ui.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.allenex.eventicious.App;
import com.allenex.eventicious.services.auth.AuthComponents;
import com.allenex.eventicious.ui.menu.MenuKey;
import com.allenex.eventicious.ui.registration.enummap.EnumMapKey;
import com.allenex.eventicious.ui.registration.name.NameKey;
import com.allenex.eventicious.ui.registration.onboarding.WelcomeKey;
import com.allenex.eventicious.ui.registration.signin.SignInKey;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import ru.ptfrussia.R;

/**
 * Signing in to an event that asks for registration, with the ID (PIN) the server sends.
 */
public class SignInTest extends RegistrationTestBase {

    private static JsonArray seedProfiles;

    @BeforeClass
    public static void keepSeed() {
        // A deep copy taken before any test runs, so later changes to the server data can't reach
        // the seed.
        seedProfiles = server.data().getAsJsonArray("profiles").deepCopy();
    }

    /** The profiles as seeded: a registration sends a new ID to the attendee it finds. */
    @Before
    public void resetProfiles() {
        // Each test gets a fresh copy that replaces the whole profiles array, so one test's sent
        // PINs don't leak into the next.
        server.data().add("profiles", seedProfiles.deepCopy());
    }

    private AuthComponents.UserSessionStore session() {
        // The session is the app's own store; the 17 passed to it below is the event id.
        return App.fromContext(activity()).getAppComponent().getAuth().getSession();
    }

    @Test
    public void attendeeFoundByNameSignsInWithThePinSentToTheirEmail() {
        launch();
        openEvent("Spring Tech Forum");
        assertNotNull(findText("Registration"));
        assertNotNull(findText("Enter the PIN from your invitation."));

        click(find(R.id.registration_button_register));
        assertTrue(top() instanceof NameKey);
        // A partial name is enough for the search to find the attendee.
        type(R.id.reg_name_input, "park");
        click(find(R.id.reg_name_button));
        assertTrue(top() instanceof EnumMapKey);
        assertNotNull(findText("Attendees"));

        click(findText("Anna"));
        assertTrue(top() instanceof SignInKey);
        // The PIN is read from what the server recorded as sent, so the test doesn't depend on how
        // PINs are generated.
        final JsonObject sent = server.sentPins().get(0).getAsJsonObject();
        assertEquals("anna.park@mail.example", sent.get("contact").getAsString());
        // The registration's attendee is the one found: the screen tells where the ID went.
        assertNotNull(findText("anna.park@mail.example"));

        // Typing the full PIN submits it on its own; no button is pressed.
        type(R.id.enter_id_input, sent.get("pin").getAsString());
        waitFor(() -> top() instanceof WelcomeKey);
        // A successful sign-in stores the profile's token as the current user for event 17.
        assertEquals("profile-1001-token", session().getCurrentUser(17));

        // The onboarding follows the welcome; later leads to the event's menu.
        waitFor(() -> findText(text(R.string.onboarding_skip)) != null);
        // Skipping the onboarding leads to the event's menu.
        click(findText(text(R.string.onboarding_skip)));
        assertTrue(top() instanceof MenuKey);
    }

    @Test
    public void aWrongIdIsRefusedAndTheRightOneSignsIn() {
        launch();
        openEvent("Spring Tech Forum");
        click(findText(text(R.string.auth_info_signin)));
        assertTrue(top() instanceof SignInKey);
        // Without a registration found on this device, the screen offers registering instead of
        // sending the ID again.
        assertEquals(View.VISIBLE, find(R.id.enter_id_register).getVisibility());
        assertEquals(View.GONE, find(R.id.enter_id_resend_pin).getVisibility());

        // Counts are compared from this baseline, so requests sent earlier in the test don't
        // matter.
        final int signIns = requestsTo("/api/mobile/auth").size();
        type(R.id.enter_id_input, "17171");
        // Five digits send nothing, which is why the count is unchanged. The six-digit 171718 is
        // then sent and refused, and 171717 is accepted, so two requests are added in all.
        assertEquals(signIns, requestsTo("/api/mobile/auth").size());
        type(R.id.enter_id_input, "171718");
        assertTrue(dialogShows(text(R.string.auth_signin_incorrect_pin)));
        // A refused PIN leaves no signed-in user for the event.
        assertFalse(session().hasCurrentUser(17));

        type(R.id.enter_id_input, "171717");
        waitFor(() -> top() instanceof WelcomeKey);
        assertEquals(signIns + 2, requestsTo("/api/mobile/auth").size());
        assertTrue(session().hasCurrentUser(17));
    }
}
