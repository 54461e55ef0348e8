package com.allenex.eventicious.ui.web.js;

import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.allenex.eventicious.logging.Logger;
import com.allenex.eventicious.bundle.PropertyBundles;
import com.allenex.eventicious.ui.deeplink.UriRouter;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.a_2;
import io.reactivex.e_2;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.u;

import java.util.Collections;
import java.util.Map;

/**
 * Page-script navigation requests; these calls may arrive off the main thread, so UI work is
 * rescheduled and every subscription is tracked until release.
 */
public final class JsNavigator implements JsComponent {
    public interface NavigatorCallbacks {
        void requestOpenMenu();

        void requestClose();
    }

    private final a_2 disposables = new a_2();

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
        disposables.a();
    }

    @JavascriptInterface
    public void openMenu() {
        // Callbacks touch UI, so they run on the main thread regardless of the calling thread.
        disposables.a(
                Completable.a(callbacks::requestOpenMenu)
                        .b(AndroidSchedulers.mainThread())
                        .a(JsNavigator::logOpenMenuSuccess, JsNavigator::logOpenMenuFailure)
        );
    }

    private static void logOpenMenuSuccess() {
        Logger.debug("JsNavigator", "openMenu() success");
    }

    private static void logOpenMenuFailure(Throwable error) {
        Logger.debug("JsNavigator", "openMenu() failed: %s", error.getMessage());
    }

    @JavascriptInterface
    public void close() {
        disposables.a(
                Completable.a(callbacks::requestClose)
                        .b(AndroidSchedulers.mainThread())
                        .a(JsNavigator::logCloseSuccess, JsNavigator::logCloseFailure)
        );
    }

    private static void logCloseSuccess() {
        Logger.debug("JsNavigator", "close() success");
    }

    private static void logCloseFailure(Throwable error) {
        Logger.debug("JsNavigator", "close() failed: %s", error.getMessage());
    }

    @JavascriptInterface
    public void open(String url, String params) {
        // Parsing runs on a background scheduler; a null params string becomes empty, and the
        // failure handler logs any parse or routing error instead of throwing into the page.
        disposables.a(
                u.b(() -> nullToEmpty(params))
                        .b(Schedulers.b())
                        .e(JsNavigator::parseParams)
                        .d(p -> navigate(url, p))
                        .a(() -> logOpenSuccess(url), error -> logOpenFailure(url, error))
        );
    }

    private static Map parseParams(String paramsJson) {
        final var params = new Gson().fromJson(paramsJson, Map.class);
        // Gson yields null for empty input, so "" and null params both route with an empty map.
        return params != null ? params : Collections.emptyMap();
    }

    private e_2 navigate(String url, Map params) {
        return router.resolve(url, PropertyBundles.fromMap(params));
    }

    private static void logOpenSuccess(String url) {
        Logger.debug("JsNavigator", "open(%s) success", url);
    }

    private static void logOpenFailure(String url, Throwable error) {
        Logger.debug("JsNavigator", "open(%s) failed: %s", url, error.getMessage());
    }

    private static String nullToEmpty(String string) {
        return string != null ? string : "";
    }

}
