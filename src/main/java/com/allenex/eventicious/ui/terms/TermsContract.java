/*
 * Groups the terms screen's roles. The view forwards user events to the presenter, which reads
 * pages, link text and acceptance from the model and drives the view and router.
 */
package com.allenex.eventicious.ui.terms;

import com.allenex.eventicious.Color;
import com.allenex.eventicious.ui.terms.TermsPageContract.Page;

import io.reactivex.Single;

import java.util.List;

interface TermsContract {

    interface TermsRouter {
        void openMenu();

        void openLink(final String url);

        void openEvents();
    }

    interface TermsView {
        void setBackground(final Color color);

        void showSinglePage(final Page page);

        void showPages(final List<Page> pages);

        void setContinueEnabled(final boolean enabled);
    }

    interface TermsModel {
        Single<List<Page>> getPages();

        Single<String> getLinkText();

        io.reactivex.Completable acceptTerms();

        /**
         * The presenter handles three outcomes: true, false, and completion with no value.
         */
        io.reactivex.Maybe<Boolean> observeAccepted();
    }

    interface TermsPresenter {
        void detachView();

        void attachView(final TermsView view);

        void setAccepted(final boolean accepted);

        void onContinueClick();

        void onLinkClick();
    }
}
