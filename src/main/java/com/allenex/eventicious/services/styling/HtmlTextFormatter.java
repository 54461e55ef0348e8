/*
 * Turns an HTML string into styled text for Android views. The text is first wrapped with a
 * generated style block, a charset tag and body tags where those are missing. It is then parsed by
 * HtmlSpanner, whose anchor tags are handled by a custom span that opens the link through
 * IntentsKt.openUrl. Empty input skips parsing and yields an empty string.
 */
package com.allenex.eventicious.services.styling;

import android.content.Context;
import android.os.Parcel;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.View;

import com.allenex.eventicious.util.IntentsKt;

import io.reactivex.Single;

import java.util.Locale;

import net.nightwhistler.htmlspanner.HtmlSpanner;
import net.nightwhistler.htmlspanner.SpanStack;
import net.nightwhistler.htmlspanner.TagNodeHandler;

import org.htmlcleaner.TagNode;

/**
 * Class for formatting HTML entities
 */
public final class HtmlTextFormatter implements TextStyler {

    /**
     * The four %s slots are filled in order with the normal text size, the list inset, the large
     * size and the small size, all written as px values.
     */
    private static final String STYLE_TEMPLATE = TextUtils.join("\n", new String[]{
            "<style>",
            "* { margin: 0px; font-size: %spx; }",
            "ol, ul { margin-left: %spx; }",
            ".textlarge, .textlarge * { font-size: %spx; }",
            ".textsmall, .textsmall * { font-size: %spx; }",
            ".textheader, .textheader * { font-weight: bold; }",
            "</style>"
    });

    private final HtmlSpanner spanner;

    public HtmlTextFormatter(final Context context) {
        // The spanner is built from the application context rather than the given one.
        this(new HtmlSpanner(context.getApplicationContext()));
    }

    private HtmlTextFormatter(final HtmlSpanner spanner) {
        this.spanner = spanner;

        // Registering this handler makes every anchor tag produce a LinkSpan.
        this.spanner.registerHandler("a", new LinkSpanHandler());
    }

    @Override
    public Single<CharSequence> styleText(final String text,
                                     final Style style) {
        // Null and empty text both return an empty string without touching the spanner.
        if (TextUtils.isEmpty(text)) {
            return Single.just("");
        } else {
            // Wrapping and parsing run on the subscribing thread, since no scheduler is set.
            return Single.just(text)
                    .map(content -> formatHtml(style, content))
                    .map(spanner::fromHtml);
        }
    }

    private static String formatHtml(final Style style,
                                     final String text) {
        return wrapHtml(text, style);
    }

    /**
     * Adds the style block, the charset and the body tags to the text where they are missing.
     *
     * @param text - the text to work with
     * @param style - sizes used in the style block
     */
    private static String wrapHtml(final String text,
                                   final Style style) {
        // Checks use the lower-cased text, so <BODY> counts as <body>; the returned text keeps its
        // original case.
        final String textLower = text.toLowerCase();
        // Body tags are added unless both the exact opening and closing tags appear; an opening
        // tag with attributes such as <body class=x> does not count, so such text is wrapped
        // again.
        final boolean isBodyNeed = !(textLower.contains("<body>") && textLower.contains("</body>"));
        final boolean isCharsetNeed = !textLower.contains("meta charset");

        // Example: "<p>Hi</p>" lacks both, giving the style block, <meta charset="UTF-8"> and
        // "<body><p>Hi</p></body>"; text with both body tags and a meta charset comes back
        // unchanged, with no style block.
        if (isCharsetNeed || isBodyNeed) {
            final StringBuilder textBuilder = new StringBuilder(buildStyles(style));
            if (isCharsetNeed) {
                textBuilder.append("<meta charset=\"UTF-8\">");
            }
            if (isBodyNeed) {
                textBuilder.append(String.format("<body>%s</body>", text));
            } else {
                textBuilder.append(text);
            }

            return textBuilder.toString();
        } else {
            return text;
        }
    }

    /**
     * Function for creating formatting styles.
     *
     * @return CSS style block filled with the sizes of the given style
     */
    private static String buildStyles(final Style style) {
        return String.format(
                Locale.US,
                STYLE_TEMPLATE,
                style.getTextSizeNormal(),
                style.getListContentInset(),
                style.getTextSizeLarge(),
                style.getTextSizeSmall());
    }

    private static class LinkSpan extends URLSpan {

        /**
         * CREATOR rebuilds a LinkSpan from a Parcel through the Parcel constructor, so the rebuilt
         * span keeps this click behavior.
         */
        public static final Creator<LinkSpan> CREATOR = new Creator<LinkSpan>() {

            @Override
            public LinkSpan createFromParcel(final Parcel source) {
                return new LinkSpan(source);
            }

            @Override
            public LinkSpan[] newArray(final int size) {
                return new LinkSpan[size];
            }
        };

        LinkSpan(final String url) {
            super(url);
        }

        LinkSpan(final Parcel source) {
            super(source);
        }

        @Override
        public void onClick(final View widget) {
            // Opens the span's URL with the clicked view's context through IntentsKt.openUrl.
            IntentsKt.openUrl(widget.getContext(), getURL());
        }
    }

    private static class LinkSpanHandler extends TagNodeHandler {

        @Override
        public void handleTagNode(final TagNode node,
                                            final SpannableStringBuilder builder,
                                            final int start, final int end,
                                            final SpanStack spanStack) {
            final String url = node.getAttributeByName("href");
            // The link span covers the whole text produced for this tag, from start to end.
            spanStack.pushSpan(new LinkSpan(url), start, end);
        }
    }
}
