/*
 * Holds two identical tables that map a ChatMessage.Status ordinal to a small case number: SYNCED
 * to 1, PENDING to 2 and ERROR to 3. Any other status stays at 0. The arrays are sized to the
 * enum, so a new constant gets an index, but its case number stays 0 unless it is added below.
 */
package com.allenex.eventicious.ui.chat.messages.messageitems;

import com.allenex.eventicious.db.entities.ChatMessage;

/**
 * Lookup tables from a chat message status to its switch case index.
 */
public final class StatusSwitchMap {
    public static final int[] $SwitchMap$com$allenex$eventicious$db$entities$ChatMessage$Status = new int[ChatMessage.Status.values().length];
    public static final int[] $SwitchMap$com$allenex$eventicious$db$entities$ChatMessage$Status$;

    static {
        $SwitchMap$com$allenex$eventicious$db$entities$ChatMessage$Status[ChatMessage.Status.SYNCED.ordinal()] = 1;
        $SwitchMap$com$allenex$eventicious$db$entities$ChatMessage$Status[ChatMessage.Status.PENDING.ordinal()] = 2;
        $SwitchMap$com$allenex$eventicious$db$entities$ChatMessage$Status[ChatMessage.Status.ERROR.ordinal()] = 3;
        // The second table is filled exactly like the first, so the same status gives the same
        // number in both.
        $SwitchMap$com$allenex$eventicious$db$entities$ChatMessage$Status$ = new int[ChatMessage.Status.values().length];
        $SwitchMap$com$allenex$eventicious$db$entities$ChatMessage$Status$[ChatMessage.Status.SYNCED.ordinal()] = 1;
        $SwitchMap$com$allenex$eventicious$db$entities$ChatMessage$Status$[ChatMessage.Status.PENDING.ordinal()] = 2;
        $SwitchMap$com$allenex$eventicious$db$entities$ChatMessage$Status$[ChatMessage.Status.ERROR.ordinal()] = 3;
    }
}
