/*
 * Shows the profile photo with a tap target and implements the editor's View callbacks. A tap on
 * the foreground forwards to the presenter's onPhotoClick, and the presenter answers through
 * setPhoto, showPhotoSourceDialog and showError. setPresenter must be called before the first tap,
 * or requestPhotoChange has no presenter to call. Picasso loads the image, and the button label
 * switches between add and change depending on whether a photo is set.
 */
package com.allenex.eventicious.ui.profile.photo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.allenex.eventicious.ui.common.widget.ActionBottomSheet;
import com.allenex.eventicious.ui.common.widget.ImageView;
import com.allenex.eventicious.util.NoOpListeners;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import ru.ptfrussia.R;

/**
 * View component that displays user photo and allows changing it
 */

public final class PhotoEditorView extends ConstraintLayout implements PhotoEditor.View {
    private final ImageView photoView;
    private final TextView buttonText;

    private PhotoEditor.Presenter presenter;
    private Dialog dialog;

    public PhotoEditorView(Context context) {
        this(context, null);
    }

    public PhotoEditorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoEditorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // -1 and -2 are the MATCH_PARENT width and WRAP_CONTENT height constants.
        setLayoutParams(new ConstraintLayout.LayoutParams(-1, -2));
        inflate(context, R.layout.v_profile_photo, this);
        photoView = findViewById(R.id.profile_photo_image);
        buttonText = findViewById(R.id.profile_photo_button);
        findViewById(R.id.profile_photo_foreground).setOnClickListener(this::onForegroundClick);
    }

    private void onForegroundClick(android.view.View view) {
        requestPhotoChange();
    }

    public void setPresenter(PhotoEditor.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The open source sheet is dismissed along with the view so it does not outlive the window
        // it was shown in.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void setPhoto(Uri uri) {
        final Picasso picasso = Picasso.get();
        // Cancelling first stops an older, slower load from replacing the newer image.
        picasso.cancelRequest(photoView);
        final RequestCreator creator = uri != null
                ? picasso.load(uri)
                : picasso.load(R.drawable.avatar);

        final Drawable current = photoView.getDrawable();
        // The image on screen stays as the placeholder so switching photos does not flash the
        // default avatar; a null uri loads that avatar itself.
        final Drawable placeholder = current != null
                ? current
                : ContextCompat.getDrawable(getContext(), R.drawable.avatar);
        creator
                .centerCrop()
                .fit()
                .noFade()
                .placeholder(placeholder)
                .error(R.drawable.avatar)
                .into((android.widget.ImageView) photoView);

        buttonText.setText(uri != null ? R.string.profile_change_photo : R.string.profile_add_photo);
    }

    @Override
    public void showPhotoSourceDialog(ActionBottomSheet.Builder builder) {
        // A previous sheet is closed so that at most one source sheet is open at a time.
        if (dialog != null) {
            dialog.dismiss();
        }

        dialog = builder.show(getContext());
    }

    @Override
    public void showError(int message) {
        new AlertDialog.Builder(getContext())
                .setMessage(message)
                .setPositiveButton(R.string.common_ok, NoOpListeners.getNoOpClickListener())
                .show();
    }

    public void requestPhotoChange() {
        presenter.onPhotoClick();
    }
}
