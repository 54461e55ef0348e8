/*
 * An image button that acts as the view side of the options contract. It attaches to its presenter
 * when added to a window and detaches when removed. A click asks the presenter to load items,
 * which come back through showItems as a popup menu anchored below the button. A chosen popup
 * entry is matched back to its option by id and handed to the presenter. At run time the button
 * starts invisible and relies on the presenter to fade it in.
 */
package com.allenex.eventicious.ui.common.options;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.PopupMenu;

import com.allenex.eventicious.ui.common.options.OptionsContract.OptionsPresenter;
import com.allenex.eventicious.ui.common.options.OptionsContract.OptionsView;
import com.allenex.eventicious.ui.common.util.ViewAnimations;
import com.allenex.eventicious.util.NoOpListeners;

import java.util.List;

import ru.ptfrussia.R;

public class OptionsMenuView extends AppCompatImageView implements OptionsView {

    private OptionsPresenter presenter;
    private PopupMenu popupMenu;

    public OptionsMenuView(final Context context, final AttributeSet attrs) {
        this(context, attrs, R.attr.optionsViewStyle);
    }

    public OptionsMenuView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout editor shows the button visible for preview, while at run time it stays
        // invisible until show is called.
        setVisibility(isInEditMode() ? VISIBLE : INVISIBLE);
    }

    public void setPresenter(final OptionsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isInEditMode()) {
            return;
        }

        // setPresenter must be called before the view is attached, or this line throws a
        // NullPointerException.
        presenter.attach(this);
        setOnClickListener(this::handleClick);
    }

    private void handleClick(final View view) {
        presenter.loadItems();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (isInEditMode()) {
            return;
        }

        // Clearing the listener stops clicks from reaching the presenter after detach.
        setOnClickListener(null);
        presenter.detach();
    }

    @Override
    public void show() {
        ViewAnimations.fadeIn(this);
    }

    @Override
    public void hide() {
        ViewAnimations.fadeOut(this);
    }

    @Override
    public void showItems(final List<OptionItem> items) {
        // A new popup is built on every call. The id is used as both item id and order, so options
        // with ids 3 and 1 are listed as 1 then 3.
        popupMenu = new PopupMenu(getContext(), this, Gravity.BOTTOM);

        for (final OptionItem item : items) {
            popupMenu.getMenu().add(Menu.NONE, item.getId(), item.getId(), item.getTitleRes());
        }

        popupMenu.setOnMenuItemClickListener(item -> onItemClick(items, item));
        popupMenu.show();
    }

    private boolean onItemClick(final List items, final MenuItem menuItem) {
        // Returning true only on a matching id tells the popup the click was handled; with
        // duplicate ids the first match wins.
        for (final OptionItem item : (List<OptionItem>) items) {
            if (item.getId() == menuItem.getItemId()) {
                presenter.onItemSelected(item);
                return true;
            }
        }

        return false;
    }

    @Override
    public void dismissPopup() {
        // Dropping the reference after dismissing makes a second call a no-op.
        if (popupMenu != null) {
            popupMenu.dismiss();
            popupMenu = null;
        }
    }

    @Override
    public void showMessage(final int messageRes) {
        new AlertDialog.Builder(getContext())
                .setMessage(messageRes)
                .setPositiveButton(R.string.common_ok, NoOpListeners.getNoOpClickListener())
                .show();
    }
}
