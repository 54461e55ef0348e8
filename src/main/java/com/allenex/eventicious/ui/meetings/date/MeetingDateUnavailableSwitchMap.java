/*
 * Holds two ordinal-indexed case-number tables for MeetingDateSelection, filled during static
 * initialization. The UnavailableDates table numbers VISIBLE as 1 and HIDDEN as 2, and
 * ALWAYS_VISIBLE stays at 0.
 */
package com.allenex.eventicious.ui.meetings.date;

public final class MeetingDateUnavailableSwitchMap {
    public static final int[] $SwitchMap$com$allenex$eventicious$ui$meetings$date$MeetingDateSelection$UnavailableDates = new int[MeetingDateSelection.UnavailableDates.values().length];
    public static final int[] $SwitchMap$com$allenex$eventicious$ui$meetings$date$MeetingDateSelection$Status;

    static {
        $SwitchMap$com$allenex$eventicious$ui$meetings$date$MeetingDateSelection$UnavailableDates[MeetingDateSelection.UnavailableDates.VISIBLE.ordinal()] = 1;
        $SwitchMap$com$allenex$eventicious$ui$meetings$date$MeetingDateSelection$UnavailableDates[MeetingDateSelection.UnavailableDates.HIDDEN.ordinal()] = 2;
        // Only AVAILABLE, AVAILABLE_CURRENT_MEETING and UNAVAILABLE_BY_USER get numbers here, 1 to
        // 3. UNAVAILABLE_BY_ATTENDEE and both MEETING_SCHEDULED statuses read 0 from this table.
        $SwitchMap$com$allenex$eventicious$ui$meetings$date$MeetingDateSelection$Status = new int[MeetingDateSelection.Status.values().length];
        $SwitchMap$com$allenex$eventicious$ui$meetings$date$MeetingDateSelection$Status[MeetingDateSelection.Status.AVAILABLE.ordinal()] = 1;
        $SwitchMap$com$allenex$eventicious$ui$meetings$date$MeetingDateSelection$Status[MeetingDateSelection.Status.AVAILABLE_CURRENT_MEETING.ordinal()] = 2;
        $SwitchMap$com$allenex$eventicious$ui$meetings$date$MeetingDateSelection$Status[MeetingDateSelection.Status.UNAVAILABLE_BY_USER.ordinal()] = 3;
    }
}
