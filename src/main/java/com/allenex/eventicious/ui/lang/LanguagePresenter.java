/*
 * When a view attaches, starts two subscriptions: the languages load on the io scheduler and
 * arrive on the main thread, while the default language is pushed at once. Both are held so
 * dispose can cancel them.
 */
package com.allenex.eventicious.ui.lang;

final class LanguagePresenter implements LanguageContract.LanguageSelectorPresenter {
    private final LanguageContract.LanguageSelectorModel model;
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    LanguagePresenter(final LanguageContract.LanguageSelectorModel model) {
        this.model = model;
    }

    @Override
    public void attachView(final LanguageContract.LanguageSelectorView view) {
        disposables.add(model.loadLanguages()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(view::showLanguages));

        disposables.add(model.loadDefaultLanguage()
            .subscribe(view::showSelectedLanguage));
    }

    @Override
    public void dispose() {
        // clear, unlike dispose, leaves the container usable, so a later attachView can subscribe
        // again.
        disposables.clear();
    }
}
