/*
 * Gives the MeetingDetails.Action constants INVITE, REPLY and CHANGE the case numbers 1 to 3 in an
 * array indexed by ordinal and sized from values().length. Any constant not listed reads 0.
 */
package com.allenex.eventicious.ui.meetings.details;

public final class MeetingDetailsSwitchMap {
    public static final int[] $SwitchMap$com$allenex$eventicious$ui$meetings$details$MeetingDetails$Action = new int[MeetingDetails.Action.values().length];

    static {
        $SwitchMap$com$allenex$eventicious$ui$meetings$details$MeetingDetails$Action[MeetingDetails.Action.INVITE.ordinal()] = 1;
        $SwitchMap$com$allenex$eventicious$ui$meetings$details$MeetingDetails$Action[MeetingDetails.Action.REPLY.ordinal()] = 2;
        $SwitchMap$com$allenex$eventicious$ui$meetings$details$MeetingDetails$Action[MeetingDetails.Action.CHANGE.ordinal()] = 3;
    }
}
