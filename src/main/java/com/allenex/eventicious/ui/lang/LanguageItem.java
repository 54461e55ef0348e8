/*
 * Immutable row model for the picker, pairing a flag drawable and display name with the
 * confirm-button caption and the locale chosen when the row is confirmed.
 */
package com.allenex.eventicious.ui.lang;

import com.allenex.eventicious.services.config.AppLocale;

final class LanguageItem {
    /**
     * Android drawable resource id, passed to ImageView.setImageResource.
     */
    private final int flagResId;
    private final String name;
    private final String buttonTitle;
    private final AppLocale language;

    LanguageItem(final int flagResId, final String name, final String buttonTitle, final AppLocale language) {
        this.flagResId = flagResId;
        this.name = name;
        this.buttonTitle = buttonTitle;
        this.language = language;
    }

    public int getFlagResId() {
        return flagResId;
    }

    public String getName() {
        return name;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public AppLocale getLanguage() {
        return language;
    }
}
