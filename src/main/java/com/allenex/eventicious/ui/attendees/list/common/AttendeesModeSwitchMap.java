/*
 * Maps Attendees.Mode ordinals to case numbers, DEFAULT to 1 and FAVORITES to 2, with any other
 * constant left at 0.
 */
package com.allenex.eventicious.ui.attendees.list.common;

public final class AttendeesModeSwitchMap {
    public static final int[] $SwitchMap$com$allenex$eventicious$ui$attendees$list$common$Attendees$Mode = new int[Attendees.Mode.values().length];

    static {
        $SwitchMap$com$allenex$eventicious$ui$attendees$list$common$Attendees$Mode[Attendees.Mode.DEFAULT.ordinal()] = 1;
        $SwitchMap$com$allenex$eventicious$ui$attendees$list$common$Attendees$Mode[Attendees.Mode.FAVORITES.ordinal()] = 2;
    }
}
