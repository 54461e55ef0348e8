/*
 * Presenter for the floating filter button. attach stores the view and subscribes to the data
 * source's selection and filter streams. Each stream drops repeats, runs on the io scheduler and
 * delivers on the main thread. detach clears the view and disposes both subscriptions, so calls
 * must alternate attach, detach. Selection shows or hides the whole button, and the filter list
 * chooses between no label, one tag's name and a count. Clicks go straight to the router.
 */
package com.allenex.eventicious.ui.sessions.filters.button;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import com.allenex.eventicious.ui.sessions.filters.SelectionItem;

public final class SelectionPresenter implements SelectionButtonContract.Presenter {

    /**
     * clear, unlike dispose, leaves the container usable, so a later attach can add new
     * subscriptions to it.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final SelectionButtonContract.DataSource dataSource;
    private final SelectionButtonContract.Router router;

    private SelectionButtonContract.View2 view;

    public SelectionPresenter(final SelectionButtonContract.DataSource dataSource, final SelectionButtonContract.Router router) {
        this.dataSource = dataSource;
        this.router = router;
    }

    @Override
    public void attach(final SelectionButtonContract.View2 view) {
        this.view = view;

        // Repeats are dropped before the thread switch, so true, true from two enabled holders
        // causes only one fade-in.
        disposables.add(dataSource.observeSelected()
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Boolean>) this::renderSelection));

        // Whether two consecutive lists count as repeats depends on list equality, and so on
        // SelectionItem's equals.
        disposables.add(dataSource.observeFilters()
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<List<SelectionItem>>) this::renderFilters));
    }

    @Override
    public void detach() {
        // The view is cleared before the subscriptions are disposed. Results already queued on the
        // main thread then hit the render methods' null checks instead of reaching a detached
        // view.
        view = null;

        disposables.clear();
    }

    @Override
    public void onClick() {
        router.openFilters();
    }

    private void renderSelection(final boolean selected) {
        // The field is read once into a local, so the null check and the calls below use the same
        // reference.
        final SelectionButtonContract.View2 view = this.view;
        if (view == null) {
            return;
        }

        if (selected) {
            view.show();
        } else {
            view.hide();
        }
    }

    private void renderFilters(final List<SelectionItem> filters) {
        if (view == null) {
            return;
        }

        // No tags hides the label, one tag shows its name, and three tags pass the count 3 to
        // setLabelMany.
        if (filters.isEmpty()) {
            view.hideLabel();
        } else if (filters.size() == 1) {
            view.setLabelOne(filters.get(0).getName());
            view.showLabel();
        } else {
            view.setLabelMany(filters.size());
            view.showLabel();
        }
    }
}
