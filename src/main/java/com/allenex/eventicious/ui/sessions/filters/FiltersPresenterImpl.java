/*
 * Drives the tag-filter screen by subscribing to the model's three streams while a view is
 * attached and forwarding clicks to the model or router. Every subscription runs on the io
 * scheduler and delivers on the Android main thread, and all of them go into one
 * CompositeDisposable. That container is cleared on detach, so a later attachView can subscribe
 * again. Confirm saves the selection before navigating; reset clears the stored filters and the
 * schedule store's selection before navigating; back navigates at once.
 */
package com.allenex.eventicious.ui.sessions.filters;

import com.allenex.eventicious.ui.sessions.schedule.ScheduleSelectionStore;
import com.minyushov.adapter.ModularItem;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

class FiltersPresenterImpl implements FiltersContract.Presenter {

    private final CompositeDisposable disposables = new CompositeDisposable();

    private final FiltersContract.Model model;
    private final FiltersContract.Router router;
    private final ScheduleSelectionStore schedule;

    private FiltersContract.View view;

    FiltersPresenterImpl(FiltersContract.Model model, FiltersContract.Router router, ScheduleSelectionStore schedule) {
        this.model = model;
        this.router = router;
        this.schedule = schedule;
    }

    @Override
    public void attachView(FiltersContract.View view) {
        this.view = view;
        // The model's own selection-loading subscriptions start here, before the item and count
        // streams are observed, and they are released again in detachView through model.dispose().
        model.load();

        disposables.add(model.observeItems()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::renderItems));
        // distinctUntilChanged skips repeated sizes, so the confirm button is not redrawn when the
        // selection changes without changing its size.
        disposables.add(model.observeCount()
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::renderCount));
        disposables.add(model.observeEnabled()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::renderAllowed));
    }

    @Override
    public void detachView() {
        view = null;

        // clear() rather than dispose() keeps the container usable for the next attachView.
        disposables.clear();
        model.dispose();
    }

    @Override
    public void onTagToggled(SelectionItem item) {
        model.toggleItem(item);
    }

    @Override
    public void onSelectAll() {
        disposables.add(model.saveSelection()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(router::navigateToPager));
    }

    @Override
    public void onBackClick() {
        router.navigateToPager();
    }

    @Override
    public void onResetClick() {
        // observeOn comes before andThen, so clearSelection on the schedule store runs on the main
        // thread, and only after the model's reset completes; navigation follows both.
        disposables.add(
                model.resetFilters()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .andThen(Completable.fromAction(schedule::clearSelection))
                        .subscribe(router::navigateToPager)
        );
    }

    private void renderItems(List<ModularItem> items) {
        if (view == null) return;

        // With TagFiltersModel the list always starts with a header item, so a size of 1 means
        // there are no tags and the empty state is shown instead. For example, one tag gives a
        // size of 2 and the list is shown.
        if (items.size() > 1) {
            view.hideEmpty();
            view.showItems(items);
        } else {
            view.hideItems();
            view.showEmpty();
        }
    }

    private void renderCount(int count) {
        if (view == null) return;

        // A count of zero disables confirm, so an empty selection can never be saved through the
        // button.
        if (count > 0) {
            view.showCount(count);
        } else {
            view.disableConfirm();
        }
    }

    private void renderAllowed(boolean isAllowed) {
        if (view == null) return;

        // true offers "not now", which routes back without saving; false offers the action that
        // resets the filters.
        if (isAllowed) {
            view.showNotNow();
        } else {
            view.showSelectAll();
        }
    }

}
