/*
 * Drives the terms screen. On attach it loads pages off the main thread and shows one page or a
 * pager. The checkbox state enables the continue button. Continue records consent, then checks
 * access and routes to authentication, the menu or events. All subscriptions live in one composite
 * that detach clears, and detach also drops the view so later setAccepted or continue calls do
 * nothing.
 */
package com.allenex.eventicious.ui.terms;

import com.allenex.eventicious.config.AppConfig;
import com.allenex.eventicious.config.ApplicationType;
import com.allenex.eventicious.ui.registration.common.AuthUi;
import com.allenex.eventicious.ui.terms.TermsContract.TermsModel;
import com.allenex.eventicious.ui.terms.TermsContract.TermsPresenter;
import com.allenex.eventicious.ui.terms.TermsContract.TermsRouter;
import com.allenex.eventicious.ui.terms.TermsContract.TermsView;
import com.allenex.eventicious.ui.terms.TermsPageContract.Page;

import java.util.List;

final class TermsPresenterImpl implements TermsPresenter {
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    private final TermsModel model;
    private final TermsRouter router;
    private final AuthUi.AuthFlow authUi;

    /**
     * Null before attach and after detach; the view-dependent methods check it.
     */
    private TermsView view;

    TermsPresenterImpl(final TermsModel model, final TermsRouter router, final AuthUi.AuthFlow authUi) {
        this.model = model;
        this.router = router;
        this.authUi = authUi;
    }

    @Override
    public void attachView(TermsView view) {
        this.view = view;

        disposables.add(model.getPages()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(pages -> showContent(view, pages)));

        // Only multi-event builds tint the background with the configured primary color.
        if (AppConfig.applicationType == ApplicationType.MULTI) {
            view.setBackground(AppConfig.primaryColor);
        }
    }

    private static void showContent(final TermsView view, final List<Page> pages) {
        // Exactly one page gives the single scrolling view; zero or several give the pager, so an
        // empty list shows an empty pager.
        if (pages.size() == 1) {
            view.showSinglePage(pages.get(0));
        } else {
            view.showPages(pages);
        }
    }

    @Override
    public void detachView() {
        view = null;
        // Clearing disposes pending loads and accept flows but keeps the composite usable for the
        // next attach.
        disposables.clear();
    }

    @Override
    public void setAccepted(boolean accepted) {
        if (view != null) {
            view.setContinueEnabled(accepted);
        }
    }

    @Override
    public void onContinueClick() {
        if (view != null) {
            // Records consent first, then waits for the access state; a completion without a value
            // also opens the events list.
            disposables.add(model.acceptTerms()
                    .andThen(model.observeAccepted())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this::onAcceptResult, this::onError, router::openEvents));
        }
    }

    private void onAcceptResult(final boolean accepted) {
        // True starts authentication and ignores its result; false opens the menu.
        if (accepted) {
            disposables.add(authUi.authenticate().subscribe());
        } else {
            router.openMenu();
        }
    }

    /**
     * Any failure in consent or the access check falls back to the events list, the same as an
     * empty result.
     */
    private void onError(final Throwable error) {
        router.openEvents();
    }

    @Override
    public void onLinkClick() {
        // No schedulers are set, so the link is loaded and opened on the calling thread; it is
        // cleared with the rest on detach.
        disposables.add(model.getLinkText().subscribe(router::openLink));
    }
}
