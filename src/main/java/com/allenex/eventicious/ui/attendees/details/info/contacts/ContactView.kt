/*
 * A contact row view that extends the shared icon-and-text view, giving its text a fixed colour
 * and a touch background taken from the theme.
 */
package com.allenex.eventicious.ui.attendees.details.info.contacts

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat
import com.allenex.eventicious.ui.common.item.CommonViews
import com.allenex.eventicious.ui.common.util.ThemeAttributes
import ru.ptfrussia.R

class ContactView(
        context: Context,
        attrs: AttributeSet? = null,
        @AttrRes defStyleAttr: Int = 0
) : CommonViews.IconTextView(context, attrs, defStyleAttr) {
    init {
        textView.setTextColor(ContextCompat.getColor(context, R.color.lightish_blue))
        // The background is resolved from a theme attribute, so the row's touch feedback follows
        // whichever theme the context carries.
        setBackgroundResource(ThemeAttributes.resolveResourceId(context, R.attr.selectableItemBackground))
    }
}
