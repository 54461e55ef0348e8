/*
 * Takes a new attendee through sign-up for event 17: name search, first and last name, and
 * confirmation by e-mail or phone. It then checks the register request, the PIN the server records
 * as sent, and the screen that follows. The confirmation types and the registration status are set
 * in shared server data before launch. One test signs in with the sent PIN; the other stops at the
 * pending-approval dialog.
 */
package com.allenex.eventicious.ui.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.allenex.eventicious.App;
import com.allenex.eventicious.ui.registration.confirm.ConfirmationKey;
import com.allenex.eventicious.ui.registration.onboarding.WelcomeKey;
import com.allenex.eventicious.ui.registration.signin.SignInKey;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import ru.ptfrussia.R;

/**
 * Registering for an event: no attendee has the name, so the user signs up with first and last
 * name, gives an e-mail to confirm, and signs in with the ID the server sends there.
 */
public class RegisterTest extends RegistrationTestBase {

    /**
     * The surname is typed with a trailing space, and the sign-up screen then shows it trimmed
     * ("Newman ").
     */
    private void openSignUp(String lastName) {
        launch();
        openEvent("Spring Tech Forum");
        click(find(R.id.registration_button_register));
        type(R.id.reg_name_input, lastName + " ");
        click(find(R.id.reg_name_button));
    }

    private static <T> T last(java.util.List<T> items) {
        return items.get(items.size() - 1);
    }

    /**
     * Reads the fourth component of event 17 and relies on the profile component being at index 3
     * in the server data.
     */
    private JsonObject profileSettings() {
        return server.event(17).getAsJsonObject("settings").getAsJsonArray("components").get(3).getAsJsonObject()
                .getAsJsonObject("settings");
    }

    @Test
    public void newAttendeeSignsUpConfirmsTheirEmailAndSignsIn() {
        profileSettings().add("confirmationTypes", JsonParser.parseString("[\"email\"]"));
        // Without a registration status, the register step leads straight to sign-in rather than
        // to an approval dialog.
        server.event(17).remove("registrationStatus");
        openSignUp("Newman");
        assertEquals("Newman", ((EditText) find(R.id.reg_signup_name_last)).getText().toString());
        type(R.id.reg_signup_name_first, "Nina");
        click(find(R.id.reg_signup_name_button_continue));
        assertTrue(top() instanceof ConfirmationKey);
        assertNotNull(findText(text(R.string.auth_confirm_title_email)));

        type(R.id.reg_confirmation_email_input, "nina@mail");
        assertFalse(find(R.id.reg_confirmation_register).isEnabled());
        type(R.id.reg_confirmation_email_input, "nina@mail.example");
        assertTrue(find(R.id.reg_confirmation_register).isEnabled());
        touch(R.id.reg_confirmation_register);

        assertTrue(top() instanceof SignInKey);
        final String request = last(requestsTo("/api/mobile/auth/register")).getBody().readUtf8();
        // The check matches the literal JSON text, so firstName must come right before lastName
        // with no spaces.
        assertTrue(request, request.contains("\"firstName\":\"Nina\",\"lastName\":\"Newman\""));
        // The server records every PIN it sends. The last one belongs to this registration and
        // gives both the contact it went to and the PIN to type.
        final JsonObject registered = server.sentPins().get(server.sentPins().size() - 1).getAsJsonObject();
        assertEquals("nina@mail.example", registered.get("contact").getAsString());
        // The sign-in screen tells where the ID went.
        assertNotNull(findText("nina@mail.example"));

        // Typing the PIN signs in without a button, leading to the welcome screen and a session
        // for event 17.
        type(R.id.enter_id_input, registered.get("pin").getAsString());
        waitFor(() -> top() instanceof WelcomeKey);
        assertTrue(App.fromContext(activity()).getAppComponent().getAuth().getSession().hasCurrentUser(17));
    }

    @Test
    public void aPhoneMustBeValidForItsCountryAndARegistrationAwaitingApprovalIsToldSo() {
        // With sms first, the screen asks for a phone number and offers e-mail as the alternative.
        profileSettings().add("confirmationTypes", JsonParser.parseString("[\"sms\", \"email\"]"));
        // Without the event's own country the phone is taken as Russian.
        profileSettings().remove("defaultCountryCode");
        // A premoderation status makes the register step show the pending dialog, and the screen
        // stays on confirmation.
        server.event(17).addProperty("registrationStatus", "premoderation");
        openSignUp("Newland");
        type(R.id.reg_signup_name_first, "Nina");
        click(find(R.id.reg_signup_name_button_continue));
        assertNotNull(findText(text(R.string.auth_confirm_title_phone)));
        assertNotNull(findText(text(R.string.auth_confirm_get_via_email)));
        assertEquals("+7", ((TextView) find(R.id.reg_confirmation_phone_code)).getText().toString());

        // Five digits keep the button off and ten digits turn it on. The number is sent with the
        // country code in front: "+7" and "9120001122" give "+79120001122".
        type(R.id.reg_confirmation_phone_input, "91200");
        assertFalse(find(R.id.reg_confirmation_register).isEnabled());
        type(R.id.reg_confirmation_phone_input, "9120001122");
        assertTrue(find(R.id.reg_confirmation_register).isEnabled());
        touch(R.id.reg_confirmation_register);

        final String request = last(requestsTo("/api/mobile/auth/register")).getBody().readUtf8();
        assertTrue(request, request.contains("\"phone\":\"+79120001122\""));
        assertTrue(dialogShows(text(R.string.auth_confirm_status_pending)));
        assertTrue(top() instanceof ConfirmationKey);
    }
}
