/*
 * WebView client that serves SDK scripts from the app's bundled assets and passes link clicks to
 * an optional WebViewNavigation. It forwards page-finished events and main-frame errors to a
 * weakly held listener. Requests whose URL matches the SDK pattern are answered from the js asset
 * folder, or with a not-found response when no such asset exists; all other requests go to the
 * network as usual. The legacy and request-based overloads of each callback lead into the same
 * private helpers, so both platform paths behave alike.
 */
package com.allenex.eventicious.ui.web;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.allenex.eventicious.logging.Logger2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class WebClient extends WebViewClient {
    interface Listener {
        void onPageFinished(final WebView view, final String url);
        void onError(final WebView view, final int errorCode, final String description, final String failingUrl);
    }

    private WebViewNavigation navigation;
    /**
     * Held weakly so the client does not keep the listener reachable. It starts as an empty
     * reference, so get() is never called on null.
     */
    private WeakReference<Listener> listener;
    private final Context context;

    private final Pattern sdkPattern;

    WebClient(final Context context) {
        this.context = context;
        // Group 1 is one path segment after the SDK host: a word character or @, followed by word
        // characters, dots, colons, @ or hyphens. A slash or a query ends the segment; for
        // example, a trailing ?v=3 is left out of the name.
        this.sdkPattern = Pattern.compile("https://sdk.webapp.example/([\\w@][\\w.:@-]+)");
        listener = new WeakReference<>(null);
    }

    void setListener(final Listener listener) {
        this.listener = new WeakReference<>(listener);
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        // False lets the WebView load the URL itself; true means the navigation has handled it.
        return handleUrl(view, Uri.parse(url));
    }

    @TargetApi(24)
    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
        return handleUrl(view, request.getUrl());
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(final WebView view, final String url) {
        // The legacy overload has no request headers, so null is passed through to the not-found
        // response.
        final WebResourceResponse returnedResponse = resourceResponse(Uri.parse(url), null);

        if (returnedResponse != null) {
            return returnedResponse;
        }

        return super.shouldInterceptRequest(view, url);
    }

    @TargetApi(21)
    @Override
    public WebResourceResponse shouldInterceptRequest(final WebView view, final WebResourceRequest request) {
        final WebResourceResponse returnedResponse = resourceResponse(request.getUrl(), request.getRequestHeaders());

        if (returnedResponse != null) {
            return returnedResponse;
        }

        return super.shouldInterceptRequest(view, request);
    }

    private WebResourceResponse resourceResponse(final Uri requestUrl, final Map<String, String> headers) {
        final String url = requestUrl.toString();
        final String resourcePath = matchSdkPath(url);

        if (resourcePath != null) {
            final InputStream resourceStream = openAsset(resourcePath);

            if (resourceStream != null) {
                return new WebResourceResponse("application/javascript", StandardCharsets.UTF_8.name(), resourceStream);
            } else {
                return notFoundResponse(headers);
            }
        }

        // Null means this is not an SDK URL, so the caller falls back to the default network load.
        return null;
    }

    private WebResourceResponse notFoundResponse(final Map<String, String> headers) {
        // On API 21 and up, the response carries status 404 and the request headers. Older levels
        // can only return a text response with no body.
        if (Build.VERSION.SDK_INT >= 21) {
            return new WebResourceResponse("text/plain", StandardCharsets.UTF_8.name(), 404, "File Not Found", headers, null);
        } else {
            return new WebResourceResponse("text/plain", StandardCharsets.UTF_8.name(), null);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onReceivedError(final WebView view,
                                final int errorCode,
                                final String description,
                                final String failingUrl) {
        notifyError(view, errorCode, description, failingUrl);
    }

    @TargetApi(23)
    @Override
    public void onReceivedError(final WebView view,
                                final WebResourceRequest request,
                                final WebResourceError error) {
        // Failures of sub-resources are dropped, so only a failed page reaches the listener.
        if (request.isForMainFrame()) {
            notifyError(view, error.getErrorCode(), error.getDescription().toString(),
                    request.getUrl().toString());
        }
    }

    @TargetApi(23)
    @Override
    public void onReceivedHttpError(final WebView view,
                                    final WebResourceRequest request,
                                    final WebResourceResponse errorResponse) {
        if (request.isForMainFrame()) {
            // The HTTP status, for example 404, goes into the same error-code slot that network
            // failures fill with their negative codes.
            notifyError(view, errorResponse.getStatusCode(), errorResponse.getReasonPhrase(),
                    request.getUrl().toString());
        }
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        super.onPageFinished(view, url);
        final Listener target = listener.get();

        if (target != null) {
            target.onPageFinished(view, url);
        }
    }

    private boolean handleUrl(final WebView view, final Uri url) {
        final WebViewNavigation current = navigation;
        // With no navigation set, every URL loads inside the WebView.
        return current != null && current.handleUrl(view, url);
    }

    void setNavigation(final WebViewNavigation navigation) {
        this.navigation = navigation;
    }

    private String matchSdkPath(final String url) {
        final Matcher matcher = sdkPattern.matcher(url);
        // find() searches the whole URL, so the SDK host can appear anywhere in it, not only at
        // the start.
        return matcher.find() ? matcher.group(1) : null;
    }

    private InputStream openAsset(final String assetName) {
        try {
            InputStream inputStream = null;

            // Only names listed directly in the js folder are opened; any other name returns null
            // and becomes a 404.
            if (Arrays.asList(context.getAssets().list("js")).contains(assetName)) {
                final String path = new File("js", assetName).getPath();
                inputStream = context.getAssets().open(path);
            }

            return inputStream;
        } catch (final IOException err) {
            Logger2.error("WebViewClient", "Failed to get web resource path for %s with error %s", assetName, err.getMessage());
            return null;
        }
    }

    private void notifyError(final WebView view,
                             final int errorCode,
                             final String description,
                             final String failingUrl) {
        // Loading is stopped before the listener is told, so the listener always sees a halted
        // view.
        view.stopLoading();
        final Listener target = listener.get();

        if (target != null) {
            target.onError(view, errorCode, description, failingUrl);
        }
    }
}
