/*
 * Splits the language picker into a view that shows the languages and the selected one, a
 * presenter that ties the view to a model, and a model that loads both as Single values.
 */
package com.allenex.eventicious.ui.lang;

import com.allenex.eventicious.services.config.AppLocale;

import io.reactivex.Single;

import java.util.List;

interface LanguageContract {
    interface LanguageSelectorPresenter {
        void attachView(LanguageSelectorView view);

        void dispose();
    }

    interface LanguageSelectorView {
        void showLanguages(List<LanguageItem> languages);
        void showSelectedLanguage(final AppLocale language);
    }

    interface LanguageSelectorModel {
        Single<List<LanguageItem>> loadLanguages();
        Single<AppLocale> loadDefaultLanguage();
    }
}
