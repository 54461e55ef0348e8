/*
 * Lets JavaScript in a web page drive app navigation by opening the menu, closing the screen, or
 * opening a URL with JSON parameters. Each call builds an Rx chain and adds its subscription to
 * one shared CompositeDisposable, so release() cancels any chains still running, and chains added
 * after release are disposed at once. The menu and close actions run on the main thread through
 * the supplied callbacks. The open action parses its parameters on an io thread and then passes
 * the URL and a bundle to the router. Outcomes are only logged and never reported back to the
 * page.
 */
package com.allenex.eventicious.ui.web.js;

import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.allenex.eventicious.logging.Logger2;
import com.allenex.eventicious.bundle.PropertyBundles;
import com.allenex.eventicious.ui.deeplink.UriRouter;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.CompletableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.Map;

public final class JsNavigator implements JsComponent {
    /**
     * Implemented by the host screen; both methods are invoked on the main thread.
     */
    public interface NavigatorCallbacks {
        void requestOpenMenu();

        void requestClose();
    }

    private final CompositeDisposable disposables = new CompositeDisposable();

    private final UriRouter router;
    private final NavigatorCallbacks callbacks;

    public JsNavigator(UriRouter router, NavigatorCallbacks callbacks) {
        this.router = router;
        this.callbacks = callbacks;
    }

    @Override
    public String getName() {
        return "JsNavigator";
    }

    @Override
    public void release() {
        disposables.dispose();
    }

    @JavascriptInterface
    public void openMenu() {
        // JavaScript interface calls arrive on a WebView background thread, so the callback is
        // scheduled onto the main thread.
        disposables.add(
                Completable.fromAction(callbacks::requestOpenMenu)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(JsNavigator::logOpenMenuSuccess, JsNavigator::logOpenMenuFailure)
        );
    }

    private static void logOpenMenuSuccess() {
        Logger2.debug("JsNavigator", "openMenu() success");
    }

    private static void logOpenMenuFailure(Throwable error) {
        Logger2.debug("JsNavigator", "openMenu() failed: %s", error.getMessage());
    }

    @JavascriptInterface
    public void close() {
        disposables.add(
                Completable.fromAction(callbacks::requestClose)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(JsNavigator::logCloseSuccess, JsNavigator::logCloseFailure)
        );
    }

    private static void logCloseSuccess() {
        Logger2.debug("JsNavigator", "close() success");
    }

    private static void logCloseFailure(Throwable error) {
        Logger2.debug("JsNavigator", "close() failed: %s", error.getMessage());
    }

    @JavascriptInterface
    public void open(String url, String params) {
        disposables.add(
                Single.fromCallable(() -> nullToEmpty(params))
                        .subscribeOn(Schedulers.io())
                        .map(JsNavigator::parseParams)
                        .flatMapCompletable(p -> navigate(url, p))
                        .subscribe(() -> logOpenSuccess(url), error -> logOpenFailure(url, error))
        );
    }

    private static Map parseParams(String paramsJson) {
        // Parsed as a raw Map, so JSON numbers come back as Double and nested objects come back as
        // maps.
        final var params = new Gson().fromJson(paramsJson, Map.class);
        return params != null ? params : Collections.emptyMap();
    }

    private CompletableSource navigate(String url, Map params) {
        return router.resolve(url, PropertyBundles.toBundle(params));
    }

    private static void logOpenSuccess(String url) {
        Logger2.debug("JsNavigator", "open(%s) success", url);
    }

    private static void logOpenFailure(String url, Throwable error) {
        Logger2.debug("JsNavigator", "open(%s) failed: %s", url, error.getMessage());
    }

    private static String nullToEmpty(String string) {
        return string != null ? string : "";
    }

}
