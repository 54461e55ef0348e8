/*
 * Holds the latest option list in a replaying relay, fed by the source while a view is attached.
 * As lists arrive it fades the view in or out, and when items are requested it hands the cached
 * list to the view. Subscriptions are collected and cleared on detach, so the source is subscribed
 * again on each attach while the relay keeps its last list.
 */
package com.allenex.eventicious.ui.common.options;

import com.jakewharton.rxrelay2.Relay;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.allenex.eventicious.ui.common.options.OptionsContract.OptionsPresenter;
import com.allenex.eventicious.ui.common.options.OptionsContract.OptionsSource;
import com.allenex.eventicious.ui.common.options.OptionsContract.OptionsView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public abstract class OptionsPresenterBase implements OptionsPresenter {

    private final OptionsSource source;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final Relay<List<OptionItem>> itemsRelay = BehaviorRelay.create();
    private OptionsView view;

    public OptionsPresenterBase(final OptionsSource source) {
        this.source = source;
    }

    protected OptionsView getView() {
        return view;
    }

    @Override
    public void attach(final OptionsView view) {
        this.view = view;

        // The relay is passed as a consumer, so each list the source emits is pushed into it.
        disposables.add(source.optionItems().subscribe((Consumer) itemsRelay));
        disposables.add(itemsRelay.observeOn(AndroidSchedulers.mainThread())
                .subscribe(items -> updateView(view, items)));
    }

    private static void updateView(final OptionsView view, final List items) {
        // An empty list hides the view; any other list shows it.
        if (items.isEmpty()) {
            view.hide();
        } else {
            view.show();
        }
    }

    @Override
    public void detach() {
        if (view != null) {
            view.dismissPopup();
            view = null;
        }

        disposables.clear();
    }

    @Override
    public void loadItems() {
        if (view != null) {
            // firstElement takes the cached list if there is one, or waits for the next emission,
            // then completes; before any list exists nothing pops up until the source emits.
            disposables.add(itemsRelay.firstElement()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::pushItems));
        }
    }

    private void pushItems(final List items) {
        // Checked again because delivery happens later on the main thread.
        if (view != null) {
            view.showItems(items);
        }
    }
}
