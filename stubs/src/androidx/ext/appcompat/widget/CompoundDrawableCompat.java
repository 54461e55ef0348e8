// Stand-in for android-support-x (androidx.ext): written from the app's callers.
package androidx.ext.appcompat.widget;

import android.content.res.ColorStateList;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.TextViewCompat;

/**
 * Tints a TextView's compound drawables.
 */
public final class CompoundDrawableCompat {

    private CompoundDrawableCompat() {
    }

    public static void setCompoundDrawableTintList(@NonNull TextView textView, @Nullable ColorStateList tint) {
        TextViewCompat.setCompoundDrawableTintList(textView, tint);
    }
}
