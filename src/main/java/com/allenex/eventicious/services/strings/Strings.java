/*
 * Holds one language's texts as Gson reads them from JSON in StringsProvider; the fields have no
 * setters and are filled by field name.
 */
package com.allenex.eventicious.services.strings;

/**
 * The app's own texts of one language: the terms of use and the link to them.
 */
public final class Strings {

    /**
     * Null when the JSON has no such key.
     */
    private Terms terms;
    private String termsLink;

    public Terms getTerms() {
        return terms;
    }

    public String getTermsLink() {
        return termsLink;
    }

    /**
     * A custom terms page.
     */
    public static final class Terms {

        private String title;
        private String text;

        public String getTitle() {
            return title;
        }

        public String getText() {
            return text;
        }
    }
}
