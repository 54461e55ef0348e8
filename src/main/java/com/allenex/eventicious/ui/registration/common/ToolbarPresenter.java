/*
 * Connects a toolbar view to its state provider. Attaching subscribes to one computed toolbar
 * state and pushes each of its fields into the view on the main thread; detaching cancels any
 * state still pending.
 */
package com.allenex.eventicious.ui.registration.common;

public final class ToolbarPresenter implements AuthUi.Toolbar2.ToolbarPresenter {
    private final AuthUi.Toolbar2.ToolbarStateProvider stateProvider;
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public ToolbarPresenter(final AuthUi.Toolbar2.ToolbarStateProvider stateProvider) {
        this.stateProvider = stateProvider;
    }

    @Override
    public void attachView(final AuthUi.Toolbar2.ToolbarView view) {
        // observeState is a Single, so one attach delivers at most one state; attaching twice
        // without detaching adds a second subscription to the same container.
        disposables.add(stateProvider
                .observeState()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(state -> applyState(view, state)));
    }

    private static void applyState(AuthUi.Toolbar2.ToolbarView view, AuthUi.Toolbar2.ToolbarState state) {
        view.setNavigationButton(state.getNavigationIcon());
        view.setToolbarMenu(state.getActionsMenu());
        view.setToolbarColor(state.getToolbarColor());
        view.setToolbarVisible(state.isToolbarVisible());
        view.setToolbarNavigationVisible(state.getHasNavigation());
    }

    @Override
    public void detachView() {
        // clear, unlike dispose, leaves the container usable, so the same presenter can attach
        // again after a detach.
        disposables.clear();
    }
}
