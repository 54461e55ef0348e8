/*
 * Builds an ordinal-indexed case-number table for IntervalsSettings.Status that numbers only EMPTY
 * and DEFAULT_FULL.
 */
package com.allenex.eventicious.ui.meetings.intervals.adapter;

import com.allenex.eventicious.ui.meetings.intervals.IntervalsSettings;

public final class IntervalsSettingsLimitedSwitchMap {
    public static final int[] $SwitchMap$com$allenex$eventicious$ui$meetings$intervals$IntervalsSettings$Status = new int[IntervalsSettings.Status.values().length];

    static {
        $SwitchMap$com$allenex$eventicious$ui$meetings$intervals$IntervalsSettings$Status[IntervalsSettings.Status.EMPTY.ordinal()] = 1;
        // FULL and CUSTOM keep 0 in this table, and DEFAULT_FULL is 2 here but 3 in
        // IntervalsSettingsSwitchMap.
        $SwitchMap$com$allenex$eventicious$ui$meetings$intervals$IntervalsSettings$Status[IntervalsSettings.Status.DEFAULT_FULL.ordinal()] = 2;
    }
}
