/*
 * Copies a Page's title, text and image resource into a PageView in one bind call, with no
 * conversion; each view decides how null text or a zero image looks.
 */
package com.allenex.eventicious.ui.terms;

import com.allenex.eventicious.ui.terms.TermsPageContract.Page;
import com.allenex.eventicious.ui.terms.TermsPageContract.PageView;

final class PageBinder {
    private final Page page;
    private final PageView view;

    PageBinder(final Page page, final PageView view) {
        this.page = page;
        this.view = view;
    }

    public void bind() {
        view.setTitle(page.getTitle());
        view.setText(page.getText());
        view.setImage(page.getImageRes());
    }
}
