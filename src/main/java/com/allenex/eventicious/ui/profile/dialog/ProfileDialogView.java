/*
 * Loads the user's notification settings when attached, shows them on three switches, and saves
 * all three after any switch changes. The switches stay disabled until the load succeeds, and a
 * failed load is only logged, which leaves them disabled. All subscriptions go into one
 * CompositeDisposable that is cleared on detach. The OK button pops the dialog from the Flow
 * history.
 */
package com.allenex.eventicious.ui.profile.dialog;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.allenex.eventicious.api.AccountApi;
import com.allenex.eventicious.api.mobile.entities.NotificationsSettings;
import com.allenex.eventicious.logging.Logger2;

import flow.Flow;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import ru.ptfrussia.R;

/**
 * Shows the stored notification settings and saves each change the user makes.
 */
final class ProfileDialogView extends FrameLayout {

    private final AccountApi api;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final SwitchCompat smsView;
    private final SwitchCompat emailView;
    private final SwitchCompat pushView;

    ProfileDialogView(final Context context, final String phone, final String email, final AccountApi api) {
        super(context);
        this.api = api;

        inflate(context, R.layout.v_profile_dialog, this);
        smsView = findViewById(R.id.profile_dialog_sms);
        emailView = findViewById(R.id.profile_dialog_email);
        pushView = findViewById(R.id.profile_dialog_push);
        ((TextView) findViewById(R.id.profile_dialog_phone)).setText(phone);
        ((TextView) findViewById(R.id.profile_dialog_address)).setText(email);
        findViewById(R.id.profile_dialog_ok).setOnClickListener(view -> Flow.get(view).goBack());
        // Called after the switches are found, because the setEnabled override touches all three.
        setEnabled(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Loads on the io scheduler and delivers the result on the main thread, because
        // showSettings touches views.
        disposables.add(api.getNotificationsSettings()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showSettings, error -> Logger2.warn("ProfileDialogView", "Unable to load settings: %s", error)));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // clear disposes the load and any save still running but keeps the container usable, so a
        // later attach can add new work.
        disposables.clear();
    }

    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        smsView.setEnabled(enabled);
        emailView.setEnabled(enabled);
        pushView.setEnabled(enabled);
    }

    private void showSettings(final NotificationsSettings settings) {
        smsView.setChecked(settings.isSms());
        emailView.setChecked(settings.isEmail());
        pushView.setChecked(settings.isPush());
        // Listeners are set only after the stored values are applied, so applying them does not
        // send a save back.
        smsView.setOnCheckedChangeListener(this::onSettingChanged);
        emailView.setOnCheckedChangeListener(this::onSettingChanged);
        pushView.setOnCheckedChangeListener(this::onSettingChanged);
        setEnabled(true);
    }

    private void onSettingChanged(final CompoundButton view, final boolean checked) {
        // Sends the state of all three switches, not only the one that changed. Example: turning
        // e-mail off while SMS and push are on saves sms=true, email=false, push=true. The states
        // are read on the main thread before subscribing, and no observeOn is needed because
        // nothing afterwards touches views.
        disposables.add(api.saveNotificationsSettings(
                new NotificationsSettings(smsView.isChecked(), emailView.isChecked(), pushView.isChecked()))
                .subscribeOn(Schedulers.io())
                .subscribe(() -> { }, error -> Logger2.warn("ProfileDialogView", "Unable to save settings: %s", error)));
    }
}
