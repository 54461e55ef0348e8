package com.allenex.eventicious.ui.photo;

import com.allenex.eventicious.logging.Logger2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Drives the photo screen. Attaching stores the view, subscribes it to the title, and starts a
 * photo load only if no photo has been received yet. The load runs on the io scheduler and records
 * each emitted location in the relay before handing it to the view. The view then calls back
 * onImageLoaded or onLoadError once decoding finishes. The retry path calls loadPhoto again. Title
 * subscriptions live in the composite; the single photo load is held separately so it can be
 * replaced or cancelled on its own.
 */
public final class PhotoPresenter implements PhotoContract.Presenter {
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final PhotoContract.Model model;

    // Remembers the loaded photo so that attaching again does not reload it
    private final com.jakewharton.rxrelay2.BehaviorRelay<String> photoRelay = com.jakewharton.rxrelay2.BehaviorRelay.create();

    private PhotoContract.View view;

    private Disposable loadDisposable;

    PhotoPresenter(PhotoContract.Model model) {
        this.model = model;
    }

    @Override
    public void attachView(final PhotoContract.View view) {
        this.view = view;

        disposables.add(model.getTitle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::setTitle));

        // The relay only gets a value once a location is emitted. If the view detaches before
        // that, the load is cancelled and the next attach starts a new one.
        if (!photoRelay.hasValue()) {
            loadPhoto();
        }
    }

    @Override
    public void detachView() {
        disposables.clear();

        // loadDisposable is null until the first load, hence the check. Disposing here cancels an
        // unfinished load so it cannot call showPhoto later.
        if (this.loadDisposable != null) {
            loadDisposable.dispose();
        }
    }

    @Override
    public void loadPhoto() {
        // hideError is called before showLoading because both change the shared loading view's
        // visibility. In this order it ends up visible with the spinner; reversed, it would end up
        // invisible.
        if (this.view != null) {
            this.view.hideError();
            this.view.showLoading();
        }

        // Disposing any earlier load keeps at most one photo request running, for example when
        // retry is tapped while a load is still in progress.
        if (this.loadDisposable != null) {
            loadDisposable.dispose();
        }

        // The relay records each location on the main thread just before showPhoto passes it to
        // the view. Stream errors, including download failures, go to onLoadError like image
        // decode errors.
        this.loadDisposable = model.getPhoto()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext((Consumer<String>) photoRelay)
                .subscribe(this::showPhoto, this::onLoadError);
    }

    private void showPhoto(String photo) {
        view.setPhoto(photo);
    }

    @Override
    public void onImageLoaded() {
        // The view may be absent, so each view update is guarded. hideError runs before
        // hideLoading so the shared loading view ends invisible.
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
