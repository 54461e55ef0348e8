/*
 * A checkable menu action view whose state lives in an inflated checkbox; checking, toggling and
 * reading all go straight to that box. Tinting turns the given color into a two-state list: a
 * fixed yellow color resource when checked and the given color passed through withAlpha when
 * unchecked. CheckableMenuInflater's presenter keeps the box in step with the item's checked flag.
 */
package com.allenex.eventicious.ui.common.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.Checkable;

import androidx.annotation.Keep;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;

import com.allenex.eventicious.ColorUtilsKt;
import com.allenex.eventicious.ui.common.menu.MenuItemView;

import ru.ptfrussia.R;

@Keep
public final class FavoriteMenuView extends MenuItemView implements Checkable {

    /**
     * The first matching state set wins, so checked comes before unchecked, and the color array in
     * stateList follows the same order.
     */
    private static final int[][] STATES = new int[][] {
            new int[] {android.R.attr.state_checked},
            new int[] {-android.R.attr.state_checked},
    };

    private final CheckBox favoriteCheckBox;

    public FavoriteMenuView(final Context context) {
        this(context, null);
    }

    public FavoriteMenuView(final Context context, final AttributeSet attrs) {
        this(context, attrs, R.attr.actionButtonStyle);
    }

    public FavoriteMenuView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(getContext(), R.layout.v_favorite_menu, this);

        favoriteCheckBox = findViewById(R.id.favorite_menu_checkbox);
    }

    @Override
    public void setTint(final ColorStateList colorStateList) {
        super.setTint(colorStateList);

        if (colorStateList != null) {
            // Only the default color of the given list is used; a null list leaves the button tint
            // unchanged.
            CompoundButtonCompat.setButtonTintList(favoriteCheckBox, stateList(colorStateList.getDefaultColor()));
        }
    }

    private ColorStateList stateList(final int color) {
        return new ColorStateList(
                STATES,
                new int[] {
                        ContextCompat.getColor(getContext(), R.color.sunflower_yellow),
                        ColorUtilsKt.withAlpha(color, color == Color.WHITE ? .4f : .2f),
                }
        );
    }

    @Override
    public void setChecked(final boolean checked) {
        // Called by the checkable sync presenter with the menu item's checked flag.
        favoriteCheckBox.setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return favoriteCheckBox.isChecked();
    }

    @Override
    public void toggle() {
        favoriteCheckBox.toggle();
    }
}
