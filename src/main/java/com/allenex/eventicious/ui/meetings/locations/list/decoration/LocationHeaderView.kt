/*
 * Header row view that inflates its layout into itself; its only changeable state is the
 * visibility of the edit button.
 */
package com.allenex.eventicious.ui.meetings.locations.list.decoration

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import ru.ptfrussia.R

class LocationHeaderView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    private val editButton: View

    /**
     * Full width and content height, set up front because the adapter builds this view in code.
     */
    init {
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )

        ConstraintLayout.inflate(context, R.layout.i_meeting_location_header_local, this)

        editButton = findViewById(R.id.meeting_location_header_edit)
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space, so the header does not reflow when it
     * switches to empty.
     */
    fun setEmpty(empty: Boolean) {
        editButton.visibility = if (empty) View.INVISIBLE else View.VISIBLE
    }
}
