/*
 * Maps each SessionsKey.Type ordinal to a small case number: LOCATION to 1, TAG to 2, and every
 * other type stays at 0, the array default.
 */
package com.allenex.eventicious.ui.sessions.list;

/** Ordinal lookup table for switches over {@link SessionsKey.Type}. */
public final class SessionsTypeSwitchMap {
    public static final int[] $SwitchMap$com$allenex$eventicious$ui$sessions$list$SessionsKey$Type = new int[SessionsKey.Type.values().length];

    static {
        $SwitchMap$com$allenex$eventicious$ui$sessions$list$SessionsKey$Type[SessionsKey.Type.LOCATION.ordinal()] = 1;
        $SwitchMap$com$allenex$eventicious$ui$sessions$list$SessionsKey$Type[SessionsKey.Type.TAG.ordinal()] = 2;
    }
}
