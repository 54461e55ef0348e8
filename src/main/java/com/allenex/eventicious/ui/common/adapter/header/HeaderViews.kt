/*
 * Creates a full-width section header TextView whose look comes from the style passed as its
 * default style resource.
 */
package com.allenex.eventicious.ui.common.adapter.header

import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.recyclerview.widget.RecyclerView

/**
 * A section header's text view, styled by the given style, for a list of this parent.
 */
fun ViewGroup.createHeaderView(@StyleRes style: Int): TextView =
        TextView(context, null, 0, style).apply {
            // RecyclerView.LayoutParams, so the view can be laid out as a list row or a header.
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
