/*
 * A tab view with an icon, a title and a badge. A presenter set through setPresenter is attached
 * while the view is in a window and is told about each selection change. The badge value is the
 * badge TextView's text; showing scales the badge in, and hiding stops its animation, clears it
 * and removes it from layout. An inner animator maps a progress value onto the three views: the
 * icon fades and shrinks, the title moves up, and the badge moves to the title's right edge.
 * resetAnimation puts them back at rest.
 */
package com.allenex.eventicious.ui.tabs

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.allenex.eventicious.ui.common.util.ViewAnimations
import ru.ptfrussia.R

/**
 * View which contains tab icon and tab title that could be animated.
 */
class TabItemView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr), TabComponent.TabView {

    private val icon: View
    private val title: View
    private val badge: TextView
    private val animator: TabAnimator

    override var badgeValue: CharSequence?
        get() = badge.text
        set(badgeValue) {
            badge.text = badgeValue
        }

    private var presenter: TabComponent.TabPresenter? = null

    init {
        animator = TabAnimator(context)

        // clipChildren is turned off so the badge, once translated toward the title, is still
        // drawn past its own bounds.
        layoutParams = ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        inflate(context, R.layout.i_tab, this)
        clipChildren = false

        icon = findViewById(android.R.id.icon)
        title = findViewById(android.R.id.text1)
        badge = findViewById(R.id.badge)
    }

    override fun setPresenter(presenter: TabComponent.TabPresenter) {
        this.presenter = presenter
    }

    override fun showBadge() {
        if (badge.visibility != View.VISIBLE) {
            // The scale-in runs only when the badge is not yet visible, so repeated calls don't
            // restart it.
            ViewAnimations.scaleIn(badge, 0, resources.getInteger(R.integer.animation_duration), null)
        }
    }

    override fun hideBadge() {
        // Any running badge animation is stopped before the badge is cleared and set to GONE.
        badge.animate().cancel()

        badge.text = null
        badge.visibility = View.GONE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter?.attachView(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter?.detachView()
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // The presenter is told after the base view has updated its selected state.
        presenter?.onSelectionChanged(selected)
    }

    fun setAnimationProgress(progress: Float) = animator.setProgress(progress)

    fun resetAnimation() = animator.reset()

    /**
     * Class which animates tab icon and title. Icon is hidden by collapsing. Title is shifted up.
     * Badge is moved to the title.
     */
    private inner class TabAnimator(context: Context) {

        // Negative, so at full progress the title and badge rise by space_6.
        private val offsetY = 0 - context.resources.getDimensionPixelSize(R.dimen.space_6)
        private val spCommon = context.resources.getDimensionPixelOffset(R.dimen.space_2)
        private val spLarge = context.resources.getDimensionPixelSize(R.dimen.space_6)

        fun setProgress(progress: Float) {
            // When the badge is visible, its width counts together with a spCommon margin on each
            // side; otherwise it is 0.
            val badgeWidth = if (badge.visibility == View.VISIBLE) {
                badge.width + spCommon * 2
            }
            else 0

            // At progress 1 the badge's left edge ends at title.right - badge.width - spCommon.
            // Example: title.right 100, spCommon 4, badge width 20 gives badgeWidth 28 and a final
            // left of 76, right 96, inside the title's right padding.
            val offsetX = 0 - badgeWidth + title.right + spCommon - badge.left
            // Centres the badge vertically on the title's centre, then adds the same upward shift
            // that the title gets.
            val offsetB = offsetY + ((title.top + title.bottom) - badge.height) / 2 - badge.top

            val translationX = (offsetX * progress).toInt()
            val translationY = (offsetB * progress).toInt()
            val paddingL = spLarge
            // Right padding grows with badgeWidth * progress but never drops below spLarge.
            // Example: badgeWidth 28, spLarge 24: progress 0.5 gives 14, so 24 is used, and
            // progress 1 gives 28.
            val paddingR = if (badgeWidth * progress > spLarge) (badgeWidth * progress).toInt() else spLarge

            // At progress 0 the icon is unchanged, and at 1 it is fully transparent and scaled to
            // zero.
            icon.alpha = 1.0F - progress
            icon.scaleY = 1.0F - progress
            icon.scaleX = 1.0F - progress
            title.translationY = (offsetY * progress).toInt().toFloat()
            title.setPadding(paddingL, title.paddingTop, paddingR, title.paddingBottom)
            badge.translationY = translationY.toFloat()
            badge.translationX = translationX.toFloat()
        }

        // Restores the rest state, including title.translationX, which setProgress never changes.
        fun reset() {
            icon.alpha = 1.0F
            icon.scaleY = 1.0F
            icon.scaleX = 1.0F
            title.translationY = 0.0F
            title.translationX = 0.0F
            title.setPadding(spLarge, title.paddingTop, spLarge, title.paddingBottom)
            badge.translationY = 0.0F
            badge.translationX = 0.0F
        }

    }

}
