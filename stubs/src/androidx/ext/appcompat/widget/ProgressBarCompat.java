// Stand-in for android-support-x (androidx.ext): written from the app's callers.
package androidx.ext.appcompat.widget;

import android.content.res.ColorStateList;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.progress.tint.ProgressBarTintKt;

/**
 * Tints a ProgressBar through the bar's own tint setters.
 */
public final class ProgressBarCompat {

    private ProgressBarCompat() {
    }

    public static void setIndeterminateTintList(@NonNull ProgressBar progressBar, @Nullable ColorStateList tint) {
        ProgressBarTintKt.setIndeterminateTintListCompat(progressBar, tint);
    }

    public static void setProgressTintList(@NonNull ProgressBar progressBar, @Nullable ColorStateList tint) {
        ProgressBarTintKt.setProgressTintListCompat(progressBar, tint);
    }
}
