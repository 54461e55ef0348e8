package com.allenex.eventicious.ui.registration.common;

/**
 * Keeps the view updated with toolbar state between attach and detach.
 */
public final class ToolbarPresenter implements AuthUi.Toolbar2.ToolbarPresenter {
    private final AuthUi.Toolbar2.ToolbarStateProvider stateProvider;
    private final io.reactivex.disposables.a_2 disposables = new io.reactivex.disposables.a_2();

    public ToolbarPresenter(final AuthUi.Toolbar2.ToolbarStateProvider stateProvider) {
        this.stateProvider = stateProvider;
    }

    @Override
    public void attachView(final AuthUi.Toolbar2.ToolbarView view) {
        // States are applied on the main thread, since they touch views.
        disposables.a(stateProvider
                .observeState()
                .a(io.reactivex.a.b.a_2.a())
                .e(state -> applyState(view, state)));
    }

    private static void applyState(AuthUi.Toolbar2.ToolbarView view, AuthUi.Toolbar2.ToolbarState state) {
        // The order matters: the icon is set before the navigation visibility, and the color is
        // set after the menu is inflated so it also covers the new menu items.
        view.setNavigationButton(state.getNavigationIcon());
        view.setToolbarMenu(state.getActionsMenu());
        view.setToolbarColor(state.getToolbarColor());
        view.setToolbarVisible(state.isToolbarVisible());
        view.setToolbarNavigationVisible(state.hasNavigation());
    }

    @Override
    public void detachView() {
        // Clears the subscriptions, but the container can still be used on the next attach.
        disposables.c();
    }
}
