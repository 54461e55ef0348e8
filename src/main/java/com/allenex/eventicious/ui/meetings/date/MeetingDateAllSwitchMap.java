/*
 * Builds three lookup tables that turn constants of the MeetingDateSelection State, Status and
 * UnavailableDates enums into small case numbers, read as table[constant.ordinal()]. Each table is
 * sized from values().length, so every constant of its enum has a slot. Slots not set below keep
 * the int default 0. All three tables are filled once during the class's static initialization,
 * which runs on first use.
 */
package com.allenex.eventicious.ui.meetings.date;

public final class MeetingDateAllSwitchMap {
    /**
     * This array is created at its declaration, while the other two are created inside the static
     * block. The four State constants get 1 through 4 in the order listed, not in ordinal order.
     */
    public static final int[] $SwitchMap$com$allenex$eventicious$ui$meetings$date$MeetingDateSelection$State = new int[MeetingDateSelection.State.values().length];
    public static final int[] $SwitchMap$com$allenex$eventicious$ui$meetings$date$MeetingDateSelection$Status;
    public static final int[] $SwitchMap$com$allenex$eventicious$ui$meetings$date$MeetingDateSelection$UnavailableDates;

    static {
        $SwitchMap$com$allenex$eventicious$ui$meetings$date$MeetingDateSelection$State[MeetingDateSelection.State.SUCCESS.ordinal()] = 1;
        $SwitchMap$com$allenex$eventicious$ui$meetings$date$MeetingDateSelection$State[MeetingDateSelection.State.LOADING.ordinal()] = 2;
        $SwitchMap$com$allenex$eventicious$ui$meetings$date$MeetingDateSelection$State[MeetingDateSelection.State.ERROR.ordinal()] = 3;
        $SwitchMap$com$allenex$eventicious$ui$meetings$date$MeetingDateSelection$State[MeetingDateSelection.State.EMPTY.ordinal()] = 4;
        // The array is allocated just before it is filled, so it is never null once class
        // initialization has finished.
        $SwitchMap$com$allenex$eventicious$ui$meetings$date$MeetingDateSelection$Status = new int[MeetingDateSelection.Status.values().length];
        // Each Status constant seen elsewhere in this package gets a number here, 1 to 6. The
        // numbers belong to each table: AVAILABLE_CURRENT_MEETING reads 2 here but 4 in
        // MeetingDatePickerSwitchMap.
        $SwitchMap$com$allenex$eventicious$ui$meetings$date$MeetingDateSelection$Status[MeetingDateSelection.Status.AVAILABLE.ordinal()] = 1;
        $SwitchMap$com$allenex$eventicious$ui$meetings$date$MeetingDateSelection$Status[MeetingDateSelection.Status.AVAILABLE_CURRENT_MEETING.ordinal()] = 2;
        $SwitchMap$com$allenex$eventicious$ui$meetings$date$MeetingDateSelection$Status[MeetingDateSelection.Status.UNAVAILABLE_BY_USER.ordinal()] = 3;
        $SwitchMap$com$allenex$eventicious$ui$meetings$date$MeetingDateSelection$Status[MeetingDateSelection.Status.UNAVAILABLE_BY_ATTENDEE.ordinal()] = 4;
        $SwitchMap$com$allenex$eventicious$ui$meetings$date$MeetingDateSelection$Status[MeetingDateSelection.Status.MEETING_SCHEDULED_BY_USER.ordinal()] = 5;
        $SwitchMap$com$allenex$eventicious$ui$meetings$date$MeetingDateSelection$Status[MeetingDateSelection.Status.MEETING_SCHEDULED_BY_ATTENDEE.ordinal()] = 6;
        $SwitchMap$com$allenex$eventicious$ui$meetings$date$MeetingDateSelection$UnavailableDates = new int[MeetingDateSelection.UnavailableDates.values().length];
        // ALWAYS_VISIBLE gets a number only in this table; the two narrower UnavailableDates
        // tables leave it at 0.
        $SwitchMap$com$allenex$eventicious$ui$meetings$date$MeetingDateSelection$UnavailableDates[MeetingDateSelection.UnavailableDates.ALWAYS_VISIBLE.ordinal()] = 1;
        $SwitchMap$com$allenex$eventicious$ui$meetings$date$MeetingDateSelection$UnavailableDates[MeetingDateSelection.UnavailableDates.VISIBLE.ordinal()] = 2;
        $SwitchMap$com$allenex$eventicious$ui$meetings$date$MeetingDateSelection$UnavailableDates[MeetingDateSelection.UnavailableDates.HIDDEN.ordinal()] = 3;
    }
}
