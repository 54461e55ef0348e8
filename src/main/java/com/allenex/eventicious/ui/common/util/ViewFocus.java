/*
 * Turns a view's focus changes into an observable of booleans. Each subscription registers its own
 * listener through ViewUtils, which forwards the new focus state until disposed and then removes
 * itself from the view. No initial value is emitted; only later changes are reported.
 */
package com.allenex.eventicious.ui.common.util;

import android.view.View;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

public final class ViewFocus {

    public static Observable<Boolean> focusChanges(final View view) {
        return new FocusObservable(view);
    }

    private static final class FocusObservable extends Observable<Boolean> {

        private final View view;

        private FocusObservable(final View view) {
            this.view = view;
        }

        @Override
        protected void subscribeActual(final Observer<? super Boolean> observer) {
            final FocusListener listener = new FocusListener(view, observer);

            // The listener is registered before onSubscribe hands it over as the disposable, so
            // even an immediate dispose removes it again.
            ViewUtils.addOnFocusChangeListener(view, listener);
            observer.onSubscribe(listener);
        }
    }

    private static final class FocusListener extends MainThreadDisposable implements View.OnFocusChangeListener {

        private final View view;
        private final Observer<? super Boolean> observer;

        public FocusListener(final View view, final Observer<? super Boolean> observer) {
            this.view = view;
            this.observer = observer;
        }

        @Override
        public void onFocusChange(final View v, final boolean hasFocus) {
            if (!isDisposed()) {
                observer.onNext(hasFocus);
            }
        }

        @Override
        protected void onDispose() {
            // MainThreadDisposable runs this once, on the main thread, however many times dispose
            // is called.
            ViewUtils.removeOnFocusChangeListener(view, this);
        }
    }

}
