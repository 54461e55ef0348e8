/*
 * Location list row that inflates its layout into itself, holding a name text and a selection
 * indicator.
 */
package com.allenex.eventicious.ui.meetings.locations.list.decoration

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import ru.ptfrussia.R

class LocationItemView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val nameView: TextView
    private val selectedIndicator: View

    init {
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )

        ConstraintLayout.inflate(context, R.layout.i_meeting_location, this)

        nameView = findViewById(R.id.meeting_location_name)
        selectedIndicator = findViewById(R.id.meeting_location_selected)
    }

    fun setName(name: String) {
        nameView.text = name
    }

    /**
     * The adapter's isSelected assignments land here and only show or hide the indicator, since
     * super is not called; INVISIBLE keeps the indicator's space so the name does not shift.
     */
    override fun setSelected(selected: Boolean) {
        selectedIndicator.visibility = if (selected) View.VISIBLE else View.INVISIBLE
    }
}
