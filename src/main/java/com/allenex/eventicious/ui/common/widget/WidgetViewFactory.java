/*
 * Inflation hook that replaces widgets by tag name. TextView and ImageView tags become this
 * package's own TextView and ImageView classes, since those names are not imported from
 * android.widget, and ProgressBar becomes an AppCompatXProgressBar. Any other tag returns null.
 */
package com.allenex.eventicious.ui.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.Objects;

public final class WidgetViewFactory implements com.minyushov.inflater.ContextWrapper.InflationInterceptor {
    @Nullable
    @Override
    public View onCreateView(final Context ctx, final View parent, final String name, final AttributeSet attrs) {
        // Names are matched exactly, so fully qualified tags such as android.widget.TextView are
        // not replaced.
        if (Objects.equals(name, "TextView")) {
            return new TextView(ctx, attrs);
        }

        if (Objects.equals(name, "ImageView")) {
            return new ImageView(ctx, attrs);
        }

        if (Objects.equals(name, "ProgressBar")) {
            return new androidx.ext.appcompat.widget.AppCompatXProgressBar(ctx, attrs);
        }

        return null;
    }
}
