package com.allenex.eventicious.ui.chat.independent;

/**
 * Connects a ChatContract.Model to a view. attachView starts two subscriptions that deliver chat
 * info and branding to the view on the Android main thread, then records the screen view.
 * detachView cancels those subscriptions, and the pair can be repeated because the disposable
 * container stays usable.
 */
class ChatPresenter implements ChatContract.Presenter {
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    private final ChatContract.Model model;

    ChatPresenter(ChatContract.Model model) {
        this.model = model;
    }

    @Override
    public void attachView(ChatContract.View view) {
        // Each subscription is added to the composite so detachView can cancel a result still in
        // flight, and a late result does not reach a detached view.
        disposables.add(
            model.getChatInfo()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(view::setChatInfo));

        disposables.add(
            model.getBranding()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(view::setBranding));

        // Runs on every attach, so showing the screen again records another screen view.
        model.trackScreen();
    }

    @Override
    public void detachView() {
        // clear, unlike dispose, leaves the composite open, so a later attachView can add new
        // subscriptions to it.
        disposables.clear();
    }
}
