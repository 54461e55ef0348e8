/*
 * A ConstraintLayout that inflates a single-text invitation layout into itself and exposes only a
 * setter that takes a string resource id.
 */
package com.allenex.eventicious.ui.chat.messages.invitations

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import ru.ptfrussia.R

/**
 * A view of invitation.
 */
class InvitationView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val textView: TextView

    init {
        // Set in code because the view is created without an inflating parent, so the row fills
        // its width and wraps its height.
        layoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        inflate(context, R.layout.i_chat_invitation, this)
        textView = findViewById(R.id.chat_invitation_text)
    }

    fun setText(text: Int) {
        textView.setText(text)
    }
}
