package com.allenex.eventicious.ui.chat.independent;

/**
 * Subscribes the view to chat info and branding on attach and tracks the screen on every attach.
 */
class ChatPresenter implements ChatContract.Presenter {
    private final io.reactivex.disposables.a_2 disposables = new io.reactivex.disposables.a_2();
    private final ChatContract.Model model;

    ChatPresenter(ChatContract.Model model) {
        this.model = model;
    }

    @Override
    public void attachView(ChatContract.View view) {
        // Both loads run off the main thread and deliver on the main thread, because the view
        // setters touch widgets.
        disposables.a(
            model.getChatInfo()
                .b(io.reactivex.f.a_2.b())
                .a(io.reactivex.a.b.a_2.a())
                .e(view::setChatInfo));

        disposables.a(
            model.getBranding()
                .b(io.reactivex.f.a_2.b())
                .a(io.reactivex.a.b.a_2.a())
                .e(view::setBranding));

        // Runs on every attach, so re-showing the screen counts as another screen open.
        model.trackScreen();
    }

    @Override
    public void detachView() {
        disposables.c();
    }
}
