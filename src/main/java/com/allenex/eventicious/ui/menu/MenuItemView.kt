/*
 * A menu grid cell that inflates its own layout holding a title, an icon and a badge marker, and
 * exposes setters for each. Theme attributes are applied from the given style, and the cell fills
 * its parent.
 */
package com.allenex.eventicious.ui.menu

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.allenex.eventicious.appComponent
import com.allenex.eventicious.services.app.badge.Badge
import com.allenex.eventicious.ui.common.widget.FrameLayout
import ru.ptfrussia.R

class MenuItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = R.attr.menuItemStyle
) : FrameLayout(context, attrs, defStyle) {

    private val titleView: TextView
    private val iconView: ImageView
    private val badgeView: ImageView

    init {
        // Uses R.attr.menuItemStyle as the default style when the caller passes none.
        context.appComponent.themeManager.applyAttributes(this, attrs, defStyle, 0)

        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        View.inflate(context, R.layout.v_menu_item, this)
        // Overrides any padding that came from the attributes or the style, so the inflated
        // children are laid out edge to edge.
        setPadding(0, 0, 0, 0)
        titleView = findViewById(R.id.menu_item_title)
        iconView = findViewById(R.id.menu_item_icon)
        badgeView = findViewById(R.id.menu_item_badge)
    }

    // Keeps the item square.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width spec is passed as the height spec too, so the measured height is derived from
        // the width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }

    fun setTitle(@StringRes titleId: Int) = titleView.setText(titleId)

    fun setTitle(titleText: String?) {
        titleView.text = titleText
    }

    fun setIcon(@DrawableRes iconId: Int) = iconView.setImageResource(iconId)

    fun setIcon(icon: Drawable?) {
        iconView.setImageDrawable(icon)
    }

    fun setBadge(badge: Badge<*>) {
        // INVISIBLE rather than GONE keeps the badge's space reserved in the layout while it is
        // hidden.
        if (badge.isEmpty) badgeView.visibility = View.INVISIBLE else badgeView.visibility = View.VISIBLE
    }

}
