/*
 * A vertical form field that switches, through a ViewSwitcher, between an "add" button and an
 * editable text field, with a label, an optional hint and an optional icon. The constructor reads
 * styled attributes, inflates a fixed frame plus an inner layout chosen by attribute through a
 * ViewStub, and wires the focus, click and editor-action listeners. Gaining focus, a tap,
 * non-blank text or a restore switches to the editor, while losing focus with empty text switches
 * back to the add button. The label and add button turn red while the field is required and still
 * shows the add button. The text is saved and restored in its own SavedState.
 */
package com.allenex.eventicious.ui.profile.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.core.content.ContextCompat;
import androidx.ext.appcompat.widget.CompoundDrawableCompat;

import com.allenex.eventicious.AppAttrs;
import com.allenex.eventicious.ui.common.util.ViewUtils;
import com.allenex.eventicious.ui.common.widget.compat.LinearLayout;
import com.allenex.eventicious.utils.KeyboardUtils;

import ru.ptfrussia.R;

public class InputView extends LinearLayout
{
    /**
     * Passed to the edit text by setFilters when it is given null.
     */
    private static final InputFilter[] EMPTY_FILTERS = new InputFilter[0];

    private final View contentView;

    private final TextView labelView;
    private final TextView addButton;
    private final EditText editText;
    private final TextView hintView;
    private final ImageView iconView;
    private final ViewSwitcher switcher;

    private OnDoneListener doneListener;
    private boolean required;
    /**
     * True only during requestInputFocus's requestFocus call, so code run synchronously from it
     * can tell through isFocusRequested that the focus was requested in code.
     */
    private boolean programmaticFocus;
    /**
     * When set, the label stays shown even while the input is hidden.
     */
    private boolean labelAlwaysVisible;

    public InputView(final Context context)
    {
        this(context, null);
    }

