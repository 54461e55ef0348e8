/*
 * Row view for one tag in the filter list. It inflates its own layout and has setters for the
 * color swatch, the name and the selection mark, which FilterAdapter calls on both full and
 * partial binds.
 */
package com.allenex.eventicious.ui.sessions.filters.tags;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.allenex.eventicious.Color;

import ru.ptfrussia.R;

public class TagView extends ConstraintLayout {

    private final ImageView colorView;
    private final TextView nameView;
    private final ImageView selectedView;

    public TagView(final Context context) {
        this(context, null);
    }

    public TagView(final Context context, final AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public TagView(final Context context, final AttributeSet attributeSet, final int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);

        setLayoutParams(new ConstraintLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.i_tag_selection, this);
        colorView = findViewById(R.id.tag_color);
        nameView = findViewById(R.id.tag_name);
        selectedView = findViewById(R.id.tag_selected);
    }

    public void setColor(final Color color) {
        // The color is applied as a tint on the image through setColorFilter, using the Color's
        // int value.
        colorView.setColorFilter(color.getValue());
    }

    public void setName(final String name) {
        nameView.setText(name);
    }

    @Override
    public void setSelected(final boolean selected) {
        // This override only toggles the mark's visibility and does not call the View version, so
        // the view's own selected state is left unchanged. INVISIBLE keeps the mark's space.
        selectedView.setVisibility(selected ? VISIBLE : INVISIBLE);
    }
}
