/*
 * Shows the tag list inside a constraint layout, with a confirm button and a secondary action
 * label. It forwards every user action to the presenter, and the presenter calls back into it
 * through the View methods to show items, the empty state and the button state. The presenter's
 * lifecycle follows the screen's transitions: it attaches when the view appears and detaches when
 * the view disappears. Items reach the RecyclerView through one shared list data source that both
 * adapter modules read.
 */
package com.allenex.eventicious.ui.sessions.filters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allenex.eventicious.services.analytics.ScreenNamed;
import com.allenex.eventicious.ui.common.transition.Transition.AppearanceListener;
import com.allenex.eventicious.ui.common.util.ViewAnimations;
import com.allenex.eventicious.ui.common.validation.Validator;
import com.allenex.eventicious.ui.common.widget.ProgressButton;
import com.allenex.eventicious.ui.sessions.filters.adapters.FilterAdapter;
import com.allenex.eventicious.ui.sessions.filters.adapters.HeaderAdapter;
import com.minyushov.adapter.ListDataSource;
import com.minyushov.adapter.ModularAdapter;
import com.minyushov.adapter.ModularItem;

import java.util.List;

import ru.ptfrussia.R;

public class TagsSelectionView extends ConstraintLayout
        implements ScreenNamed, AppearanceListener, Validator, FiltersContract.View {

    private final ModularAdapter.DataSource<ModularItem> adapter = new ListDataSource<>();

    private final RecyclerView itemsRecycler;
    private final TextView actionText;
    private final View emptyView;
    private final ProgressButton confirmButton;

    private FiltersContract.Presenter presenter;

    public TagsSelectionView(Context context) {
        this(context, null);
    }

    public TagsSelectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagsSelectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setFitsSystemWindows(true);
        // Inflating into this gives the layout's children, so the findViewById calls below must
        // run after it.
        inflate(context, R.layout.v_tags_selection, this);

        itemsRecycler = findViewById(R.id.tags_selection_items);
        actionText = findViewById(R.id.tags_selection_action);
        emptyView = findViewById(R.id.tags_selection_empty_view);
        confirmButton = findViewById(R.id.tags_selection_confirm);

        confirmButton.setOnClickListener(this::onConfirmClick);

        itemsRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        ModularAdapter<RecyclerView.ViewHolder, ModularItem> composite = new ModularAdapter<>();
        // Tag clicks go straight to the presenter, which toggles the tag in the model; the list is
        // redrawn only when the model emits again.
        composite.registerModule(new FilterAdapter() {
            @Override
            public void onItemClicked(SelectionItem item, int position) {
                presenter.onTagToggled(item);
            }
        });

        // Both modules share one data source, so a single setItems call updates the header and the
        // tags together.
        composite.registerModule(new HeaderAdapter());
        composite.setDataSource(adapter);

        itemsRecycler.setAdapter(composite);
    }

    private void onConfirmClick(View view) {
        // The progress state stays until the presenter's save completes and the router replaces
        // this screen.
        confirmButton.showProgress();
        presenter.onSelectAll();
    }

    @Override
    public void showItems(List<ModularItem> items) {
        adapter.setItems(items);

        ViewAnimations.fadeIn(itemsRecycler);
        ViewAnimations.fadeIn(confirmButton);
    }

    @Override
    public void hideItems() {
        // Hides at once with alpha 0, without animation, while showItems fades the views back in.
        itemsRecycler.setAlpha(0f);
        confirmButton.setAlpha(0f);
    }

    @Override
    public void showEmpty() {
        ViewAnimations.fadeIn(emptyView);
    }

    @Override
    public void hideEmpty() {
        emptyView.setAlpha(0f);
    }

    @Override
    public void showSelectAll() {
        actionText.setText(getContext().getResources().getText(R.string.schedule_filters_all));
        // The listener is swapped together with the text, so the label always triggers the action
        // it names: here, reset.
        actionText.setOnClickListener(this::onActionClick);
        ViewAnimations.fadeIn(actionText);
    }

    private void onActionClick(View view) {
        presenter.onResetClick();
    }

    @Override
    public void showNotNow() {
        actionText.setText(getContext().getResources().getText(R.string.common_not_now));
        // Here the label leads back to the pager without saving anything.
        actionText.setOnClickListener(this::onNotNowClick);
        ViewAnimations.fadeIn(actionText);
    }

    private void onNotNowClick(View view) {
        presenter.onBackClick();
    }

    @Override
    public void showCount(int count) {
        confirmButton.setButtonEnabled(true);
        // Re-enables the button if disableConfirm ran earlier and appends the count, for example
        // the label followed by " (3)" for three selected tags.
        confirmButton.setText(getResources().getString(R.string.schedule_filters_confirm) + " (" + count + ")");
    }

    @Override
    public void disableConfirm() {
        confirmButton.setText(getResources().getString(R.string.schedule_filters_confirm));
        confirmButton.setButtonEnabled(false);
    }

    @Override
    public void onViewAppeared() {
        // Attaching starts model loading and subscriptions, so data appears only after the
        // transition completes.
        presenter.attachView(this);
    }

    @Override
    public void onViewDisappeared() {
        presenter.detachView();
    }

    @Override
    public boolean isValid() {
        // Performs the same navigation as "not now", then reports valid.
        presenter.onBackClick();
        return true;
    }

    /**
     * Must be called before the view appears or receives a click, because every handler calls the
     * presenter directly.
     */
    void setPresenter(FiltersContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public String getScreenName() {
        return "Tags list";
    }

}