    public InputView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);

        // Values are read by position in the InputView styleable; a 0 resource, a null drawable or
        // string, or a maxLines of Integer.MAX_VALUE means "not set" and the matching step below
        // is skipped.
        final TypedArray array = context.obtainStyledAttributes(attrs, AppAttrs.BehaviourStyleables.InputView);
        final int addTextRes = array.getResourceId(6, 0);
        final int labelRes = array.getResourceId(3, 0);
        final int textRes = array.getResourceId(8, 0);
        final int hintRes = array.getResourceId(4, 0);
        final Drawable icon = array.getDrawable(2);
        final int maxLines = array.getInt(0, Integer.MAX_VALUE);
        final String digits = array.getString(1);
        final int layout = array.getResourceId(7, R.layout.v_edit_profile_input_layout);
        array.recycle();

        setFocusable(true);
        setFocusableInTouchMode(true);
        setOrientation(VERTICAL);
        // This layout takes focus itself only when no child wants it.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Must run before the lookups below; the stub is replaced by the chosen layout, so the ids
        // found afterwards may come from either layout.
        inflate(getContext(), R.layout.v_edit_profile_input, this);

        final ViewStub stub = findViewById(R.id.edit_profile_input_layout);
        stub.setLayoutResource(layout);
        contentView = stub.inflate();

        addButton = findViewById(R.id.edit_profile_input_add);
        labelView = findViewById(R.id.edit_profile_input_label);

        editText = findViewById(R.id.edit_profile_input);
        switcher = findViewById(R.id.edit_profile_input_switcher);
        hintView = findViewById(R.id.edit_profile_input_hint);
        iconView = findViewById(R.id.edit_profile_input_icon);

        // On gaining focus the editor is shown and the caret moved to the end of the text.
        editText.setOnFocusChangeListener((__, hasFocus) -> onEditFocusChanged(__, hasFocus));

        if (addTextRes != 0)
        {
            addButton.setText(addTextRes);
        }

        if (labelRes != 0)
        {
            labelView.setText(labelRes);
        }

        if (textRes != 0)
        {
            editText.setText(textRes);
        }

        if (!TextUtils.isEmpty(digits))
        {
            editText.setKeyListener(DigitsKeyListener.getInstance(digits));
        }

        // A 0 hint resource hides the hint view.
        setHint(hintRes);

        if (icon != null)
        {
            editText.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        }

        if (maxLines < Integer.MAX_VALUE)
        {
            editText.setMaxLines(maxLines);
        }

        // One listener for both the add button and the whole container, so a tap anywhere opens
        // the editor and shows the keyboard.
        final OnClickListener clickListener = (view) -> onAddClicked(view);

        addButton.setOnClickListener(clickListener);
        findViewById(R.id.edit_profile_input_container).setOnClickListener(clickListener);

        // Decides between editor and add button on every focus change of the edit text.
        ViewUtils.addOnFocusChangeListener(editText, (__, hasFocus) -> onFocusStateChanged(__, hasFocus));

        editText.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
    }

    private void onEditFocusChanged(final View view, final boolean hasFocus)
    {
        if (hasFocus)
        {
            showEditor();
            editText.setSelection(editText.getText().length());
        }
    }

    private void onAddClicked(final View view)
    {
        showEditor();

        // Takes focus even in touch mode, then raises the soft keyboard.
        editText.requestFocusFromTouch();
        KeyboardUtils.show(editText);
    }

    private void onFocusStateChanged(final View view, final boolean hasFocus)
    {
        // Keeps the editor while text remains after focus is lost; for example, "abc" (length 3)
        // keeps the editor, and an empty, unfocused field goes back to the add button. Unlike
        // isTextEmpty this does not trim, so "  " also keeps the editor.
        if (hasFocus || editText.length() > 0)
        {
            showEditor();
        }
        else
        {
            showAddButton();
        }
    }

    private boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event)
    {
        // Consumes only the Done action and only when a listener is set; returning false leaves
        // any other action to the default handling.
        if (doneListener != null && actionId == EditorInfo.IME_ACTION_DONE)
        {
            doneListener.onDone();

            return true;
        }

        return false;
    }

    @Override
    public boolean isFocused()
    {
        // The field counts as focused while its inner edit text holds focus.
        return super.isFocused() || editText.isFocused();
    }

    @Override
    public void clearFocus()
    {
        // The child's focus is cleared first so that, with no text left, the add button is shown
        // before the container clears its own focus.
        editText.clearFocus();

        if (editText.length() == 0)
        {
            showAddButton();
        }

        super.clearFocus();
    }

    public void requestInputFocus()
    {
        programmaticFocus = true;
        requestFocus();
        programmaticFocus = false;
    }

    public boolean isFocusRequested()
    {
        return programmaticFocus;
    }

    @Override
    protected boolean onRequestFocusInDescendants(final int direction, final Rect previouslyFocusedRect)
    {
        // Shows the edit text before the framework hands focus down to it, and puts the caret at
        // the end.
        showEditor();
        editText.setSelection(editText.getText().length());
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    public void setIcon(final int icon)
    {
        // The icon view is looked up in the chosen inner layout, which may not contain one.
        if (iconView != null)
        {
            if (icon != 0)
            {
                iconView.setVisibility(VISIBLE);
                iconView.setImageResource(icon);
            }
            else
            {
                iconView.setVisibility(GONE);
            }
        }
    }

    public EditText getEditText()
    {
        return editText;
    }

    public void setAddText(final int text)
    {
        addButton.setText(text);
    }

    public void setLabel(final int text)
    {
        if (text != 0)
        {
            labelView.setVisibility(VISIBLE);
            labelView.setText(text);
        }
        else
        {
            labelView.setVisibility(GONE);
        }
    }

    public void setText(final int text)
    {
        // A 0 resource becomes null, which the non-forced path treats as empty text.
        setText(text != 0 ? getResources().getString(text) : null);
    }

    public void setText(final String text)
    {
        setTextInternal(text, false);
    }

    /**
     * With force the editor is always shown; otherwise trimmed non-blank text shows the editor and
     * anything else shows the add button, and the input's visibility follows whether the untrimmed
     * text is empty. For example, null leads to showAddButton and then setTextVisible(false).
     */
    public void setTextInternal(final String text, final boolean force)
    {
        editText.setText(text);

        if (force)
        {
            showEditor();
            setTextVisible(true);
        }
        else
        {
            if (!isTextEmpty())
            {
                showEditor();
            }
            else
            {
                showAddButton();
            }

            setTextVisible(!TextUtils.isEmpty(text));
        }
    }

    public String getText()
    {
        return editText.getText().toString();
    }

    public boolean isTextEmpty()
    {
        // Whitespace-only text counts as empty here.
        final String text = editText.getText().toString().trim();
        return TextUtils.isEmpty(text);
    }

    public void addTextWatcher(final TextWatcher watcher)
    {
        editText.addTextChangedListener(watcher);
    }

    public void removeTextWatcher(final TextWatcher watcherRes)
    {
        editText.removeTextChangedListener(watcherRes);
    }

    public void setFilters(final InputFilter[] filters)
    {
        if (filters != null)
        {
            editText.setFilters(filters);
        }
        else
        {
            editText.setFilters(EMPTY_FILTERS);
        }
    }

    public void setHint(final int hintRes)
    {
        if (hintRes != 0)
        {
            hintView.setVisibility(VISIBLE);
            hintView.setText(hintRes);
        }
        else
        {
            hintView.setVisibility(GONE);
        }
    }

    public void setDrawableColor(final int color)
    {
        // Applies one tint for every state to the compound drawables, such as the icon set in the
        // constructor.
        CompoundDrawableCompat.setCompoundDrawableTintList(editText, ColorStateList.valueOf(color));
    }

    @Override
    protected void dispatchRestoreInstanceState(final SparseArray<Parcelable> container)
    {
        // After the children are restored, the editor is shown again when the restored text is
        // non-blank.
        super.dispatchRestoreInstanceState(container);

        if (!isTextEmpty())
        {
            showEditor();
        }
    }

    public void setRequired(final boolean required)
    {
        this.required = required;

        // The warning color depends on this flag, so the colors are refreshed at once.
        updateLabelColors();
    }

    protected void showEditor()
    {
        // Does nothing when the editor is already showing; showNext expects the add button to be
        // the switcher's first child.
        if (switcher.getCurrentView() == addButton)
        {
            final int focusability = getDescendantFocusability();
            // Descendant focus is blocked during the switch and restored afterwards to the value
            // it had before.
            setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);

            switcher.showNext();
            setTextVisible(true);
            updateLabelColors();

            setDescendantFocusability(focusability);
        }
    }

    protected void showAddButton()
    {
        if (switcher.getCurrentView() != addButton)
        {
            final int focusability = getDescendantFocusability();
            setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);

            switcher.showPrevious();
            setTextVisible(false);
            updateLabelColors();

            setDescendantFocusability(focusability);
        }
    }

    private void updateLabelColors()
    {
        // For example, required with the add button showing gives a red label and a red button;
        // once the editor shows, the label is blue_grey and the button lightish_blue.
        final boolean warn = switcher.getCurrentView() == addButton && required;

        labelView.setTextColor(ContextCompat.getColor(getContext(), warn ? R.color.red : R.color.blue_grey));
        addButton.setTextColor(ContextCompat.getColor(getContext(), warn ? R.color.red : R.color.lightish_blue));
    }

    @Override
    protected Parcelable onSaveInstanceState()
    {
        final SavedState savedState = new SavedState(super.onSaveInstanceState());

        // Stores the full, untrimmed text.
        savedState.text = getText();

        return savedState;
    }

    @Override
    protected void onRestoreInstanceState(final Parcelable state)
    {
        // Expects the state produced by onSaveInstanceState above; setText then runs the
        // non-forced path before the superclass state is restored.
        final SavedState savedState = (SavedState) state;

        setText(savedState.text);

        super.onRestoreInstanceState(savedState.getSuperState());
    }

    public void setDoneActionListener(final OnDoneListener listener)
    {
        this.doneListener = listener;
    }

    private void setTextVisible(final boolean visible)
    {
        // The add button and the input are always shown opposite to each other.
        addButton.setVisibility(visible ? GONE : VISIBLE);
        setInputVisible(visible);
    }

    protected void setInputVisible(final boolean visible)
    {
        ViewUtils.setVisibilityKeepFocus(editText, visible ? VISIBLE : GONE);

        if (visible)
        {
            labelView.setVisibility(VISIBLE);
        }
        else if (!labelAlwaysVisible)
        {
            labelView.setVisibility(GONE);
        }
    }

    public void setLabelAlwaysVisible(final boolean labelAlwaysVisible)
    {
        // Only takes effect the next time the input is hidden; the label's current visibility is
        // not changed.
        this.labelAlwaysVisible = labelAlwaysVisible;
    }

    public void setImeAction(final int imeAction)
    {
        editText.setImeOptions(imeAction);
    }

    public interface OnDoneListener
    {
        void onDone();
    }

    private static class SavedState extends BaseSavedState
    {
        /**
         * Written after the superclass data and read back in the same order.
         */
        String text;

        SavedState(final Parcelable superState)
        {
            super(superState);
        }

        SavedState(final Parcel in)
        {
            super(in);

            text = in.readString();
        }

        @Override
        public void writeToParcel(final Parcel destination, final int flags)
        {
            super.writeToParcel(destination, flags);

            destination.writeString(text);
        }

        /**
         * Needed by the Parcelable contract so the framework can rebuild a SavedState from a
         * Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>()
        {
            public SavedState createFromParcel(final Parcel source)
            {
                return new SavedState(source);
            }

            public SavedState[] newArray(final int size)
            {
                return new SavedState[size];
            }
        };
    }
}
