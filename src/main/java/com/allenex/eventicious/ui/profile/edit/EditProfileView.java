/*
 * Edit-profile screen view that inflates the form, a progress bar with completion text and a
 * toolbar with an apply action, and hands all decisions to a presenter. Adapter callbacks and menu
 * clicks go to the presenter, while presenter calls come back through EditProfileContract.View2 to
 * fill the list, update the completion percent, toggle the apply button's spinner and show
 * dialogs. The presenter must be set before the view reaches the window, because attach and detach
 * forward to it. Instance state is saved as a presenter bundle plus the adapter's focused
 * position.
 */
package com.allenex.eventicious.ui.profile.edit;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.allenex.eventicious.services.analytics.ScreenNamed;
import com.allenex.eventicious.ui.common.menu.CheckableMenuInflater;
import com.allenex.eventicious.ui.common.navigation.ActivityHost;
import com.allenex.eventicious.ui.common.transition.Transition;
import com.allenex.eventicious.ui.common.util.ViewUtils;
import com.allenex.eventicious.ui.common.validation.Validator;
import com.allenex.eventicious.ui.common.widget.ProgressMenuView;
import com.allenex.eventicious.ui.common.widget.Toolbar;
import com.allenex.eventicious.ui.common.widget.ToolbarBadgePresenter;
import com.allenex.eventicious.ui.profile.edit.adapters.EditProfileAdapter;
import com.allenex.eventicious.ui.profile.edit.fields.ProfileField;
import com.allenex.eventicious.ui.profile.photo.PhotoEditor;
import com.allenex.eventicious.util.NoOpListeners;
import com.allenex.eventicious.utils.KeyboardUtils;

import java.util.List;

import ru.ptfrussia.R;

