/*
 * Lets page script drive a native toolbar: the title, and for both the start and end buttons their
 * enabled state, visibility, image and text. Each bridge call is wrapped as a ToolbarAction and
 * posted by ToolbarDispatcher to the looper of the thread that built this object, because bridge
 * calls arrive on another thread. Setting a button's image or text also attaches a click listener
 * that runs a fixed script in the WebView. The page therefore hears about a button's clicks only
 * after it has given that button an image or text.
 */
package com.allenex.eventicious.ui.web.js;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.DrawableRes;

import com.allenex.eventicious.ui.web.views.Toolbar;

import java.lang.ref.WeakReference;

import ru.ptfrussia.R;

public final class JsToolbar implements JsComponent {

    private final ToolbarDispatcher dispatcher;

    /**
     * Each listener is built once and reused, so repeated image or text changes attach the same
     * listener instance.
     */
    private final View.OnClickListener startClickListener;
    private final View.OnClickListener endClickListener;

    public JsToolbar(WebView webView, Toolbar toolbar) {
        dispatcher = new ToolbarDispatcher(toolbar);
        startClickListener = new EvaluateClickListener(webView, "EventiciousCallbacks.OnLeftButtonClicked()");
        endClickListener = new EvaluateClickListener(webView, "EventiciousCallbacks.OnRightButtonClicked()");
    }

    @JavascriptInterface
    public void setTitle(String title) {
        dispatcher.post(toolbar -> toolbar.setTitle(title));
    }

    @JavascriptInterface
    public void setStartButtonEnabled(boolean enabled) {
        dispatcher.post(toolbar -> toolbar.setStartButtonEnabled(enabled));
    }

    @JavascriptInterface
    public void setStartButtonVisible(boolean visible) {
        dispatcher.post(toolbar -> toolbar.setStartButtonVisible(visible));
    }

    /**
     * imageId is an ImageType ordinal: 0 for back, 1 for close, 2 for menu.
     */
    @JavascriptInterface
    public void setStartButtonImage(int imageId) {
        dispatcher.post(toolbar -> {
            final int imageRes = ImageType.resourceFor(imageId);
            // An unknown id, such as 3 or -1, leaves the button and its listener unchanged.
            if (imageRes != -1) {
                toolbar.setStartButtonImage(imageRes);
                toolbar.setStartButtonClickListener(startClickListener);
            }
        });
    }

    @JavascriptInterface
    public void setStartButtonText(String text) {
        dispatcher.post(toolbar -> {
            toolbar.setStartButtonText(text);
            // Attaching the listener here makes a text button clickable from the page's point of
            // view. Enabling or showing a button alone does not attach it.
            toolbar.setStartButtonClickListener(startClickListener);
        });
    }

    @JavascriptInterface
    public void setEndButtonEnabled(boolean enabled) {
        dispatcher.post(toolbar -> toolbar.setEndButtonEnabled(enabled));
    }

    @JavascriptInterface
    public void setEndButtonVisible(boolean visible) {
        dispatcher.post(toolbar -> toolbar.setEndButtonVisible(visible));
    }

    @JavascriptInterface
    public void setEndButtonImage(int imageId) {
        dispatcher.post(toolbar -> {
            final int imageRes = ImageType.resourceFor(imageId);
            if (imageRes != -1) {
                toolbar.setEndButtonImage(imageRes);
                toolbar.setEndButtonClickListener(endClickListener);
            }
        });
    }

    @JavascriptInterface
    public void setEndButtonText(String text) {
        dispatcher.post(toolbar -> {
            toolbar.setEndButtonText(text);
            toolbar.setEndButtonClickListener(endClickListener);
        });
    }

    @Override
    public void release() {
        dispatcher.cancelAll();
    }

    @Override
    public String getName() {
        return "JsToolbar";
    }

    private enum ImageType {
        BACK(R.drawable.back),
        CLOSE(R.drawable.close),
        MENU(R.drawable.toolbar_menu_icon);

        private final int image;

        ImageType(@DrawableRes int image) {
            this.image = image;
        }

        /**
         * Matches by declaration order, so reordering these constants changes which image each
         * page id selects.
         */
        static @DrawableRes int resourceFor(int type) {
            for (ImageType t : values()) {
                if (t.ordinal() == type) {
                    return t.image;
                }
            }

            // -1 marks an id with no image, and callers skip it.
            return -1;
        }
    }

    private static final class ToolbarDispatcher {

        /**
         * Actions run on the looper of the thread that created this toolbar bridge.
         */
        private final Handler handler = new Handler(Looper.myLooper());
        private final WeakReference<Toolbar> toolbarRef;

        private ToolbarDispatcher(Toolbar toolbar) {
            this.toolbarRef = new WeakReference<>(toolbar);
        }

        void post(ToolbarAction action) {
            // The toolbar is resolved at post time, and the action is dropped if it has been
            // collected. A queued action keeps the toolbar reachable until it runs or cancelAll
            // removes it.
            final Toolbar toolbar = toolbarRef.get();
            if (toolbar != null) {
                handler.post(() -> run(action, toolbar));
            }
        }

        void cancelAll() {
            handler.removeCallbacksAndMessages(null);
        }

        private static void run(ToolbarAction action, Toolbar toolbar) {
            action.execute(toolbar);
        }

        interface ToolbarAction {
            void execute(Toolbar toolbar);
        }
    }

    private static class EvaluateClickListener implements View.OnClickListener {

        /**
         * Held weakly so that the toolbar's listener does not keep the WebView reachable.
         */
        private final WeakReference<WebView> viewRef;

        private final String script;

        EvaluateClickListener(WebView view, String script) {
            this.viewRef = new WeakReference<>(view);
            this.script = script;
        }

        @Override
        public void onClick(View v) {
            final WebView webView = viewRef.get();
            if (webView != null) {
                // The script's return value is ignored.
                webView.evaluateJavascript(this.script, null);
            }
        }
    }
}
