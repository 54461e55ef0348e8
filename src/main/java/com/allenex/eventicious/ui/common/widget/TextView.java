/*
 * Text view whose scrolling can be turned off by an attribute; when it is off, scrollTo calls are
 * dropped. setText retries without auto-linking when the base call throws a NullPointerException.
 */
package com.allenex.eventicious.ui.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.allenex.eventicious.AppAttrs;

/**
 * Прокручиваемое поле текста, у которого можно запретить скроллить через код.
 */
public class TextView extends androidx.ext.appcompat.widget.AppCompatXTextView {

    /**
     * Можно ли прокручивать поле текста.
     */
    private final boolean scrollable;

    public TextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, AppAttrs.BehaviourStyleables.TextView,
                defStyleAttr, 0);
        // Index 0 of the styleable array; scrolling stays enabled when the attribute is absent.
        scrollable = typedArray.getBoolean(0, true);

        typedArray.recycle();
    }

    @Override
    public void scrollTo(int x, int y) {
        // With scrolling disabled, requests to scroll are ignored and the content stays at its
        // current offset.
        if (scrollable) {
            super.scrollTo(x, y);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        try {
            super.setText(text, type);
        } catch (NullPointerException e) {
            // Повторная попытка без автоматических ссылок.
            if (getAutoLinkMask() != 0) {
                // Clearing the mask also turns off auto-linking for every later setText call on
                // this view.
                setAutoLinkMask(0);
                super.setText(text, type);
            }
        }
    }

}