final class EditProfileView extends ConstraintLayout
        implements ScreenNamed, Transition.AppearanceListener, Validator, ActivityHost.ActivityResultListener,
        ActivityHost.PermissionResultListener, EditProfileContract.View2 {

    private final EditProfileAdapter adapter;
    private final ProgressBar progressBar;
    private final Toolbar toolbar;
    private final PhotoEditor photoEditor;
    private final ProgressMenuView applyMenuProgress;
    private final TextView progressText;

    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    private EditProfileContract.Presenter presenter;

    /**
     * The theme wrapper is applied to the context before inflation so the layout and widgets use
     * the profile-edit theme.
     */
    public EditProfileView(@NonNull Context context) {
        super(new ContextThemeWrapper(context, R.style.Eventicious_Theme_Profile_Edit));

        setId(R.id.edit_profile);
        setFitsSystemWindows(true);

        inflate(getContext(), R.layout.v_edit_profile, this);

        progressText = findViewById(R.id.edit_profile_progress_text);

        progressBar = findViewById(R.id.edit_profile_progress);

        photoEditor = new PhotoEditor(getContext());

        final RecyclerView fieldsView = findViewById(R.id.edit_profile_fields);

        // Adapter callbacks route to the presenter. A changed field row is handled as a button
        // click by key, which acts only for keys that name a button action.
        adapter = new EditProfileAdapter(fieldsView, photoEditor) {

            @Override
            protected void onFieldChanged(ProfileField field) {
                presenter.onFieldClick(field);
            }

            @Override
            protected void onCountryCodeClicked() {
                presenter.openCountryCode();
            }

            @Override
            public void onDoneClicked() {
                presenter.save();
            }
        };

        // The custom layout manager scrolls a focused input row to the top of the list.
        fieldsView.setLayoutManager(new EditProfileLayoutManager(getContext()));
        fieldsView.setAdapter(adapter);

        toolbar = findViewById(R.id.edit_profile_toolbar);
        toolbar.setNavigationPresenter(new ToolbarBadgePresenter(getContext()));
        toolbar.setMenuInflater(new CheckableMenuInflater(getContext()));
        toolbar.setOnMenuItemClickListener(item -> onMenuItemClick(item));
        toolbar.inflateMenu(R.menu.m_edit_profile);

        applyMenuProgress = (ProgressMenuView)toolbar.getMenu()
                .findItem(R.id.menu_apply)
                .getActionView();

        // Tapping the list background hides the soft keyboard.
        fieldsView.setOnClickListener(KeyboardUtils::hide);
    }

    void setPresenter(EditProfileContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public io.reactivex.Observable<ProfileField> fieldChanges() {
        return adapter.changeStream();
    }

    @Override
    public void showItems(List<com.minyushov.adapter.ModularItem> items) {
        adapter.setItems(items);
    }

    /**
     * Sets the bar and the formatted percent text, then refreshes the adapter after
     * ProfileCompletion has rewritten the category values.
     */
    @Override
    public void showTitle(int percent) {
        progressBar.setProgress(percent);
        progressText.setText(String.format(getResources().getString(
                R.string.profile_completion_format), percent));
        adapter.refresh();
    }

    /**
     * presenter.attachView subscribes to the adapter's change stream and to the model, so the
     * presenter must already be set at this point.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        presenter.attachView(this);
    }

    /**
     * Cancels the presenter's subscriptions, then disposes the adapter.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenter.detachView();
        adapter.dispose();
    }

    /**
     * The alpha observation runs only while the view is shown and is cancelled when it disappears.
     */
    @Override
    public void onViewAppeared() {
        disposables.add(ViewUtils.observeAlpha(this).subscribe());
    }

    @Override
    public void onViewDisappeared() {
        disposables.clear();
    }

    /**
     * The presenter writes its pending changes into a bundle carried by SavedState, alongside the
     * adapter's focused position.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        final SavedState state = new SavedState(super.onSaveInstanceState());
        state.bundle = new Bundle();
        presenter.saveState(state.bundle);
        state.adapterState = adapter.getFocusedPosition();
        return state;
    }

    /**
     * Pending changes are restored into the model and the focus position is set before the
     * superclass restores its own state.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        final SavedState savedState = (SavedState)state;
        presenter.restoreState(savedState.bundle);
        adapter.setFocusedPosition(savedState.adapterState);
        super.onRestoreInstanceState(savedState.getSuperState());
    }

    @Override
    public void showCountry(PhoneValue value) {
        adapter.emitState(value);
    }

    /**
     * Shows the toolbar navigation only when the flag is true; the presenter passes true in menu
     * mode.
     */
    @Override
    public void setLoading(boolean loading) {
        toolbar.setNavigationVisible(loading);
    }

    /**
     * Disables the apply action and shows its spinner while a save runs.
     */
    @Override
    public void showProgress() {
        applyMenuProgress.setEnabled(false);
        applyMenuProgress.showProgress();
    }

    /**
     * Despite the name, this only re-enables the apply action and hides its spinner; the presenter
     * calls it after a save ends, whether it succeeded or failed.
     */
    @Override
    public void hideKeyboard() {
        applyMenuProgress.setEnabled(true);
        applyMenuProgress.hideProgress();
    }

    @Override
    public void showError(int message) {
        new androidx.appcompat.app.AlertDialog.Builder(getContext())
                .setMessage(message)
                .setPositiveButton(R.string.common_ok, NoOpListeners.getNoOpClickListener())
                .show();
    }

    /**
     * Asks for logout confirmation. Confirming calls presenter.logout, while cancelling or
     * dismissing does nothing.
     */
    @Override
    public void close() {
        new androidx.appcompat.app.AlertDialog.Builder(getContext())
                .setMessage(R.string.profile_alert_logout)
                .setCancelable(true)
                .setNegativeButton(R.string.common_cancel, NoOpListeners.getNoOpClickListener())
                .setPositiveButton(R.string.profile_logout, (dialogInterface, i) -> onLogoutConfirmed(dialogInterface, i))
                .show();
    }

    private void onLogoutConfirmed(DialogInterface dialogInterface, int i) {
        presenter.logout();
    }

    /**
     * Asks whether to discard unsaved changes. Confirming calls presenter.discardChanges, which
     * leaves the screen without saving.
     */
    @Override
    public void showSaved() {
        new androidx.appcompat.app.AlertDialog.Builder(getContext())
                .setMessage(R.string.profile_alert_discard)
                .setCancelable(true)
                .setNegativeButton(R.string.common_cancel, NoOpListeners.getNoOpClickListener())
                .setPositiveButton(R.string.common_yes, (dialogInterface, i) -> onDiscardConfirmed(dialogInterface, i))
                .show();
    }

    private void onDiscardConfirmed(DialogInterface dialogInterface, int i) {
        presenter.discardChanges();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        photoEditor.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        photoEditor.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns the presenter's back-handling result: true when unsaved changes exist and the
     * discard dialog was shown.
     */
    @Override
    public boolean isValid() {
        return presenter.onBackPressed();
    }

    /**
     * Only the apply item is handled, and it starts a save. Other items return false so the
     * toolbar can handle them.
     */
    private boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_apply:
                presenter.save();
                return true;
        }

        return false;
    }

    @Override
    public String getScreenName() {
        return "Profile: Edit profile";
    }

    /**
     * Parcelable state wrapper whose bundle is written to and read from the parcel after the
     * superclass state, in the same order.
     */
    private static final class SavedState extends BaseSavedState {

        public static final Creator<SavedState> CREATOR =
                new Creator<SavedState>() {

                    @Override
                    public SavedState createFromParcel(Parcel source) {
                        return new SavedState(source);
                    }

                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };

        int adapterState;
        Bundle bundle;

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads the bundle with this class's loader, in the same order writeToParcel uses.
         */
        SavedState(Parcel in) {
            super(in);
            bundle = in.readBundle(getClass().getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeBundle(bundle);
        }
    }
}
