/*
 * Holds one terms page as three values fixed in the constructor. The getters hand them back
 * unchanged through the Page contract, so a page never changes after it is built.
 */
package com.allenex.eventicious.ui.terms;

import com.allenex.eventicious.ui.terms.TermsPageContract.Page;

/**
 * One terms page: a title, a text and an icon (0 for none).
 */
final class PageImpl implements Page {
    private final String title;
    private final String text;
    private final int imageRes;

    PageImpl(final String title, final String text, final int imageRes) {
        this.title = title;
        this.text = text;
        this.imageRes = imageRes;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public int getImageRes() {
        return imageRes;
    }
}
