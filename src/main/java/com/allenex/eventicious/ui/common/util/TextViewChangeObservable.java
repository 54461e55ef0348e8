/*
 * Exposes a TextView's text as an Observable of strings. Each subscriber first gets the current
 * editable text, if there is any, and then the full text after every change. Subscribing registers
 * a TextWatcher that doubles as the disposable, and disposing removes that watcher from the view.
 */
package com.allenex.eventicious.ui.common.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

public final class TextViewChangeObservable extends Observable<String> {
    private final TextView textView;

    public TextViewChangeObservable(TextView textView) {
        this.textView = textView;
    }

    @Override
    protected void subscribeActual(Observer<? super String> observer) {
        // The watcher is attached before the current text is emitted, so an edit made in between
        // is still delivered. When the text is not an Editable, getEditableText returns null and
        // no initial value is sent.
        attachWatcher(observer);
        Editable text = textView.getEditableText();
        if (text != null) {
            observer.onNext(text.toString());
        }
    }

    private void attachWatcher(Observer<? super String> observer) {
        TextWatcherDisposable watcher = new TextWatcherDisposable(textView, observer);
        // onSubscribe precedes adding the watcher, so the observer holds the disposable before any
        // onNext arrives.
        observer.onSubscribe(watcher);
        textView.addTextChangedListener(watcher);
    }

    /**
     * Text watcher disposable that is triggered on TextView text change events.
     */
    private static final class TextWatcherDisposable extends MainThreadDisposable implements TextWatcher {

        private final TextView textView;
        private final Observer<? super String> observer;

        TextWatcherDisposable(TextView textView, Observer<? super String> observer) {
            this.textView = textView;
            this.observer = observer;
        }

        @Override
        protected void onDispose() {
            textView.removeTextChangedListener(this);
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            observer.onNext(editable.toString());
        }
    }
}
