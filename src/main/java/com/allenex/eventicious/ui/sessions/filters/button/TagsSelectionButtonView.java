/*
 * Floating button view that lays out a FAB and a label over a background, and fulfils the button's
 * view role with fade animations. It starts hidden and appears only when the presenter calls show.
 * Its presenter is attached when the view enters a window and detached when it leaves, and the
 * click listener is set and removed at the same points. setPresenter must be called before the
 * view is attached to a window.
 */
package com.allenex.eventicious.ui.sessions.filters.button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.allenex.eventicious.ui.common.util.ViewAnimations;

import ru.ptfrussia.R;

public final class TagsSelectionButtonView extends ConstraintLayout implements SelectionButtonContract.View2 {

    private final FloatingActionButton button;
    private final TextView label;
    private final View background;

    private SelectionButtonContract.Presenter presenter;

    public TagsSelectionButtonView(final Context context, final AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public TagsSelectionButtonView(final Context context, final AttributeSet attributeSet, final int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setMinHeight(getContext().getResources().getDimensionPixelSize(R.dimen.space_92));
        // The view starts INVISIBLE, so the button stays hidden until the selection stream first
        // reports true. INVISIBLE still keeps its layout space.
        setVisibility(INVISIBLE);
        // Inflating with this as the root adds the layout's children to this view, which the
        // findViewById calls below depend on.
        inflate(context, R.layout.v_tags_selection_button, this);

        button = findViewById(R.id.tags_selection_button);
        label = findViewById(R.id.tags_selection_button_label);
        background = findViewById(R.id.tags_selection_button_background);
    }

    public void setPresenter(final SelectionButtonContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attach and detach mirror each other, so each time the view enters a window it gets new
        // subscriptions, and they end when it leaves.
        presenter.attach(this);
        button.setOnClickListener(this::onButtonClick);
    }

    private void onButtonClick(final View view) {
        presenter.onClick();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The listener is removed before the presenter is detached, so no click reaches a
        // presenter that has no view.
        button.setOnClickListener(null);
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
    public void showLabel() {
        // The label and its background fade together, so the background never shows without text.
        ViewAnimations.fadeIn(label);
        ViewAnimations.fadeIn(background);
    }

    @Override
    public void hideLabel() {
        ViewAnimations.fadeOut(label);
        ViewAnimations.fadeOut(background);
    }

    @Override
    public void setLabelOne(final String name) {
        label.setText(name);
    }

    @Override
    public void setLabelMany(final int filters) {
        // The count is formatted into a string resource: with 3 selected tags, 3 is passed as the
        // format argument.
        label.setText(getContext().getString(R.string.schedule_filters_button_label, filters));
    }
}
