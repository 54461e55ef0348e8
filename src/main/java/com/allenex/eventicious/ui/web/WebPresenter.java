/*
 * Presents a web resource. attach sets menu or content mode and the title once. load and reload
 * subscribe to the view model's loader states and turn them into progress, a page load or an
 * offline placeholder. checkPresence asks whether an event exists and then proceeds or dismisses
 * through the navigator. All subscriptions live in one CompositeDisposable that is cleared on
 * detach, and each callback that touches the view checks first for a detached view.
 */
package com.allenex.eventicious.ui.web;

import android.net.Uri;

import com.allenex.eventicious.ui.registration.common.AuthUi;
import com.allenex.eventicious.ui.web.componentmap.ResourceLoader;

final class WebPresenter implements WebContract.Presenter {
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    private final WebContract.ViewModel model;
    private final WebContract.Navigator navigator;
    private final AuthUi.AuthFlow authUi;

    private WebContract.WebView view;

    /**
     * Set by the first Ready state; while it is non-null, load() does nothing.
     */
    private Uri currentUri;
    /**
     * Stays true until the title Maybe terminates, so a detach before then repeats the mode and
     * title setup on the next attach.
     */
    private boolean firstLaunch = true;

    WebPresenter(final WebContract.ViewModel model, final WebContract.Navigator navigator, final AuthUi.AuthFlow authUi) {
        this.model = model;
        this.navigator = navigator;
        this.authUi = authUi;
    }

    @Override
    public void attach(final WebContract.WebView view) {
        this.view = view;

        if (firstLaunch) {
            if (model.isMenu()) {
                view.showMenuMode();
            } else {
                view.showContentMode();
            }

            disposables.add(
                model
                    .title()
                    .doAfterTerminate(this::markLaunched)
                    .subscribe(title -> onTitle(title))
            );
        }

        // Unlike the mode and title, this runs on every attach.
        if (!model.isZipped()) {
            view.showRemoteView();
        }
    }

    private void markLaunched() { firstLaunch = false; }

    @Override
    public void detach() {
        view = null;
        // clear() keeps the container reusable for the next attach; pending loads stop and their
        // results are lost.
        disposables.clear();
    }

    @Override
    public void load() {
        // Until a Ready state arrives, each call subscribes anew. After that, load() does nothing,
        // and only reload() fetches again.
        if (currentUri == null) {
            disposables.add(
                model
                    .loaderState()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> onLoadStart(disposable))
                    .subscribe(
                        state -> onLoaderState(state),
                        error -> onError(error)
                    )
            );
        }
    }

    /**
     * Resets the progress bar to 0 as soon as the subscription starts, before any state arrives.
     */
    private void onLoadStart(final io.reactivex.disposables.Disposable disposable) {
        final WebContract.WebView current = view;

        if (current != null) {
            current.setProgress(0);
        }
    }

    @Override
    public void close() { navigator.dismiss(); }

    @Override
    public void checkPresence() {
        disposables.add(
            model
                .presence()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(present -> handlePresence(present))
        );
    }

    private void handlePresence(final Boolean present) {
        if (present) {
            if (view != null) {
                view.showContent();
            }

            // The navigator is called even if the view is already gone.
            navigator.proceed();
        } else {
            navigator.dismiss();
        }
    }

    @Override
    public void authenticate() { disposables.add(authUi.authenticate().subscribe()); }

    @Override
    public void reload() {
        disposables.add(
            model
                .loaderState()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> onReloadStart(disposable))
                .subscribe(
                    loaderState -> onLoaderState(loaderState),
                    error -> onError(error)
                )
        );
    }

    private void onReloadStart(final io.reactivex.disposables.Disposable disposable) {
        final WebContract.WebView current = view;

        if (current != null) {
            current.setProgress(0);
        }
    }

    /**
     * Example: Loading with progress 0.4 sets the bar to 0.4. Ready stores its URI and loads it
     * when the resource is available, and otherwise shows the placeholder. Other state types are
     * ignored.
     */
    private void onLoaderState(final ResourceLoader.LoaderState loaderState) {
        if (loaderState instanceof ResourceLoader.LoaderState.Ready) {
            // The URI is stored even without a view, so a later load() will skip fetching.
            currentUri = ((ResourceLoader.LoaderState.Ready) loaderState).getUri();

            if (view != null) {
                if (model.isAvailable()) {
                    view.loadUri(currentUri);
                } else {
                    view.showOfflinePlaceholder();
                }
            }
        } else if (loaderState instanceof ResourceLoader.LoaderState.Loading) {
            final WebContract.WebView current = view;

            if (current != null) {
                current.setProgress(((ResourceLoader.LoaderState.Loading) loaderState).getProgress());
            }
        }
    }

    private void onTitle(final String title) {
        final WebContract.WebView current = view;

        if (current != null) {
            current.setTitle(title);
        }
    }

    /**
     * Any loader error ends in the offline placeholder; the error itself is not logged.
     */
    private void onError(final Throwable error) {
        final WebContract.WebView current = view;

        if (current != null) {
            current.hideProgress();
            current.showOfflinePlaceholder();
        }
    }
}
