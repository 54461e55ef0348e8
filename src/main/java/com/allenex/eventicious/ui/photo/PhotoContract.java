package com.allenex.eventicious.ui.photo;

import io.reactivex.Observable;

/**
 * Declares the photo screen's roles: a model that streams the title and a photo location, a
 * presenter with attach, detach, load and load-result callbacks, and a view that shows the title
 * and photo and switches between loading and error states.
 */
public interface PhotoContract {
    interface Model {
        Observable<String> getTitle();
        Observable<String> getPhoto();
    }

    interface Presenter {
        void attachView(View view);
        void detachView();

        void onLoadError(Throwable error);
        void onImageLoaded();

        void loadPhoto();
    }

    interface View {
        void setTitle(String title);
        void setPhoto(String photo);

        void showLoading();
        void hideLoading();

        void showError();
        void hideError();
    }
}
