/*
 * Exposes keyboard height changes of a view as an Observable of integers, backed by one
 * KeyboardPopupWindow per instance. Subscribing registers a HeightForwarder on the popup and posts
 * the popup's show to the view's queue. Disposing on the main thread removes any pending show,
 * detaches the listener, hides the keyboard and popup, and emits a final 0. Because the popup is
 * shared, a later subscriber replaces the earlier subscriber's listener.
 */
package com.allenex.eventicious.utils.keyboard;

import android.view.View;

import com.allenex.eventicious.utils.KeyboardUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

public final class ViewEventObservable extends Observable<Integer> {

    private final View view;
    private final KeyboardPopupWindow popup;
    private final Runnable showTask;

    private ViewEventObservable(View view) {
        this.view = view;
        popup = new KeyboardPopupWindow(view);
        showTask = popup::show;
    }

    @Override
    protected void subscribeActual(Observer<? super Integer> observer) {
        final HeightForwarder forwarder = new HeightForwarder(observer);
        observer.onSubscribe(new ListenerDisposable(forwarder));
        popup.setListener(forwarder);
        // Posting runs the show after the view's current work. show itself returns early if the
        // view still has no window token.
        view.post(showTask);
    }

    public static Observable<Integer> create(View view) {
        return new ViewEventObservable(view);
    }

    private final class ListenerDisposable extends MainThreadDisposable {

        private final HeightForwarder forwarder;

        private ListenerDisposable(HeightForwarder forwarder) {
            this.forwarder = forwarder;
        }

        @Override
        protected void onDispose() {
            view.removeCallbacks(showTask);
            ViewEventObservable.this.popup.setListener(null);
            KeyboardUtils.hideKeyboard(view);
            ViewEventObservable.this.popup.hide();
            forwarder.onHeightChanged(0);
        }
    }

    private static final class HeightForwarder implements KeyboardPopupWindow.HeightCallback {

        private final Observer<? super Integer> observer;

        private HeightForwarder(Observer<? super Integer> observer) {
            this.observer = observer;
        }

        @Override
        public void onHeightChanged(int height) {
            // Negative computed heights are clamped, so observers only receive 0 or more.
            if (height < 0) {
                height = 0;
            }
            observer.onNext(height);
        }
    }
}
