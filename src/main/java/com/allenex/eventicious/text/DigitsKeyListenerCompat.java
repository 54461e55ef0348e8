/*
 * Picks the DigitsKeyListener factory that the API level offers; sign allows a leading sign and
 * decimal allows a decimal separator.
 */
package com.allenex.eventicious.text;

import android.os.Build;
import android.text.method.DigitsKeyListener;

import java.util.Locale;

/**
 * The digits input of a locale, on every API level: the locale's own digits from API 26, the
 * ASCII digits before.
 */
public final class DigitsKeyListenerCompat {

    private DigitsKeyListenerCompat() {
    }

    public static DigitsKeyListener getKeyListener(final Locale locale, final boolean sign, final boolean decimal) {
        // The overload taking a locale exists from API 26 (O); below that level the locale is
        // ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return DigitsKeyListener.getInstance(locale, sign, decimal);
        }
        return DigitsKeyListener.getInstance(sign, decimal);
    }
}
