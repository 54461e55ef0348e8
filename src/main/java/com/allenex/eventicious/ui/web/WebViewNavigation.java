/*
 * Decides how a WebView link is handled, returning true when the WebView must not load it. The
 * base method opens mailto and tel links in an external app. It resolves intent links to an app,
 * an http or https fallback, or a package page, while other schemes fall through to the nested
 * variants. One variant sends every remaining link to an external viewer. The other shows links
 * ending in .pdf through a document viewer and lets the WebView load the rest. Both variants are
 * stateless Parcelables that write nothing to the parcel.
 */
package com.allenex.eventicious.ui.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.webkit.WebView;

import com.allenex.eventicious.logging.Logger2;
import com.allenex.eventicious.util.IntentsKt;

import java.net.URISyntaxException;

public abstract class WebViewNavigation implements Parcelable {
    /**
     * The private constructor means only the nested variants below can subclass this class.
     */
    private WebViewNavigation() {}

    protected boolean handleUrl(final WebView view, final Uri url) {
        final Context context = view.getContext();
        final String scheme = url.getScheme();

        if (kotlin.text.StringsKt.equals(scheme, "mailto", true)) {
            final Intent intent = IntentsKt.emailIntent(url.getSchemeSpecificPart());

            if (IntentsKt.isIntentResolvable(context, intent)) {
                context.startActivity(intent);
            }

            // Returns true even when no app can take the intent, so the WebView never tries to
            // load a mailto link itself.
            return true;
        }

        if (kotlin.text.StringsKt.equals(scheme, "tel", true)) {
            final Intent intent = IntentsKt.dialIntent(url.getSchemeSpecificPart());

            if (IntentsKt.isIntentResolvable(context, intent)) {
                context.startActivity(intent);
            }

            return true;
        }

        if (kotlin.text.StringsKt.equals(scheme, "intent", true)) {
            Intent intent = new Intent();

            try {
                intent = Intent.parseUri(String.valueOf(url), Intent.URI_INTENT_SCHEME);
                // The parsed intent is narrowed before launch: BROWSABLE is required, the explicit
                // component and selector are dropped, and URI grant flags are stripped, so the
                // link can neither name a component nor pass URI grants.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));

                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                    return true;
                }

                // try to find fallback url
                final String fallbackUrl = intent.getStringExtra("browser_fallback_url");

                // Only an http or https fallback is loaded into the WebView; a fallback with any
                // other scheme is skipped.
                if (fallbackUrl != null
                        && (kotlin.text.StringsKt.equals(Uri.parse(fallbackUrl).getScheme(), "http", true)
                        || kotlin.text.StringsKt.equals(Uri.parse(fallbackUrl).getScheme(), "https", true))) {
                    view.loadUrl(fallbackUrl);
                    return true;
                }

                // Last step: if a package is named, it is handed to marketIntent.
                if (intent.getPackage() != null) {
                    final Intent marketIntent = IntentsKt.marketIntent(intent.getPackage());

                    if (IntentsKt.isIntentResolvable(context, marketIntent)) {
                        context.startActivity(marketIntent);
                        return true;
                    }
                }
            } catch (final URISyntaxException e) {
                Logger2.warn("WebViewClient", "Cannot start activity with intent: %s", intent.toString());
            }

            // Every intent link is consumed, whether or not anything was opened.
            return true;
        }

        return false;
    }

    /**
     * Returns the variant that sends any link not handled by the base method out of the app.
     */
    public static WebViewNavigation defaultNavigation() { return new BrowserNavigation(); }

    /**
     * Returns the variant that keeps links not handled by the base method inside the WebView,
     * except PDFs.
     */
    public static WebViewNavigation browserNavigation() { return new MailtoNavigation(); }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int flags) {}

    private static final class MailtoNavigation extends WebViewNavigation {
        public static final Creator<MailtoNavigation> CREATOR = new Creator<MailtoNavigation>() {
            @Override
            public MailtoNavigation createFromParcel(Parcel in) {
                return new MailtoNavigation(in);
            }

            @Override
            public MailtoNavigation[] newArray(int size) {
                return new MailtoNavigation[size];
            }
        };

        @Override
        public boolean handleUrl(final WebView view, final Uri url) {
            if (super.handleUrl(view, url)) {
                return true;
            }

            // Example: a link ending in report.pdf is loaded through the viewer with the full link
            // appended as its url parameter. A link with a query after .pdf does not match.
            if (url.toString().endsWith(".pdf")) { // Google doc viewer
                view.loadUrl("https://docs.google.com/gview?embedded=true&url=" + url.toString());
                return true;
            }

            // False lets the WebView load the link itself.
            return false;
        }

        MailtoNavigation() {}

        protected MailtoNavigation(final Parcel in) {}
    }

    private static final class BrowserNavigation extends WebViewNavigation {
        public static final Creator<BrowserNavigation> CREATOR = new Creator<BrowserNavigation>() {
            @Override
            public BrowserNavigation createFromParcel(final Parcel in) {
                return new BrowserNavigation(in);
            }

            @Override
            public BrowserNavigation[] newArray(int size) {
                return new BrowserNavigation[size];
            }
        };

        @Override
        public boolean handleUrl(final WebView view, final Uri url) {
            if (super.handleUrl(view, url)) {
                return true;
            }

            final Intent intent = new Intent(Intent.ACTION_VIEW, url);
            final Context context = view.getContext();

            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                Logger2.warn("WebViewClient", "Cannot start activity with intent: %s", intent.toString());
            }

            // Returns true even when no app resolves the intent, so under this variant the WebView
            // never follows a link on its own.
            return true;
        }

        BrowserNavigation() {}

        protected BrowserNavigation(final Parcel in) {}
    }
}
