/*
 * Shows an event header: a theme-wrapped layout with an optional Picasso-loaded image and a title.
 * setEvent may be called repeatedly on one view.
 */
package com.allenex.eventicious.ui.events.details;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.allenex.eventicious.db.entities.EventInfo;
import com.allenex.eventicious.ui.common.widget.ImageView;
import com.squareup.picasso.Picasso;

import ru.ptfrussia.R;

public final class EventHeaderView extends ConstraintLayout {

    private final ImageView iconView;
    private final TextView titleView;

    public EventHeaderView(Context context, AttributeSet set) {
        this(context, set, 0);
    }

    public EventHeaderView(Context context, AttributeSet set, int defStyleAttr) {
        // Wrapping the context applies the header theme to this view and its inflated children.
        super(new ContextThemeWrapper(context, R.style.Eventicious_Theme_Event_Header), set, defStyleAttr);

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        inflate(getContext(), R.layout.v_event_header, this);

        iconView = findViewById(R.id.event_header_icon);
        titleView = findViewById(R.id.event_header_title);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setEvent(EventInfo info) {
        // Cancelling first stops an earlier load from landing after a newer event is set, even one
        // without an image.
        Picasso.get().cancelRequest(iconView);

        // The subtitle serves as the image URL; when empty the icon is hidden instead of keeping
        // an old image.
        if (!TextUtils.isEmpty(info.getSubtitle())) {
            iconView.setVisibility(VISIBLE);

            Picasso.get()
                    .load(info.getSubtitle())
                    .fit()
                    .centerCrop()
                    .into(iconView);

        } else {
            iconView.setVisibility(GONE);
        }

        titleView.setText(info.getWebsite());
    }

}
