/*
 * Edit field that, when the selection attribute is false, holds the caret at the end of the text
 * and rejects any other selection; otherwise it behaves like AppCompatEditText.
 */
package com.allenex.eventicious.ui.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.allenex.eventicious.AppAttrs;

import ru.ptfrussia.R;

public final class EditText extends AppCompatEditText {

    private final boolean allowSelection;

    public EditText(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.editTextStyle);
    }

    public EditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final TypedArray typedArray = getContext()
                .obtainStyledAttributes(attrs, AppAttrs.BehaviourStyleables.EditText, defStyleAttr, 0);
        // Index 0 of the styleable array; selection is allowed when the attribute is absent.
        allowSelection = typedArray.getBoolean(0, true);

        typedArray.recycle();
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        if (!allowSelection) {
            final CharSequence text = getText();

            // Курсор всегда удерживается в конце текста.
            if (text != null && (selStart != text.length() || selEnd != text.length())) {
                // setSelection calls onSelectionChanged again with both ends at the text length,
                // so that call passes the check and reaches super; the return stops the rejected
                // range from being reported.
                setSelection(text.length(), text.length());

                return;
            }
        }

        super.onSelectionChanged(selStart, selEnd);
    }

}
