package com.allenex.eventicious.ui.sessions.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;

import com.allenex.eventicious.ui.attendees.details.AttendeeKey;
import com.allenex.eventicious.ui.attendees.list.common.AttendeeItemView;
import com.allenex.eventicious.ui.sessions.ScheduleAppTest;

import org.junit.Test;

/**
 * A session tapped in the schedule opens its details, whose speakers open their own details.
 */
public class SessionDetailsAppTest extends ScheduleAppTest {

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

    @Test
    public void aSessionTappedInTheScheduleShowsItsDetailsAndItsSpeakerOpens() throws Exception {
        openSchedule();
        click(row(findText(schedule(), "Opening keynote")));
        waitFor(() -> top() instanceof SessionDetailsKey);
        waitFor(() -> findText("Main hall") != null && speakerRow(activity().getWindow().getDecorView()) != null);
        assertNotNull(findText("Questions"));

        click(row(speakerRow(activity().getWindow().getDecorView())));
        waitFor(() -> top() instanceof AttendeeKey);
        assertEquals(501, ((AttendeeKey) top()).getAttendeeId());
        waitFor(() -> findText("Northwind") != null);
    }
}
