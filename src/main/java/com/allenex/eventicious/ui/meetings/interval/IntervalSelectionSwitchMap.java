/*
 * Numbers the SUCCESS, LOADING and ERROR constants of IntervalSelection.State as 1, 2 and 3 in an
 * ordinal-indexed array filled at class initialization. A constant not listed here, if the enum
 * has one, reads 0.
 */
package com.allenex.eventicious.ui.meetings.interval;

public final class IntervalSelectionSwitchMap {
    public static final int[] $SwitchMap$com$allenex$eventicious$ui$meetings$interval$IntervalSelection$State = new int[IntervalSelection.State.values().length];

    static {
        $SwitchMap$com$allenex$eventicious$ui$meetings$interval$IntervalSelection$State[IntervalSelection.State.SUCCESS.ordinal()] = 1;
        $SwitchMap$com$allenex$eventicious$ui$meetings$interval$IntervalSelection$State[IntervalSelection.State.LOADING.ordinal()] = 2;
        $SwitchMap$com$allenex$eventicious$ui$meetings$interval$IntervalSelection$State[IntervalSelection.State.ERROR.ordinal()] = 3;
    }
}
