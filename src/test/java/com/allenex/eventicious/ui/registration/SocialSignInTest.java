/*
 * UI tests of registering with a social network on the name screen of event 17. Before each test
 * the event is set to offer name, VK and Facebook registration, the first profile is linked to the
 * VK user vk-77, and a VK app id is set. The login activity that a social SDK starts is never run.
 * Instead, ShadowActivity takes the intent it was started with and hands back a chosen result,
 * which stands in for the network's login screen.
 */
package com.allenex.eventicious.ui.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.allenex.eventicious.App;
import com.allenex.eventicious.config.SocialSettings;
import com.allenex.eventicious.ui.registration.name.NameKey;
import com.allenex.eventicious.ui.registration.onboarding.WelcomeKey;
import com.facebook.login.LoginManager;
import com.google.gson.JsonParser;
import com.vk.sdk.VKSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import ru.ptfrussia.R;

/**
 * Signing in with a social network the event offers, on the last name screen.
 */
public class SocialSignInTest extends RegistrationTestBase {

    @Before
    public void offerSocialNetworks() {
        // The event's registration types become name, vk and facebook; LinkedIn is not among them,
        // so openNameScreen() expects its button to be hidden.
        server.event(17).getAsJsonObject("settings").getAsJsonArray("components").get(3).getAsJsonObject()
                .getAsJsonObject("settings").add("registrationTypes",
                        JsonParser.parseString("[\"name\", \"vk\", \"facebook\"]"));
        // Only vk-77 is linked to a profile, so vkUser("vk-77") finds an attendee and
        // vkUser("vk-99") finds none.
        server.data().getAsJsonArray("profiles").get(0).getAsJsonObject()
                .add("social", JsonParser.parseString("[{\"type\": \"vk\", \"userId\": \"vk-77\"}]"));
        SocialSettings.vkAppId = 51;
    }

    @After
    public void forgetVkApp() {
        // vkAppId is a static field, so it is cleared after each test rather than left for tests
        // in other classes.
        SocialSettings.vkAppId = null;
    }

    private void openNameScreen() {
        launch();
        openEvent("Spring Tech Forum");
        click(find(R.id.registration_button_register));
        assertTrue(top() instanceof NameKey);
        assertEquals(View.VISIBLE, find(R.id.auth_social_vkontakte).getVisibility());
        assertEquals(View.VISIBLE, find(R.id.auth_social_facebook).getVisibility());
        assertEquals(View.GONE, find(R.id.auth_social_linkedin).getVisibility());
    }

    /** Answers the login activity that the social network's SDK started. */
    private void answerLogin(int resultCode, Intent data) {
        // getNextStartedActivityForResult consumes the recorded intent, and receiveResult delivers
        // the result to the activity as if the login screen had finished. Each call answers one
        // started login.
        final ShadowActivity.IntentForResult login = shadowOf(activity()).getNextStartedActivityForResult();
        shadowOf(activity()).receiveResult(login.intent, resultCode, data);
        settle();
    }

    private static Intent vkUser(String userId) {
        // These extras are the VK SDK's own keys for the token, the user id and the email of a
        // finished login.
        return new Intent().putExtra(VKSdk.EXTRA_ACCESS_TOKEN, "vk-token").putExtra(VKSdk.EXTRA_USER_ID, userId)
                .putExtra(VKSdk.EXTRA_EMAIL, "anna.park@mail.example");
    }

    @Test
    public void attendeeSignsInWithVk() {
        openNameScreen();
        click(find(R.id.auth_social_vkontakte));
        answerLogin(Activity.RESULT_OK, vkUser("vk-77"));

        waitFor(() -> top() instanceof WelcomeKey);
        // The body is read once here. The substring check below needs these four fields next to
        // each other and in this order.
        final String request = requestsTo("/api/mobile/auth/social").get(0).getBody().readUtf8();
        assertTrue(request, request.contains("\"eventId\":17,\"type\":\"vk\",\"token\":\"vk-token\",\"userId\":\"vk-77\""));
        assertEquals("profile-1001-token", App.fromContext(activity()).getAppComponent().getAuth().getSession().getCurrentUser(17));
    }

    @Test
    public void aCancelledLoginFreesTheButtonsAndAnUnknownUserIsToldWithTheEventsText() {
        openNameScreen();
        click(find(R.id.auth_social_facebook));
        // While one login is in progress, the other social buttons are disabled.
        assertFalse(find(R.id.auth_social_vkontakte).isEnabled());
        // peek does not consume the intent, so answerLogin() can still answer it.
        assertEquals(LoginManager.ACTION_LOGIN, shadowOf(activity()).peekNextStartedActivityForResult().intent.getAction());
        answerLogin(Activity.RESULT_CANCELED, null);
        // A cancelled login enables the buttons again and leaves the name screen on top.
        assertTrue(find(R.id.auth_social_vkontakte).isEnabled());
        assertTrue(top() instanceof NameKey);

        click(find(R.id.auth_social_vkontakte));
        answerLogin(Activity.RESULT_OK, vkUser("vk-99"));
        // A VK user with no linked profile is refused with a dialog, and the flow stays on the
        // name screen.
        assertTrue(dialogShows("No profile for this PIN."));
        assertTrue(top() instanceof NameKey);
    }
}
