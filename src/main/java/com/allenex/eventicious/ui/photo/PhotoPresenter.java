package com.allenex.eventicious.ui.photo;

import com.allenex.eventicious.logging.Logger2;

import io.reactivex.b.g;

/**
 * Loads the photo once per presenter and keeps the view's loading and error states in step with
 * the load and decode results.
 */
public final class PhotoPresenter implements PhotoContract.Presenter {
    private final io.reactivex.disposables.a_2 disposables = new io.reactivex.disposables.a_2();
    private final PhotoContract.Model model;

    // Remembers the loaded photo so that attaching again does not reload it
    private final com.jakewharton.rxrelay2.b_2<String> photoRelay = com.jakewharton.rxrelay2.b_2.a();

    private PhotoContract.View view;

    private io.reactivex.disposables.b_2 loadDisposable;

    PhotoPresenter(PhotoContract.Model model) {
        this.model = model;
    }

    @Override
    public void attachView(final PhotoContract.View view) {
        this.view = view;

        disposables.a(model.getTitle()
                .b(io.reactivex.f.a_2.b())
                .a(io.reactivex.a.b.a_2.a())
                .d(view::setTitle));

        // A relay that already holds a value means the photo was loaded before, so reattaching
        // skips the network call.
        if (!photoRelay.c()) {
            loadPhoto();
        }
    }

    @Override
    public void detachView() {
        // Only the title subscription lives in the composite; the photo load is disposed
        // separately because it is replaced on every retry.
        disposables.c();

        if (this.loadDisposable != null) {
            loadDisposable.a();
        }
    }

    @Override
    public void loadPhoto() {
        // The view may be null when a load runs before the first attach, so view updates are
        // skipped then.
        if (this.view != null) {
            this.view.hideError();
            this.view.showLoading();
        }

        // Cancels any earlier load so a retry never delivers two photos out of order.
        if (this.loadDisposable != null) {
            loadDisposable.a();
        }

        this.loadDisposable = model.getPhoto()
                .b(io.reactivex.f.a_2.b())
                .a(io.reactivex.a.b.a_2.a())
                .b((g<String>) photoRelay)
                .a(this::showPhoto, this::onLoadError);
    }

    /**
     * Assumes a view is attached; results only arrive on the main thread while the load
     * subscription lives, and detaching disposes it.
     */
    private void showPhoto(String photo) {
        view.setPhoto(photo);
    }

    @Override
    public void onImageLoaded() {
        if (this.view != null) {
            this.view.hideError();
            this.view.hideLoading();
        }
    }

    @Override
    public void onLoadError(Throwable error) {
        Logger2.warn("PhotoPresenter", "Unable to load photo", error);

        if (this.view != null) {
            this.view.hideLoading();
            this.view.showError();
        }
    }
}
