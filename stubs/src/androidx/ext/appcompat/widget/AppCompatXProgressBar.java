// Stand-in for android-support-x (androidx.ext): written from the app's callers.
package androidx.ext.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.progress.tint.ProgressTintHelper;

/**
 * A ProgressBar that also reads the tint attributes of ProgressTintHelper from its layout.
 */
public class AppCompatXProgressBar extends ProgressBar {

    public AppCompatXProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    public AppCompatXProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ProgressTintHelper.Companion.create(this).loadFromAttributes(attrs, defStyleAttr);
    }
}
