/*
 * Signs in to event 17 through the UI with ID 171717 after editing the first server profile. With
 * interests and vk removed, a welcome screen shows the event's onboarding text, and skipping it
 * leads to the menu. With both fields filled, sign-in goes straight to the menu.
 */
package com.allenex.eventicious.ui.registration;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.allenex.eventicious.ui.menu.MenuKey;
import com.allenex.eventicious.ui.registration.onboarding.WelcomeKey;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import ru.ptfrussia.R;

/**
 * After signing in: a welcome, then the event's onboarding text, unless the profile is complete.
 */
public class OnboardingTest extends RegistrationTestBase {

    /**
     * Returns the nested profile object inside the shared server data, so edits through it change
     * what the server returns.
     */
    private JsonObject anna() {
        return server.data().getAsJsonArray("profiles").get(0).getAsJsonObject().getAsJsonObject("profile");
    }

    private void signIn() {
        launch();
        openEvent("Spring Tech Forum");
        click(findText(text(R.string.auth_info_signin)));
        // Entering the ID is enough to sign in; no button is pressed.
        type(R.id.enter_id_input, "171717");
    }

    @Test
    public void theWelcomeLeadsToTheEventsOnboardingText() {
        anna().remove("interests");
        anna().remove("vk");
        // The title and text appear on the welcome screen because they are added under
        // onboardingInfo in event 17's EventStrings.json content.
        server.event(17).getAsJsonObject("content").getAsJsonObject("EventStrings.json").add("onboardingInfo",
                JsonParser.parseString("{\"title\": \"Tell us about you\", \"text\": \"Add your talks and interests.\"}"));
        signIn();
        waitFor(() -> findText("Tell us about you") != null);
        assertTrue(top() instanceof WelcomeKey);
        assertNotNull(findText("Add your talks and interests."));
        click(findText(text(R.string.onboarding_skip)));
        assertTrue(top() instanceof MenuKey);
    }

    @Test
    public void aCompleteProfileSkipsTheOnboarding() {
        final JsonObject anna = anna();
        // Each field gets a non-empty value, for example "anna-interests", so the profile counts
        // as complete.
        for (String field : new String[]{"interests", "vk"}) {
            anna.addProperty(field, "anna-" + field);
        }
        signIn();
        waitFor(() -> top() instanceof MenuKey);
    }
}
