/*
 * Shows the form for refusing participation, with hide and cancel buttons whose clicks are handed
 * to the presenter. The presenter is attached when the view joins a window and detached when it
 * leaves, and it drives the progress button and message dialogs through the view methods.
 */
package com.allenex.eventicious.ui.profile.hide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import com.allenex.eventicious.services.analytics.ScreenNamed;
import com.allenex.eventicious.ui.common.widget.ProgressButton;
import com.allenex.eventicious.ui.profile.hide.HideProfileContract.HideProfilePresenter;
import com.allenex.eventicious.ui.profile.hide.HideProfileContract.HideProfileView;
import com.allenex.eventicious.util.NoOpListeners;

import ru.ptfrussia.R;

/** Displays the hide profile form. */
final class HideProfileLayout extends FrameLayout implements ScreenNamed, HideProfileView {

    /** A presenter of the layout. */
    private HideProfilePresenter presenter;
    /** The hide button. */
    private final ProgressButton progressButton;

    public HideProfileLayout(final Context context) {
        this(context, null);
    }

    public HideProfileLayout(
            final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HideProfileLayout(
            final Context context, final AttributeSet attrs, final int defStyleAttr) {
        // Wrapping the context in the profile-edit theme before calling super makes the inflated
        // children pick up that style, since inflate uses getContext().
        super(new ContextThemeWrapper(context, R.style.Eventicious_Theme_Profile_Edit), attrs, defStyleAttr);

        inflate(getContext(), R.layout.v_hide_profile, this);

        // The presenter is set after construction, so setPresenter must run before any click or
        // window attach, as these callbacks use it without a null check.
        findViewById(R.id.hide_profile_cancel).setOnClickListener(this::onCancelClick);
        progressButton = findViewById(R.id.hide_profile_hide);
        progressButton.setOnClickListener(this::onHideClick);
    }

    /** Reacts to a cancel button click. */
    private void onCancelClick(final View view) {
        presenter.cancel();
    }

    /** Reacts to a hide button click. */
    private void onHideClick(final View view) {
        presenter.hideProfile();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        presenter.attachView(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching here lets the presenter drop its view reference and cancel pending work when
        // the layout leaves the window.
        presenter.detachView();
    }

    /** Sets the presenter. */
    public void setPresenter(final HideProfilePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showMessage(final int textRes) {
        // The OK button uses a no-op listener, so tapping it only closes the dialog.
        new AlertDialog.Builder(getContext())
                .setMessage(textRes)
                .setPositiveButton(R.string.common_ok, NoOpListeners.getNoOpClickListener())
                .show();
    }

    @Override
    public void showProgress() {
        // Progress and enabled state are delegated to the ProgressButton; the cancel button is
        // never affected.
        progressButton.showProgress();
    }

    @Override
    public void hideProgress() {
        progressButton.hideProgress();
    }

    @Override
    public void setButtonEnabled(final boolean enabled) {
        progressButton.setButtonEnabled(enabled);
    }

    @Override
    public String getScreenName() {
        return "Profile: Refuse to participate";
    }

}
