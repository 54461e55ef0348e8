/*
 * Shows the bound menu item's icon in an inflated image child and applies tint to that image. The
 * parent class stores the item and routes clicks; this subclass hooks the item-binding and tint
 * callbacks so the image stays in step with them.
 */
package com.allenex.eventicious.ui.common.menu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.MenuItem;

import androidx.annotation.Keep;
import androidx.core.widget.ImageViewCompat;

import com.allenex.eventicious.ui.common.widget.ImageView;

import ru.ptfrussia.R;

@Keep
public final class ActionIconMenuView extends MenuItemView {

    private final ImageView imageView;

    public ActionIconMenuView(final Context context) {
        this(context, null);
    }

    public ActionIconMenuView(final Context context, final AttributeSet attrs) {
        this(context, attrs, R.attr.actionButtonStyle);
    }

    public ActionIconMenuView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The layout must be inflated before the lookup below, or the field would end up null.
        inflate(getContext(), R.layout.v_action_icon, this);
        imageView = ImageView.class.cast(findViewById(R.id.menu_icon));
    }

    @Override
    public void setTint(final ColorStateList colorStateList) {
        super.setTint(colorStateList);

        ImageViewCompat.setImageTintList(imageView, colorStateList);
    }

    @Override
    protected void onMenuItemSet(final MenuItem menuItem) {
        super.onMenuItemSet(menuItem);

        // Calling super first keeps the base class's tooltip handling; a null icon leaves the
        // image empty.
        imageView.setImageDrawable(menuItem.getIcon());
    }
}
