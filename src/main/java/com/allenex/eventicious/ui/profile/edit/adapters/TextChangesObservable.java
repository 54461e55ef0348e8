/*
 * Emits the full text of an InputView after every edit. Each subscriber gets its own watcher. The
 * disposable is handed to the observer before the watcher is added, and disposing removes the
 * watcher on the main thread, as MainThreadDisposable arranges. Nothing is emitted at subscribe
 * time, and the stream never completes.
 */
package com.allenex.eventicious.ui.profile.edit.adapters;

import android.text.Editable;
import android.text.TextWatcher;

import com.allenex.eventicious.text.TextWatcherAdapter;
import com.allenex.eventicious.ui.profile.views.InputView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

final class TextChangesObservable extends Observable<String> {
    private final InputView input;

    TextChangesObservable(final InputView input) {
        this.input = input;
    }

    @Override
    protected void subscribeActual(final Observer<? super String> observer) {
        final TextWatcherObserver listener = new TextWatcherObserver(observer);

        // onSubscribe comes first so the observer can dispose at once, before any text event can
        // arrive.
        observer.onSubscribe(new ListenerDisposable(input, listener));
        input.addTextWatcher(listener);
    }

    private static final class ListenerDisposable extends MainThreadDisposable {
        private final InputView input;
        private final TextWatcher watcher;

        private ListenerDisposable(final InputView input, final TextWatcher watcher) {
            this.input = input;
            this.watcher = watcher;
        }

        @Override
        protected void onDispose() {
            input.removeTextWatcher(watcher);
        }
    }

    private static final class TextWatcherObserver extends TextWatcherAdapter {
        private final Observer<? super String> observer;

        private TextWatcherObserver(final Observer<? super String> observer) {
            this.observer = observer;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // toString copies the current text, so the emitted string does not change with later
            // edits.
            observer.onNext(editable.toString());
        }
    }
}
