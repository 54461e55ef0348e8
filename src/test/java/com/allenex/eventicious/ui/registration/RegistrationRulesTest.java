/*
 * Checks the registration screens of event 17 against event settings and server answers kept in
 * shared server data. The name screens enable their buttons only for non-blank input. A closed
 * registration hides sign-up and shows the server's not-found text. Declined and pending attendees
 * get their own dialogs. Skipping registration records the skip for the event. Each test sets or
 * removes "closed" in the profile component's settings first, because these edits persist between
 * tests.
 */
package com.allenex.eventicious.ui.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.allenex.eventicious.App;
import com.allenex.eventicious.ui.menu.MenuKey;
import com.allenex.eventicious.ui.registration.enummap.EnumMapKey;
import com.allenex.eventicious.ui.registration.name.NameKey;
import com.allenex.eventicious.ui.registration.signin.SignInKey;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import ru.ptfrussia.R;

/**
 * The rules of the registration screens: what they ask for, and what they tell when the event or
 * the server says no.
 */
public class RegistrationRulesTest extends RegistrationTestBase {

    /**
     * Relies on the profile component being the fourth component of event 17.
     */
    private JsonObject profileSettings() {
        return server.event(17).getAsJsonObject("settings").getAsJsonArray("components").get(3).getAsJsonObject()
                .getAsJsonObject("settings");
    }

    /**
     * Presses the positive button of the most recent dialog and assumes that dialog is an
     * AlertDialog.
     */
    private static void confirmDialog() {
        final Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void theNameScreensGoOnOnlyWithAName() {
        profileSettings().remove("closed");
        launch();
        openEvent("Spring Tech Forum");
        click(find(R.id.registration_button_register));
        assertFalse(find(R.id.reg_name_button).isEnabled());
        // Whitespace alone counts as no name and keeps the button off.
        type(R.id.reg_name_input, "   ");
        assertFalse(find(R.id.reg_name_button).isEnabled());
        type(R.id.reg_name_input, "Newman");
        assertTrue(find(R.id.reg_name_button).isEnabled());

        click(find(R.id.reg_name_button));
        // The surname carries over from the first screen, so continue starts enabled. A blank
        // surname turns it off until a first name is typed.
        assertTrue(find(R.id.reg_signup_name_button_continue).isEnabled());
        type(R.id.reg_signup_name_last, " ");
        assertFalse(find(R.id.reg_signup_name_button_continue).isEnabled());
        type(R.id.reg_signup_name_first, "Nina");
        assertTrue(find(R.id.reg_signup_name_button_continue).isEnabled());
    }

    @Test
    public void withRegistrationClosedAnUnknownNameGetsTheEventsNotFoundText() {
        // With "closed" set, the register button is gone and the sign-in link uses the
        // closed-registration text.
        profileSettings().addProperty("closed", true);
        launch();
        openEvent("Spring Tech Forum");
        assertEquals(View.GONE, find(R.id.registration_button_register).getVisibility());
        click(findText(text(R.string.auth_info_signin_closed)));
        assertTrue(top() instanceof SignInKey);

        click(findText(text(R.string.auth_signin_forgot_pin)));
        assertTrue(top() instanceof NameKey);
        type(R.id.reg_name_input, "Nobody");
        click(find(R.id.reg_name_button));
        // The dialog shows the server's own message. The screen stays on the name step and clears
        // the input for another try.
        assertTrue(dialogShows("No profile for this PIN."));
        assertTrue(top() instanceof NameKey);
        assertEquals("", ((EditText) find(R.id.reg_name_input)).getText().toString());
    }

    @Test
    public void aFoundAttendeeWhoseRegistrationIsDeclinedOrWaitingIsToldSo() {
        profileSettings().remove("closed");
        final JsonObject anna = server.data().getAsJsonArray("profiles").get(0).getAsJsonObject();
        // The status is set on the attendee entry itself, beside its nested profile.
        anna.addProperty("status", "declined");
        launch();
        openEvent("Spring Tech Forum");
        click(find(R.id.registration_button_register));
        type(R.id.reg_name_input, "Park");
        click(find(R.id.reg_name_button));

        click(findText("Anna"));
        assertTrue(dialogShows(text(R.string.auth_confirm_status_declined)));
        assertTrue(top() instanceof EnumMapKey);

        // Changed while the declined dialog is still open, so the next pick of Anna reads the new
        // status.
        anna.addProperty("status", "premoderation");
        confirmDialog();
        click(findText("Anna"));
        assertTrue(dialogShows(text(R.string.auth_confirm_status_pending)));
        confirmDialog();
        // After the pending dialog is confirmed, the screen moves to sign-in; settle lets that
        // happen before the check.
        settle();
        assertTrue(top() instanceof SignInKey);
        // Removed at the end so other tests see the attendee without a status.
        anna.remove("status");
    }

    @Test
    public void skippingRegistrationLeadsToTheEventsMenu() {
        profileSettings().remove("closed");
        launch();
        openEvent("Spring Tech Forum");
        final Toolbar toolbar = find(R.id.registration_toolbar);
        assertNotNull(toolbar.getMenu().findItem(R.id.menu_skip));
        // Triggers the skip item directly through the toolbar menu. The skip must then be stored
        // for event 17 as well as leading to the menu.
        toolbar.getMenu().performIdentifierAction(R.id.menu_skip, 0);
        waitFor(() -> top() instanceof MenuKey);
        assertTrue(App.fromContext(activity()).getAppComponent().getAuth().getRegistration().isSkipped(17).blockingGet());
    }
}
