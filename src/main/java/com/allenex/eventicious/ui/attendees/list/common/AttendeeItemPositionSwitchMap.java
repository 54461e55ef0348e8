/*
 * Maps AttendeeItemView.Position ordinals to case numbers, TOP to 1 and DEFAULT to 2. Any other
 * constant is left at 0, so a switch on the int falls to its default.
 */
package com.allenex.eventicious.ui.attendees.list.common;

public final class AttendeeItemPositionSwitchMap {
    public static final int[] $SwitchMap$com$allenex$eventicious$ui$attendees$list$common$AttendeeItemView$Position = new int[AttendeeItemView.Position.values().length];

    static {
        $SwitchMap$com$allenex$eventicious$ui$attendees$list$common$AttendeeItemView$Position[AttendeeItemView.Position.TOP.ordinal()] = 1;
        $SwitchMap$com$allenex$eventicious$ui$attendees$list$common$AttendeeItemView$Position[AttendeeItemView.Position.DEFAULT.ordinal()] = 2;
    }
}
