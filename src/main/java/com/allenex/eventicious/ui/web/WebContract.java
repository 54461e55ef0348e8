/*
 * Contract for a web content screen. The view model supplies loader progress, the title, mode
 * flags, availability and presence. The presenter drives the WebView interface and leaves the
 * screen through the Navigator's proceed or dismiss.
 */
package com.allenex.eventicious.ui.web;

import android.net.Uri;

import com.allenex.eventicious.ui.web.componentmap.ResourceLoader;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

public interface WebContract {
    interface Navigator {
        void proceed();
        void dismiss();
    }

    interface ViewModel {
        Observable<ResourceLoader.LoaderState> loaderState();
        Maybe<String> title();
        boolean isMenu();
        boolean isZipped();
        Single<Boolean> presence();
        boolean isAvailable();
    }

    interface Presenter {
        void attach(WebView view);
        void detach();

        void load();
        void reload();
        void close();

        void checkPresence();
        void authenticate();
    }

    /**
     * This is not the platform WebView class that WebClient uses; the presenter sees only these
     * calls.
     */
    interface WebView {
        void setProgress(final float progress);
        void setTitle(final String title);

        void loadUri(final Uri uri);

        void showOfflinePlaceholder();
        void hideProgress();

        void showContent();

        void showMenuMode();
        void showContentMode();

        void showRemoteView();
    }
}
