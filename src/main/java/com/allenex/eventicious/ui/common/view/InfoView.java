/*
 * A compound view with a text and an optional icon, both filled from style attributes at creation
 * and changeable later through its setters. It sizes itself to full width and wrap-content height.
 */
package com.allenex.eventicious.ui.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.allenex.eventicious.AppAttrs;

import ru.ptfrussia.R;

public class InfoView extends ConstraintLayout {

    private final TextView textView;
    private final ImageView iconView;

    public InfoView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InfoView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // When the view is inflated from XML, the params the parent generates replace these.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        inflate(getContext(), R.layout.v_info, this);

        textView = findViewById(R.id.info_text);
        iconView = findViewById(R.id.info_icon);

        final TypedArray styleAttrs = getContext()
                .obtainStyledAttributes(attrs, AppAttrs.BehaviourStyleables.InfoView, defStyleAttr, 0);

        // A missing icon attribute yields 0, which keeps the layout's own image.
        final int iconResId = styleAttrs.getResourceId(1, 0);
        if (iconResId > 0) {
            iconView.setImageResource(iconResId);
        }

        // A missing text attribute yields null, which leaves the text empty.
        textView.setText(styleAttrs.getString(0));
        styleAttrs.recycle();
    }

    public CharSequence getText() {
        return textView.getText();
    }

    public void setText(final CharSequence text) {
        textView.setText(text);
    }

    public void setIcon(final int iconRes) {
        iconView.setImageResource(iconRes);
    }
}
