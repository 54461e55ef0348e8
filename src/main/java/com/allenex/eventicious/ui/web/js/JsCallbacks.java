/*
 * Delivers results to page script by evaluating a call to window._ev_internal.evaluateCallback in
 * the WebView. The callback name comes first, and each value is converted to a JavaScript literal.
 * For example, callJs("done", true, 5) evaluates window._ev_internal.evaluateCallback("done",
 * true, 5).
 */
package com.allenex.eventicious.ui.web.js;

import android.text.TextUtils;
import android.webkit.WebView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class JsCallbacks {

    private final WebView webView;

    public JsCallbacks(WebView webView) {
        this.webView = webView;
    }

    void callJs(String name, Object... data) {
        final List<String> args = new ArrayList<>(data.length + 1);
        args.add(toJsLiteral(name));
        for (final Object d : data) {
            args.add(toJsLiteral(d));
        }

        // Evaluation is fire-and-forget, and the script's return value is not read.
        webView.evaluateJavascript(
                String.format(Locale.US, "%s(%s)",
                "window._ev_internal.evaluateCallback",
                /*args*/TextUtils.join(", ", args)),
                /*callback*/null);
    }

    private static String toJsLiteral(Object value) {
        if (value == null) {
            return "null";
        } else if (value instanceof Number) {
            return value.toString();
        } else if (value instanceof String) {
            return String.format("\"%s\"", escape(value.toString(), '"'));
        } else if (value instanceof Boolean) {
            return value.toString().toLowerCase();
        } else if (value instanceof JsonObject || value instanceof JsonLiteral) {
            // JSON is passed as a single-quoted string tagged with a [json] prefix, such as
            // '[json]{"a":1}', so the page receives text it must parse itself.
            return String.format("\'[json]%s\'", escape(value.toString(), '\''));
        }

        // Any other type, including Character, is rejected before anything is evaluated.
        throw new IllegalArgumentException("unsupported argument type: " + value.getClass().getName());
    }

    // Escapes text for use inside a JS string literal delimited by the given quote
    private static String escape(String text, char quote) {
        return text.replace("\\", "\\\\")
                .replace(String.valueOf(quote), "\\" + quote)
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }

    /**
     * Marks raw JSON text so that toJsLiteral gives it the [json] form instead of a plain
     * double-quoted string.
     */
    static final class JsonLiteral {
        final String json;

        JsonLiteral(String json) {
            this.json = json;
        }

        @Override
        public String toString() {
            return json;
        }
    }
}
