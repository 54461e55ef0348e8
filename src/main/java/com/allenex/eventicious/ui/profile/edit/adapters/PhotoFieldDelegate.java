/*
 * Binds the profile photo row to a shared PhotoEditor. Each bind attaches the view to the editor,
 * restores the field's stored photo, and commits every photo the editor emits to the field before
 * passing the field on to the change relay. Unbind detaches the view and clears the item's
 * subscription.
 */
package com.allenex.eventicious.ui.profile.edit.adapters;

import android.view.ViewGroup;

import com.jakewharton.rxrelay2.Relay;
import com.allenex.eventicious.ui.profile.edit.fields.ProfileField;
import com.allenex.eventicious.ui.profile.photo.PhotoEditor;
import com.allenex.eventicious.ui.profile.photo.PhotoEditorView;

final class PhotoFieldDelegate extends BaseFieldAdapter<PhotoEditorView, PhotoFieldDelegate.PhotoItem> {
    private final Relay<ProfileField> relay;
    private final PhotoEditor editor;

    PhotoFieldDelegate(final Relay<ProfileField> relay, final PhotoEditor editor) {
        this.relay = relay;
        this.editor = editor;
    }

    @Override
    protected PhotoEditorView createView(final ViewGroup parent) {
        return createPhotoView(parent);
    }

    protected PhotoEditorView createPhotoView(final ViewGroup parent) {
        final PhotoEditorView view = new PhotoEditorView(parent.getContext());
        // The presenter is given once when the view is created, while the editor's link to the
        // view is made on each bind.
        view.setPresenter(editor.getPresenter());
        // Focusable in touch mode so tapping the photo row can take focus away from a text input.
        view.setFocusableInTouchMode(true);
        view.setClickable(true);
        return view;
    }

    @Override
    protected void bind(final PhotoEditorView view, final PhotoItem item) {
        bindPhoto(view, item);
    }

    protected void bindPhoto(final PhotoEditorView view, final PhotoItem item) {
        editor.attachView(view);
        editor.restorePhoto(item.model.getValue());

        // Each photo is committed to the field before the field is emitted, so change subscribers
        // see the new value.
        item.add(editor.observePhoto()
                .doOnNext(item.model::commitValue)
                .map(photo -> item.model)
                .subscribe(relay));
    }

    @Override
    protected void unbind(final PhotoEditorView view, final PhotoItem item) {
        unbindPhoto(view, item);
    }

    protected void unbindPhoto(final PhotoEditorView view, final PhotoItem item) {
        super.unbind(view, item);
        // Pairs with attachView in bind, so the editor does not keep a view that has been
        // recycled.
        editor.detachView();
        item.clear();
    }

    static final class PhotoItem extends FieldItem {
        private final ProfileField model;

        public PhotoItem(final ProfileField model) {
            this.model = model;
        }
    }
}
