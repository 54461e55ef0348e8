/*
 * Maps each Meeting.Status constant's ordinal to a fixed case number from 1 to 4, so a switch can
 * branch on these ints rather than on ordinals, which change if the enum is reordered.
 */
package com.allenex.eventicious.ui.attendees.details.meetings;

import com.allenex.eventicious.db.entities.Meeting;

public final class MeetingStatusSwitchMap {
    /**
     * Sized from values().length, so a constant not listed below keeps the default 0, which
     * matches no numbered case.
     */
    public static final int[] $SwitchMap$com$allenex$eventicious$db$entities$Meeting$Status = new int[Meeting.Status.values().length];

    static {
        $SwitchMap$com$allenex$eventicious$db$entities$Meeting$Status[Meeting.Status.NEED_CONFIRMATION.ordinal()] = 1;
        $SwitchMap$com$allenex$eventicious$db$entities$Meeting$Status[Meeting.Status.WAIT_CONFIRMATION.ordinal()] = 2;
        $SwitchMap$com$allenex$eventicious$db$entities$Meeting$Status[Meeting.Status.CONFIRMED.ordinal()] = 3;
        $SwitchMap$com$allenex$eventicious$db$entities$Meeting$Status[Meeting.Status.CANCELED.ordinal()] = 4;
    }
}
