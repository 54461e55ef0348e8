/*
 * Smooth scroller that moves the found target so its horizontal centre lands on referenceX, over
 * 500 ms with an overshoot.
 */
package com.allenex.eventicious.ui.sessions.common.scroll

import android.content.Context
import android.view.View
import android.view.animation.OvershootInterpolator
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class CenteringSmoothScroller(context: Context, private val referenceX: Int)
    : LinearSmoothScroller(context) {

    override fun onTargetFound(targetView: View, state: RecyclerView.State, action: RecyclerView.SmoothScroller.Action) {
        val x = (targetView.left + targetView.right) / 2

        val dx = x - referenceX
        // Tension depends on distance: with referenceX 540 and a target centred at 1300, dx is 760
        // and tension is 1.5; a target centred at 700 gives dx 160 and tension 2.0.
        val overshot = if (dx > referenceX) 1.5f else 2.0f

        action.update(dx, 0, 500, OvershootInterpolator(overshot))
    }

    companion object

}
