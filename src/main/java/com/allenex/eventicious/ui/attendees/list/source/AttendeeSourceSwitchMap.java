/*
 * Maps AttendeeKey.Source ordinals to case numbers, ATTENDEE to 1 and SPEAKER to 2. The array is
 * sized from values().length, so any constant not listed reads as 0.
 */
package com.allenex.eventicious.ui.attendees.list.source;

import com.allenex.eventicious.ui.attendees.details.AttendeeKey;

public final class AttendeeSourceSwitchMap {
    public static final int[] $SwitchMap$com$allenex$eventicious$ui$attendees$details$AttendeeKey$Source = new int[AttendeeKey.Source.values().length];

    static {
        $SwitchMap$com$allenex$eventicious$ui$attendees$details$AttendeeKey$Source[AttendeeKey.Source.ATTENDEE.ordinal()] = 1;
        $SwitchMap$com$allenex$eventicious$ui$attendees$details$AttendeeKey$Source[AttendeeKey.Source.SPEAKER.ordinal()] = 2;
    }
}
