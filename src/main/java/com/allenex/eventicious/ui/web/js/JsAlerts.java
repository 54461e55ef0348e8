/*
 * Shows native alert dialogs for page script and reports how each one was closed. showAlert is
 * reached through the WebView's JavaScript bridge, so DialogHost posts each dialog to the looper
 * of the thread that built this object. When the user taps OK or cancels, the DoneCallback turns
 * that choice into a DialogType, and notifyResult sends it to the page through JsCallbacks.
 * DialogHost keeps each dialog it shows until that dialog is dismissed, so release can close the
 * ones still open and drop the ones not yet shown.
 */
package com.allenex.eventicious.ui.web.js;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import androidx.annotation.IntDef;
import androidx.appcompat.app.AlertDialog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

import ru.ptfrussia.R;

public final class JsAlerts implements JsComponent {
    private final DialogHost host;
    private final JsCallbacks callbacks;

    public JsAlerts(Context context, JsCallbacks callbacks) {
        host = new DialogHost(context);
        this.callbacks = callbacks;
    }

    /**
     * The page receives true for OK (MESSAGE) and false for cancel (CANCEL), as the only argument
     * after the callback id.
     */
    private void notifyResult(String callbackId, @DialogType int type) {
        callbacks.callJs(callbackId, type == DialogType.MESSAGE);
    }

    @JavascriptInterface
    public void showAlert(String title, String message, String callbackId) {
        host.show(title, message, type -> notifyResult(callbackId, type));
    }

    @Override
    public void release() {
        host.dismissAll();
    }

    @Override
    public String getName() {
        return "JsAlerts";
    }

    private static final class DialogHost {

        /**
         * Bound to the looper of the constructing thread. Bridge calls arrive on a different
         * thread, so dialog work has to be posted here.
         */
        private final Handler handler = new Handler(Looper.myLooper());
        /**
         * Holds each dialog from its creation until its dismiss listener removes it, so dismissAll
         * can reach every dialog still on screen.
         */
        private final Set<Dialog> dialogs = new HashSet<>();
        private final WeakReference<Context> contextRef;

        private DialogHost(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        void show(String title, String message, DoneCallback callback) {
            final Context context = contextRef.get();
            // If the Context has been collected, the request is dropped and the page's callback is
            // never called. Otherwise the posted lambda holds the Context until it runs.
            if (context != null) {
                handler.post(() -> showDialog(context, title, message, callback));
            }
        }

        private void showDialog(Context context, String title, String message, DoneCallback callback) {
            // Any failure while building or showing the dialog is swallowed, and the callback is
            // then never called.
            try {
                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(title);
                builder.setMessage(message);
                // Tapping OK reports MESSAGE. The builder's positive button also dismisses the
                // dialog, which removes it from the set.
                builder.setPositiveButton(R.string.common_ok, (dialog, which) -> finishOk(callback, dialog, which));
                builder.setOnCancelListener(dialog -> finishCancel(callback, dialog));
                builder.setOnDismissListener(dialogs::remove);

                final Dialog d = builder.create();
                dialogs.add(d);

                d.show();
            } catch (Throwable ignore) {
            }
        }

        private static void finishOk(DoneCallback callback, DialogInterface dialog, int which) {
            callback.onDone(DialogType.MESSAGE);
        }

        private static void finishCancel(DoneCallback callback, DialogInterface dialog) {
            callback.onDone(DialogType.CANCEL);
        }

        void dismissAll() {
            // Queued show requests are removed first, so no dialog appears after release.
            handler.removeCallbacksAndMessages(null);
            for (Dialog dialog : dialogs) {
                dialog.dismiss();
            }
            dialogs.clear();
        }
    }

    private interface DoneCallback {
        void onDone(@DialogType int type);
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({DialogType.MESSAGE, DialogType.CANCEL})
    private @interface DialogType {
        int MESSAGE = 1;
        int CANCEL = 3;
    }
}
