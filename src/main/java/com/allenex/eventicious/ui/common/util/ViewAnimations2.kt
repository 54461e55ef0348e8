package com.allenex.eventicious.ui.common.util

import android.view.View
import io.reactivex.Completable
import ru.ptfrussia.R

/**
 * Displays view [this] with animation. View should not be GONE.
 * @param duration animation duration in milliseconds.
 * @param startDelay animation delay in milliseconds.
 * @param action action to run after animation finish.
 */
fun View.show(
        duration: Long = resources.getInteger(R.integer.animation_duration).toLong(),
        startDelay: Long = 0.toLong(),
        action: (() -> Unit)? = null
) {
    // The view starts fully transparent and one view-height below its final place, then slides up
    // while fading in.
    alpha = 0f
    visibility = View.VISIBLE

    // The height is zero before layout, so in that case the view only fades.
    translationY = height.toFloat()
    animate()
            .setStartDelay(startDelay)
            .alpha(1f)
            .translationY(0f)
            .setDuration(duration)
            .withEndAction(action?.let(::ActionRunnable))
            .start()
}

/**
 * Fades view [this] in with animation once it is laid out.
 * Runs [action] right away if the view is null or already fully visible.
 * @param duration animation duration in milliseconds.
 * @param startDelay animation delay in milliseconds.
 * @param action action to run after animation finish.
 */
fun View?.hide(
        duration: Long = this?.resources?.getInteger(R.integer.animation_duration)?.toLong() ?: 0,
        startDelay: Long = 0.toLong(),
        action: (() -> Unit)? = null
) {
    // With no view there is nothing to animate, so the caller's action still runs at once.
    if (this == null) {
        action?.invoke()
        return
    }

    val isAlreadyVisible = visibility == View.VISIBLE && alpha == 1f

    if (isAlreadyVisible) {
        action?.invoke()
        return
    }

    // A running animation is cancelled first so that its end action and values do not compete with
    // the new one.
    animate().cancel()

    animate()
            .alpha(1f)
            .setStartDelay(startDelay)
            .setDuration(duration)
            .withEndAction(action?.let(::ActionRunnable))
    // The animator is configured but not started here. Starting waits for layout so that the
    // animation begins with a real size.
    showWhenLaidOut()
}

/**
 * Starts the pending animation now if the view is laid out, otherwise after its next layout pass.
 */
private fun View.showWhenLaidOut() {
    if (isLaidOut) {
        animate().start()
    } else {
        addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int, right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
            ) {
                // The listener removes itself so that later layouts do not restart the animation.
                view.removeOnLayoutChangeListener(this)
                animate().start()
            }
        })

        val parent = parent

        // A layout pass is requested so the listener fires. It is skipped while the parent is
        // already laying out, because that pass will reach this view anyway.
        if (parent is View && !parent.isInLayout) {
            parent.requestLayout()
        }
    }

    visibility = View.VISIBLE
}

/**
 * Duration in milliseconds of the fades that lists and their empty views use.
 */
const val FADE_DURATION = 300L

/**
 * Slides view [this] up into place while fading it in, over [duration] milliseconds.
 */
fun View.animateIn(duration: Long) = show(duration)

fun View.fadeIn(duration: Long) = ViewAnimations.fadeIn(this, 0, duration.toInt(), null)

fun View.fadeOut(duration: Long) = ViewAnimations.fadeOut(this, 0, duration.toInt(), View.INVISIBLE, null)

fun View.slideIn(): Completable = ViewAnimationRx.slideIn(this)

fun View.slideOut(): Completable = ViewAnimationRx.slideOut(this)
