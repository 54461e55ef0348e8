/*
 * Maps MeetingDateSelection.Status constants to case numbers 1 to 6 through an array indexed by
 * ordinal, filled once when the class is initialized. The numbers follow the order listed here,
 * which differs from the other Status tables, so a number read from this array means something
 * only against this table.
 */
package com.allenex.eventicious.ui.meetings.date.picker;

import com.allenex.eventicious.ui.meetings.date.MeetingDateSelection;

public final class MeetingDatePickerSwitchMap {
    public static final int[] $SwitchMap$com$allenex$eventicious$ui$meetings$date$MeetingDateSelection$Status = new int[MeetingDateSelection.Status.values().length];

    static {
        $SwitchMap$com$allenex$eventicious$ui$meetings$date$MeetingDateSelection$Status[MeetingDateSelection.Status.AVAILABLE.ordinal()] = 1;
        $SwitchMap$com$allenex$eventicious$ui$meetings$date$MeetingDateSelection$Status[MeetingDateSelection.Status.UNAVAILABLE_BY_USER.ordinal()] = 2;
        $SwitchMap$com$allenex$eventicious$ui$meetings$date$MeetingDateSelection$Status[MeetingDateSelection.Status.UNAVAILABLE_BY_ATTENDEE.ordinal()] = 3;
        // AVAILABLE_CURRENT_MEETING is numbered 4 here, after both unavailable statuses, while
        // MeetingDateAllSwitchMap gives it 2.
        $SwitchMap$com$allenex$eventicious$ui$meetings$date$MeetingDateSelection$Status[MeetingDateSelection.Status.AVAILABLE_CURRENT_MEETING.ordinal()] = 4;
        $SwitchMap$com$allenex$eventicious$ui$meetings$date$MeetingDateSelection$Status[MeetingDateSelection.Status.MEETING_SCHEDULED_BY_USER.ordinal()] = 5;
        $SwitchMap$com$allenex$eventicious$ui$meetings$date$MeetingDateSelection$Status[MeetingDateSelection.Status.MEETING_SCHEDULED_BY_ATTENDEE.ordinal()] = 6;
    }
}
