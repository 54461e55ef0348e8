/*
 * Holds three identical tables that each map AttendeeKey.Source ordinals to case numbers, ATTENDEE
 * to 1 and SPEAKER to 2, so separate switches can each branch on stable ints.
 */
package com.allenex.eventicious.ui.attendees.list.all;

import com.allenex.eventicious.ui.attendees.details.AttendeeKey;

public final class AllAttendeesSourceSwitchMap {
    public static final int[] $SwitchMap$com$allenex$eventicious$ui$attendees$details$AttendeeKey$Source = new int[AttendeeKey.Source.values().length];
    /**
     * Declared final with no initializer, so the static block must assign it exactly once before
     * any read; the same holds for the field below.
     */
    public static final int[] $SwitchMap$com$allenex$eventicious$ui$attendees$details$AttendeeKey$Source$;
    public static final int[] $SwitchMap$com$allenex$eventicious$ui$attendees$details$AttendeeKey$Source$$;

    static {
        // Any Source constant other than these two stays at the default 0 in every table, which
        // matches no numbered case.
        $SwitchMap$com$allenex$eventicious$ui$attendees$details$AttendeeKey$Source[AttendeeKey.Source.ATTENDEE.ordinal()] = 1;
        $SwitchMap$com$allenex$eventicious$ui$attendees$details$AttendeeKey$Source[AttendeeKey.Source.SPEAKER.ordinal()] = 2;
        $SwitchMap$com$allenex$eventicious$ui$attendees$details$AttendeeKey$Source$ = new int[AttendeeKey.Source.values().length];
        $SwitchMap$com$allenex$eventicious$ui$attendees$details$AttendeeKey$Source$[AttendeeKey.Source.ATTENDEE.ordinal()] = 1;
        $SwitchMap$com$allenex$eventicious$ui$attendees$details$AttendeeKey$Source$[AttendeeKey.Source.SPEAKER.ordinal()] = 2;
        $SwitchMap$com$allenex$eventicious$ui$attendees$details$AttendeeKey$Source$$ = new int[AttendeeKey.Source.values().length];
        $SwitchMap$com$allenex$eventicious$ui$attendees$details$AttendeeKey$Source$$[AttendeeKey.Source.ATTENDEE.ordinal()] = 1;
        $SwitchMap$com$allenex$eventicious$ui$attendees$details$AttendeeKey$Source$$[AttendeeKey.Source.SPEAKER.ordinal()] = 2;
    }
}
