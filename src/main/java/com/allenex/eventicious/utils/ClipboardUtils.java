/*
 * Reads the primary clip through ClipboardManager and returns plain text only. A missing service,
 * a missing clip or an empty clip each gives null.
 */
package com.allenex.eventicious.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import androidx.annotation.Nullable;

/**
 * Reads the system clipboard.
 */
public final class ClipboardUtils {

    private ClipboardUtils() {
    }

    /**
     * The text of the clipboard's first item, or null when the clipboard holds no text.
     */
    @Nullable
    public static String getText(final Context context) {
        final ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        final ClipData clip = clipboard == null ? null : clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return null;
        }
        // An item holding only a Uri or an Intent has null text, so such a clip also reads as
        // null; styled text loses its spans in toString().
        final CharSequence text = clip.getItemAt(0).getText();
        return text == null ? null : text.toString();
    }
}
