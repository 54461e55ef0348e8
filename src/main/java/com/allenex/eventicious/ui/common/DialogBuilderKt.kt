/*
 * Lets an AlertDialog builder show a message whose web addresses, emails, phone numbers and map
 * addresses become tappable links. It does this by setting a padded, linkified TextView as the
 * dialog's custom view.
 */
package com.allenex.eventicious.ui.common

import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.TextViewCompat
import com.allenex.eventicious.ui.common.util.DimensionUtils

private val paddingStart = DimensionUtils.dpToPx(24f)
private val paddingEnd = DimensionUtils.dpToPx(19f)
private val paddingTop = DimensionUtils.dpToPx(19f)

/**
 * Setup a message view with clickable links.
 */
fun AlertDialog.Builder.setLinkifiedText(text: String?): AlertDialog.Builder {

    // Null or empty text leaves the builder unchanged, so no custom view is set.
    if (!text.isNullOrEmpty()) {

        val spannable = SpannableString.valueOf(text) as Spannable
        Linkify.addLinks(spannable, Linkify.ALL)

        val view = TextView(context).apply {
            setPadding(paddingStart, paddingTop, paddingEnd, 0)
            TextViewCompat.setTextAppearance(this, android.R.style.TextAppearance_Theme_Dialog)
            setText(spannable)
            // Without LinkMovementMethod the link spans would be drawn, but tapping them would not
            // open anything.
            movementMethod = LinkMovementMethod.getInstance()
        }

        setView(view)
    }

    return this
}
