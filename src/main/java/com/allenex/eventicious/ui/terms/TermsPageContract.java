/*
 * Links a terms page's data to any view that displays it; PageBinder copies one into the other.
 */
package com.allenex.eventicious.ui.terms;

interface TermsPageContract {

    interface PageView {
        void setImage(int resId);
        void setTitle(String title);
        void setText(String text);
    }

    interface Page {
        String getTitle();
        String getText();
        int getImageRes();
    }
}
