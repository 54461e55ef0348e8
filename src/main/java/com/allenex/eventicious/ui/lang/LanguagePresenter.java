package com.allenex.eventicious.ui.lang;

/**
 * Binds the model to a view; every subscription goes into one container, so dispose cancels them
 * all together.
 */
final class LanguagePresenter implements LanguageContract.LanguageSelectorPresenter {
    private final LanguageContract.LanguageSelectorModel model;
    private final io.reactivex.disposables.a_2 disposables = new io.reactivex.disposables.a_2();

    LanguagePresenter(final LanguageContract.LanguageSelectorModel model) {
        this.model = model;
    }

    @Override
    public void attachView(final LanguageContract.LanguageSelectorView view) {
        // The JSON is read off the main thread and the result is delivered back on it for the list
        // update.
        disposables.a(model.loadLanguages()
            .b(io.reactivex.f.a_2.b())
            .a(io.reactivex.a.b.a_2.a())
            .e(view::showLanguages));

        // No schedulers are set here, so the selected language is delivered on whatever thread the
        // model uses.
        disposables.a(model.loadDefaultLanguage()
            .e(view::showSelectedLanguage));
    }

    @Override
    public void dispose() {
        disposables.c();
    }
}
