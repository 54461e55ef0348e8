/*
 * Fills two ordinal-indexed case-number tables for the MeetingDateSelection Status and
 * UnavailableDates enums during static initialization. Only the unavailable and scheduled statuses
 * get numbers, 1 to 4. AVAILABLE and AVAILABLE_CURRENT_MEETING keep the default 0, so a lookup for
 * them matches none of the numbered cases.
 */
package com.allenex.eventicious.ui.meetings.date;

public final class MeetingDateStatusSwitchMap {
    public static final int[] $SwitchMap$com$allenex$eventicious$ui$meetings$date$MeetingDateSelection$Status = new int[MeetingDateSelection.Status.values().length];
    public static final int[] $SwitchMap$com$allenex$eventicious$ui$meetings$date$MeetingDateSelection$UnavailableDates;

    static {
        $SwitchMap$com$allenex$eventicious$ui$meetings$date$MeetingDateSelection$Status[MeetingDateSelection.Status.UNAVAILABLE_BY_USER.ordinal()] = 1;
        $SwitchMap$com$allenex$eventicious$ui$meetings$date$MeetingDateSelection$Status[MeetingDateSelection.Status.UNAVAILABLE_BY_ATTENDEE.ordinal()] = 2;
        $SwitchMap$com$allenex$eventicious$ui$meetings$date$MeetingDateSelection$Status[MeetingDateSelection.Status.MEETING_SCHEDULED_BY_USER.ordinal()] = 3;
        $SwitchMap$com$allenex$eventicious$ui$meetings$date$MeetingDateSelection$Status[MeetingDateSelection.Status.MEETING_SCHEDULED_BY_ATTENDEE.ordinal()] = 4;
        // VISIBLE and HIDDEN get 1 and 2, while ALWAYS_VISIBLE is never set and reads 0.
        $SwitchMap$com$allenex$eventicious$ui$meetings$date$MeetingDateSelection$UnavailableDates = new int[MeetingDateSelection.UnavailableDates.values().length];
        $SwitchMap$com$allenex$eventicious$ui$meetings$date$MeetingDateSelection$UnavailableDates[MeetingDateSelection.UnavailableDates.VISIBLE.ordinal()] = 1;
        $SwitchMap$com$allenex$eventicious$ui$meetings$date$MeetingDateSelection$UnavailableDates[MeetingDateSelection.UnavailableDates.HIDDEN.ordinal()] = 2;
    }
}
