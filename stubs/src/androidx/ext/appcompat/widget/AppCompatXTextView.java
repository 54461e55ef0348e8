// Stand-in for android-support-x (androidx.ext): written from the app's callers.
package androidx.ext.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * The TextView the app's own TextView widget builds on.
 */
public class AppCompatXTextView extends AppCompatTextView {

    public AppCompatXTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AppCompatXTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
