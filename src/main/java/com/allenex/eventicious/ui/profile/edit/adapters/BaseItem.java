/*
 * Gathers the Rx subscriptions made while a row item is bound into one CompositeDisposable, so
 * they all end together. Disposing only clears that container rather than disposing it, so the
 * same item can take new subscriptions afterwards. add and clear simply forward to addDisposable
 * and clearDisposables.
 */
package com.allenex.eventicious.ui.profile.edit.adapters;

import com.minyushov.adapter.ModularItem;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * A row item that holds the subscriptions of its bound view; EditProfileAdapter disposes them when
 * the items are replaced.
 */
abstract class BaseItem implements ModularItem, Disposable {

    private final CompositeDisposable disposables = new CompositeDisposable();

    void addDisposable(final Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * Ends the subscriptions made so far; the item can take new ones afterwards.
     */
    void clearDisposables() {
        disposables.clear();
    }

    void add(final Disposable disposable) {
        addDisposable(disposable);
    }

    void clear() {
        clearDisposables();
    }

    @Override
    public void dispose() {
        disposables.clear();
    }

    @Override
    public boolean isDisposed() {
        // Reports disposed whenever no subscription is held, which includes an item that never
        // took one.
        return disposables.size() == 0;
    }
}
