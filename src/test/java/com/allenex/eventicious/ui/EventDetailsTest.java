/*
 * Drives the events list to an event's details and uses its two side actions. openDetails accepts
 * the terms, then scrolls the list one position at a time until the title is on screen. The tests
 * add or change server rows before that, so the list is fetched with them. Keep me posted must,
 * after the dialog is confirmed, subscribe the device to the event's notification tag. Register
 * must start a view intent on the event's registration link.
 */
package com.allenex.eventicious.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.allenex.eventicious.App;
import com.allenex.eventicious.AppTest;
import com.allenex.eventicious.services.notifications.NotificationTag;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import ru.ptfrussia.R;

/**
 * The actions of an event's details besides opening it: registering and keeping posted.
 */
public class EventDetailsTest extends AppTest {

    private void openDetails(String title) {
        launch();
        ((CheckBox) find(R.id.terms_accept_checkbox)).setChecked(true);
        // Settles so the checkbox change is processed before continue is clicked.
        settle();
        click(find(R.id.terms_continue));
        // the list scrolled down to the event, as far as it takes
        final RecyclerView events = find(R.id.events_view);
        waitFor(() -> events.getAdapter() != null && events.getAdapter().getItemCount() > 0);
        // Stops as soon as the title is found or every position has been tried, settling after
        // each scroll so the new rows are laid out.
        for (int i = 0; findText(title) == null && i < events.getAdapter().getItemCount(); i++) {
            events.scrollToPosition(i);
            settle();
        }
        click(findText(title));
    }

    @Test
    public void anEventNotOpenYetSubscribesTheDeviceToItsNews() {
        // Event 19 is added as not ready with registration unavailable, the state whose details
        // show Keep me posted.
        server.data().getAsJsonArray("events").add(JsonParser.parseString("{\"id\": 19, \"locale\": \"en-US\","
                + " \"apiToken\": \"event-19-api-token\", \"settings\": {\"components\": []}, \"content\": {},"
                + " \"event\": {\"id\": \"19\", \"uuid\": \"0b8f1f7e-0019\", \"title\": \"Winter Robotics Camp\","
                + " \"theme\": \"light\", \"readyState\": \"notReady\", \"registrationState\": \"unavailable\"}}"));
        openDetails("Winter Robotics Camp");
        waitFor(() -> findText("Keep me posted") != null);
        click(findText("Keep me posted"));

        // The latest dialog is the confirmation, and its positive button subscribes.
        final AlertDialog dialog = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The tag NotificationTag.forEvent builds for event 19 must now be among the device's
        // tags.
        assertTrue(App.fromContext(activity()).getAppComponent().getNotificationTags().getTags()
                .contains(NotificationTag.Companion.forEvent(19)));
    }

    @Test
    public void registeringOpensTheEventsRegistrationPage() {
        final JsonObject forum = server.event(17).getAsJsonObject("event");
        forum.addProperty("registrationLink", "https://forum.example/register");
        openDetails("Spring Tech Forum");
        waitFor(() -> findText("Register") != null);
        click(findText("Register"));

        // The started activity is read from the application shadow, and nothing handles it in the
        // test.
        final Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://forum.example/register", page.getDataString());
    }
}
