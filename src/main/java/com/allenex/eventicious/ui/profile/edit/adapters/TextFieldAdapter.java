/*
 * Binds TextField items into InputView rows. bindField copies label, hint, add-text, icon, filters
 * and required state from the field, and picks the keyboard action and line mode. It wires three
 * streams onto the item: text changes pushed into the shared change relay, required-state updates,
 * and focus events reported to the binder. Edits also pass through the item's TrimmingTextWatcher,
 * which commits each change to storage. Attach and detach add and remove the done-action listener.
 * unbindField disposes the streams and removes the watcher when the row is recycled.
 */
package com.allenex.eventicious.ui.profile.edit.adapters;

import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxrelay2.Relay;
import com.allenex.eventicious.services.styling.TextStyler;
import com.allenex.eventicious.ui.common.util.TextMetrics;
import com.allenex.eventicious.ui.common.util.ViewFocus;
import com.allenex.eventicious.ui.profile.edit.fields.ProfileField;
import com.allenex.eventicious.ui.profile.edit.fields.TextField;
import com.allenex.eventicious.ui.profile.views.EditText;
import com.allenex.eventicious.ui.profile.views.InputView;
import com.allenex.eventicious.utils.KeyboardUtils;
import com.minyushov.adapter.ModularItem;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

final class TextFieldAdapter extends BaseFieldAdapter {

    /**
     * Shared with the caller. Every edit in any bound row pushes that row's field into it, so one
     * subscriber sees changes from all rows.
     */
    private final Relay<ProfileField> changeRelay;
    private final TextStyler styler;

    TextFieldAdapter(final Relay<ProfileField> changeRelay,
                     final TextStyler styler) {
        this.changeRelay = changeRelay;
        this.styler = styler;
    }

    @Override
    protected void bindView(View view, ModularItem item) {
        bindField((InputView) view, (TextFieldItem) item);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        attachListeners((ItemViewHolder<InputView, TextFieldItem>) holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        detachListeners((ItemViewHolder<InputView, TextFieldItem>) holder);
    }

    @Override
    protected void unbindView(View view, ModularItem item) {
        unbindField((InputView) view, (TextFieldItem) item);
    }

    @Override
    protected View createView(ViewGroup parent) {
        return createFieldView(parent);
    }

    @Override
    public Class<TextFieldItem> getItemClass() {
        return TextFieldItem.class;
    }

    protected InputView createFieldView(ViewGroup parent) {
        return new InputView(parent.getContext());
    }

    public void attachListeners(ItemViewHolder<InputView, TextFieldItem> holder) {
        super.onViewAttachedToWindow(holder);
        // The keyboard's done action is forwarded to the binder's onDoneClicked.
        holder.getView().setDoneActionListener(this::onDoneAction);
    }

    private void onDoneAction() {
        getBinder().onDoneClicked();
    }

    /**
     * If the detached row holds focus, focus and the keyboard are cleared and the binder's focused
     * item is reset to null. Otherwise they would stay on a view that has left the window.
     */
    public void detachListeners(ItemViewHolder<InputView, TextFieldItem> holder) {
        super.onViewDetachedFromWindow(holder);
        final InputView view = holder.getView();
        view.setDoneActionListener(null);

        if (view.isFocused()) {
            view.clearFocus();
            getBinder().setFocusedItem(null);
            KeyboardUtils.hideKeyboard(view);
        }
    }

    protected void bindField(final InputView view, final TextFieldItem item) {
        final TextField field = item.field;

        view.setLabel(field.getLabel());
        view.setLabelAlwaysVisible(field.isLabelAlwaysVisible());
        view.setAddText(field.getAddText());
        view.setHint(field.getHint());

        // Only the last row gets the done action; every other row gets next.
        final boolean isLastItem = getBinder().isLastItem(item);
        view.setImeAction(isLastItem ? EditorInfo.IME_ACTION_DONE : EditorInfo.IME_ACTION_NEXT);

        final EditText editText = view.getEditText();
        // The skills, interests and description keys become multi-line. The email and social keys
        // get the email-address input type and one line. Any other key is single-line.
        switch (field.getKey()) {
            case "skills": // fallthrough
            case "interests": // fallthrough
            case "description":
                editText.setSingleLine(false);
                break;
            case "email": // fallthrough
            case "vk": // fallthrough
            case "twitter": // fallthrough
            case "facebook": // fallthrough
            case "linkedIn":
                editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                editText.setSingleLine(true);
                editText.setLines(1);
                break;
            default:
                editText.setSingleLine(true);
                editText.setLines(1);
        }

        final EditProfileAdapter binder = getBinder();
        // Read once at bind time; the row requests input focus only if the binder held this item
        // as focused when binding began.
        final boolean fieldFocused = binder.isFocused(item);

        // Read-only values are styled in the background before the field is filled in
        if (field.isReadOnly()) {
            // Disabled so nothing can be typed before the styled text arrives; updateFromText
            // enables it again.
            editText.setEnabled(false);
            // The styler receives the text bounds measured from editText. The subscription is kept
            // on the item, so recycling the row cancels styling that is still pending.
            item.addDisposable(styler.styleText(field.getValue(), TextMetrics.getTextBounds(editText))
                    .map(CharSequence::toString)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(text -> updateFromText(view, item, field, editText, fieldFocused, text)));
        } else {
            // The text is set before the watcher and change stream are attached. That way, loading
            // the stored value neither commits it back to storage nor pushes the field into
            // changeRelay.
            view.setText(field.getValue());
            view.addTextWatcher(item.watcher);

            item.addDisposable(new TextChangesObservable(view)
                    .map(s -> field)
                    .subscribe(changeRelay));

            // Editable rows restore focus here; read-only rows do it in updateFromText once
            // re-enabled.
            if (fieldFocused) {
                view.requestInputFocus();
            }
        }

        view.setIcon(field.getIcon());
        // The required relay replays its latest value, so the view gets the current state at once
        // and then each change, for example from RequiredFieldsCheck.
        item.addDisposable(field.observeRequired().subscribe(view::setRequired));
        // Only true focus events pass the filter, so nothing here clears the binder's focused
        // item; detachListeners does that.
        item.addDisposable(ViewFocus.focusChanges(editText)
                .filter((Predicate<Boolean>) v -> v)
                .map(f -> item)
                .subscribe(binder::setFocusedItem));

        view.setFilters(field.getFilters());
    }

    /**
     * Runs on the main thread once styling is done. It repeats the editable-path setup in the same
     * order (text, then watcher, then change stream), and only then re-enables the edit text and
     * restores focus.
     */
    private void updateFromText(final InputView view,
                                final TextFieldItem item,
                                final TextField field,
                                final EditText editText,
                                final boolean fieldFocused,
                                final String text) {
        view.setText(text);
        view.addTextWatcher(item.watcher);

        item.addDisposable(new TextChangesObservable(view)
                .map(s -> field)
                .subscribe(changeRelay));
        editText.setEnabled(true);

        if (fieldFocused) {
            view.requestInputFocus();
        }
    }

    /**
     * Disposing stops the change, required and focus streams, including the change stream's own
     * watcher, before the trimming watcher is removed.
     */
    protected void unbindField(final InputView view, final TextFieldItem item) {
        super.unbindView(view, item);
        item.clearDisposables();
        view.removeTextWatcher(item.watcher);
    }

    /**
     * Casts its field to TextField. FieldItemFactory creates it for type 1; phone fields are
     * TextFields too, but type 2 goes to a phone item instead.
     */
    static final class TextFieldItem extends TextFieldBinding {
        TextFieldItem(final ProfileField field) {
            super((TextField) field);
        }
    }
}
