/*
 * Checks the notification settings view that ProfileDialogKey builds for a phone and an email,
 * against a server started once for the class. The view loads the stored switch states
 * asynchronously and enables the switches once they are loaded. A click on a switch sends a
 * change, which the test reads back from the server's profile data.
 */
package com.allenex.eventicious.ui.profile.dialog;

import com.allenex.eventicious.AppTest;
import static com.allenex.eventicious.ui.profile.ProfileTestSupport.signedIn;
import static com.allenex.eventicious.ui.profile.ProfileTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.allenex.eventicious.ui.profile.ProfileTestSupport;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.ptfrussia.R;
import standin.StandInServer;

/** The notification settings the edit profile screen opens: what is stored shows, each change is saved. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppTest.DeviceApp.class)
public class NotificationSettingsTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ProfileTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void theStoredSettingsShowAndEachChangeIsSaved() throws Exception {
        signedIn();
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // createView builds the view directly in a plain activity, without navigation; the phone
        // passed here is what the phone label shows.
        final View view = new ProfileDialogKey("+79001234567", "anna.park@mail.example").createView(activity);
        activity.setContentView(view);

        final SwitchCompat sms = view.findViewById(R.id.profile_dialog_sms);
        // The switches stay disabled until the stored settings arrive, so waiting for enabled
        // guarantees that the checked states below are the stored ones: SMS off, email and push
        // on.
        waitFor(sms::isEnabled);
        assertFalse(sms.isChecked());
        assertTrue(((SwitchCompat) view.findViewById(R.id.profile_dialog_email)).isChecked());
        assertTrue(((SwitchCompat) view.findViewById(R.id.profile_dialog_push)).isChecked());
        assertEquals("+79001234567", ((TextView) view.findViewById(R.id.profile_dialog_phone)).getText().toString());

        sms.performClick();
        // The first profiles entry holds the signed-in attendee. Reads lock the data object
        // because the server's writes may come from another thread.
        final JsonObject stored = server.data().getAsJsonArray("profiles").get(0).getAsJsonObject();
        waitFor(() -> {
            synchronized (server.data()) {
                return stored.getAsJsonObject("notificationSettings").get("sms").getAsBoolean();
            }
        });
        // Email is still true, so the click changed only the SMS flag and left the other settings
        // as they were.
        assertTrue(stored.getAsJsonObject("notificationSettings").get("email").getAsBoolean());
    }
}
