/*
 * Inflates the invitation panel with accept and decline buttons and a progress bar. It forwards
 * button clicks to the presenter and renders the presenter's loading and error callbacks. It
 * attaches itself to the presenter when added to a window and detaches when removed. So outside
 * edit mode, setPresenter must be called before the view reaches a window. Loading fades the
 * progress bar in and dims and disables both buttons; hiding reverses this.
 */
package com.allenex.eventicious.ui.chat.messages.invitation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.ColorInt;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.allenex.eventicious.ui.chat.messages.invitation.InvitationContract.InvitationPresenter;
import com.allenex.eventicious.ui.chat.messages.invitation.InvitationContract.InvitationView;
import com.allenex.eventicious.ui.common.util.ThemeAttributes;
import com.allenex.eventicious.ui.common.util.ViewAnimations;
import com.allenex.eventicious.util.NoOpListeners;

import ru.ptfrussia.R;

public final class ChatInvitationView extends ConstraintLayout implements
        InvitationView {

    private final Button acceptButton;

    private final Button declineButton;

    private final ProgressBar progressBar;

    /**
     * Must be set before any click or window attach, since those call it directly.
     */
    private InvitationPresenter presenter;

    public ChatInvitationView(final Context context,
                              final AttributeSet attrs) {
        // Uses the buttonBarStyle theme attribute as the default style.
        this(context, attrs, R.attr.buttonBarStyle);
    }

    public ChatInvitationView(final Context context,
                              final AttributeSet attrs,
                              final int defStyleAttr) {
        // Wraps the context in the theme resolved from chatInvitationPanelTheme, so the inflated
        // children pick up that theme.
        super(new ContextThemeWrapper(context,
                ThemeAttributes.resolveResourceId(context, R.attr.chatInvitationPanelTheme)), attrs, defStyleAttr);

        // getContext returns the themed wrapper here, so the layout inflates with the panel theme.
        inflate(getContext(), R.layout.v_chat_invitation, this);

        this.acceptButton = findViewById(R.id.chat_invitation_accept);
        this.acceptButton.setOnClickListener(this::onAcceptClicked);

        this.declineButton = findViewById(R.id.chat_invitation_decline);
        this.declineButton.setOnClickListener(this::onDeclineClicked);

        this.progressBar = findViewById(R.id.chat_invitation_progress);
    }

    private void onAcceptClicked(final View button) {
        this.presenter.acceptInvitation();
    }

    private void onDeclineClicked(final View button) {
        this.presenter.declineInvitation();
    }

    public void setPresenter(final InvitationPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Edit mode skips the presenter, so layout previews render without one.
        if (!isInEditMode()) {
            this.presenter.attachView(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (!isInEditMode()) {
            // Mirrors attach: the presenter clears its state watch and drops this view.
            this.presenter.detach();
        }
    }

    @Override
    public void showLoading() {
        ViewAnimations.fadeIn(this.progressBar);

        acceptButton.setEnabled(false);
        // Cancelling first stops a running fade from fighting the new target alpha of 0.2.
        acceptButton.animate().cancel();
        acceptButton.animate().alpha(0.2f);

        declineButton.setEnabled(false);
        declineButton.animate().cancel();
        declineButton.animate().alpha(0.2f);
    }

    @Override
    public void hideLoading() {
        ViewAnimations.fadeOut(this.progressBar);

        acceptButton.setEnabled(true);
        // Cancelling any dimming animation lets the buttons settle at full opacity.
        acceptButton.animate().cancel();
        acceptButton.animate().alpha(1f);

        declineButton.setEnabled(true);
        declineButton.animate().cancel();
        declineButton.animate().alpha(1f);
    }

    @Override
    public void showError(@StringRes final int messageRes) {
        // Each error opens a new dialog; its OK button only closes it.
        new androidx.appcompat.app.AlertDialog.Builder(getContext())
                .setMessage(messageRes)
                .setPositiveButton(R.string.common_ok, NoOpListeners.getNoOpClickListener())
                .show();
    }

    @Override
    public void setBackgroundColor(@ColorInt final int color) {
        super.setBackgroundColor(color);

        // The panel background colour is also used as the accept button's text colour.
        this.acceptButton.setTextColor(color);
    }
}
