/*
 * Shows a hint row with a text and a tinted icon in one of two states. showFull sets the
 * full-intervals message with a blue-grey icon, and showEmpty sets the empty message with a red
 * icon. Callers may switch between the two at any time, and the view keeps no other state.
 */
package com.allenex.eventicious.ui.meetings.intervals.adapter

import android.animation.LayoutTransition
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import ru.ptfrussia.R

class AddHintView constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {
    private val hintText: TextView
    private val hintIcon: ImageView

    init {
        // The row matches its parent's width (-1 is MATCH_PARENT) and wraps its content's height
        // (-2 is WRAP_CONTENT).
        layoutParams = ConstraintLayout.LayoutParams(-1, -2)
        // Animates child views inside this layout as they appear or disappear.
        layoutTransition = LayoutTransition()

        ConstraintLayout.inflate(context, R.layout.i_meeting_intervals_hint, this)

        hintText = findViewById(R.id.meeting_intervals_add_hint_text)
        hintIcon = findViewById(R.id.meeting_intervals_add_hint_icon)
    }

    fun showFull() {
        with (hintText) {
            setText(R.string.meetings_intervals_full)
        }
        ImageViewCompat.setImageTintList(hintIcon, ContextCompat.getColorStateList(context, R.color.blue_grey))
    }

    fun showEmpty() {
        with (hintText) {
            setText(R.string.meetings_intervals_empty)
        }
        ImageViewCompat.setImageTintList(hintIcon, ContextCompat.getColorStateList(context, R.color.red))
    }
}
