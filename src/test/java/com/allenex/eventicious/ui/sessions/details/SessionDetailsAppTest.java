/*
 * Drives the full app from the schedule into a session's details, using helpers inherited from
 * ScheduleAppTest. Before the schedule opens, the test adds a zip attachment to the first session
 * in the server's content. It also registers an archive viewer with Robolectric's package manager,
 * so a view intent for a zip resolves. It then checks the details, the attachment opening on a
 * first and a repeated tap, and the speaker row leading to the attendee's details.
 */
package com.allenex.eventicious.ui.sessions.details;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;

import com.allenex.eventicious.ui.attendees.details.AttendeeKey;
import com.allenex.eventicious.ui.attendees.list.common.AttendeeItemView;
import com.allenex.eventicious.ui.sessions.ScheduleAppTest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * A session tapped in the schedule opens its details, whose file attachment opens in a viewer and
 * whose speakers open their own details.
 */
public class SessionDetailsAppTest extends ScheduleAppTest {

    /**
     * Returns the first AttendeeItemView in depth-first order, or null while none is laid out.
     */
    private static View speakerRow(View view) {
        if (view instanceof AttendeeItemView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                final View row = speakerRow(((ViewGroup) view).getChildAt(i));
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }

    /** The file that a viewer started for the attachment reads through the app's file provider. */
    private void assertOpened(byte[] file) throws Exception {
        // getNextStartedActivity removes the intent it returns, so each call checks a new start;
        // the second check needs a second tap.
        final Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/zip", view.getType());
        // Reading the intent's uri through the content resolver checks that the provider serves
        // exactly the kept file's bytes.
        try (InputStream in = activity().getContentResolver().openInputStream(view.getData())) {
            assertArrayEquals(file, IOUtils.toByteArray(in));
        }
    }

    @Test
    public void aSessionTappedInTheScheduleShowsItsDetailsAndItsSpeakerOpens() throws Exception {
        // Edits the server's content in place before the schedule opens, so the session loads with
        // the attachment.
        final JsonObject session = server.event(EVENT).getAsJsonObject("content").getAsJsonObject("UpdatedContent.json")
                .getAsJsonArray("sessions").get(0).getAsJsonObject();
        session.add("Attachments", JsonParser.parseString("[{\"Id\": 1, \"Title\": \"Venue guide\","
                + " \"Type\": \"application/zip\", \"Url\": \"" + server.url() + "files/forum-guide.zip\"}]"));
        // a viewer of archives is installed
        final ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.ViewerActivity");
        // An implicit activity start adds CATEGORY_DEFAULT, so the filter must carry it to match.
        final IntentFilter archives = new IntentFilter(Intent.ACTION_VIEW, "application/zip");
        archives.addCategory(Intent.CATEGORY_DEFAULT);
        // The activity must be known to the package manager before an intent filter can be
        // attached to it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, archives);

        openSchedule();
        click(row(findText(schedule(), "Opening keynote")));
        waitFor(() -> top() instanceof SessionDetailsKey);
        // Waits for both the location text and a speaker row, since they may arrive separately.
        waitFor(() -> findText("Main hall") != null && speakerRow(activity().getWindow().getDecorView()) != null);
        assertNotNull(findText("Questions"));

        // the attachment downloads and opens in the viewer; a second tap opens the kept file
        click(row(findText("Venue guide")));
        // The download is kept under the files dir as attachments/ plus the title and the zip
        // extension.
        final File file = new File(activity().getFilesDir(), "attachments/Venue guide.zip");
        // peek leaves the intent in place for assertOpened to consume.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        final byte[] archive = Files.readAllBytes(file.toPath());
        assertOpened(archive);
        click(row(findText("Venue guide")));
        assertOpened(archive);

        click(row(speakerRow(activity().getWindow().getDecorView())));
        waitFor(() -> top() instanceof AttendeeKey);
        // The speaker row opens the details of attendee 501.
        assertEquals(501, ((AttendeeKey) top()).getAttendeeId());
        waitFor(() -> findText("Northwind") != null);
    }
}
