/*
 * Hands out one shared dialog click listener that does nothing; both getters return the same
 * instance, so callers can compare it by identity.
 */
package com.allenex.eventicious.util;

import android.content.DialogInterface;

/**
 * Shared no-op OnClickListener to avoid creating new ones.
 */
public class NoOpListeners {
    /**
     * Created once, when the class loads.
     */
    private static final DialogInterface.OnClickListener noOpClickListener = (dialog, which) -> ignore(dialog, which);

    public static DialogInterface.OnClickListener getNoOpClickListener() {
        return noOpClickListener;
    }

    public static DialogInterface.OnClickListener noOpClickListener() {
        return noOpClickListener;
    }

    @SuppressWarnings("UnusedParameters")
    private static void ignore(DialogInterface dialog, int which) {
        // no op
    }
}
