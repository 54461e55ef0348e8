/*
 * Maps the IntervalsSettings.Status constants EMPTY, FULL, DEFAULT_FULL and CUSTOM to case numbers
 * 1 to 4. The array is indexed by ordinal, sized from values().length and filled once during
 * static initialization.
 */
package com.allenex.eventicious.ui.meetings.intervals.adapter;

import com.allenex.eventicious.ui.meetings.intervals.IntervalsSettings;

public final class IntervalsSettingsSwitchMap {
    public static final int[] $SwitchMap$com$allenex$eventicious$ui$meetings$intervals$IntervalsSettings$Status = new int[IntervalsSettings.Status.values().length];

    static {
        $SwitchMap$com$allenex$eventicious$ui$meetings$intervals$IntervalsSettings$Status[IntervalsSettings.Status.EMPTY.ordinal()] = 1;
        $SwitchMap$com$allenex$eventicious$ui$meetings$intervals$IntervalsSettings$Status[IntervalsSettings.Status.FULL.ordinal()] = 2;
        // DEFAULT_FULL reads 3 here, so lookups must use this array's numbering rather than the 2
        // that IntervalsSettingsLimitedSwitchMap assigns.
        $SwitchMap$com$allenex$eventicious$ui$meetings$intervals$IntervalsSettings$Status[IntervalsSettings.Status.DEFAULT_FULL.ordinal()] = 3;
        $SwitchMap$com$allenex$eventicious$ui$meetings$intervals$IntervalsSettings$Status[IntervalsSettings.Status.CUSTOM.ordinal()] = 4;
    }
}
