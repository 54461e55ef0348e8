/*
 * Shows the attendee's profile card with photo, name, company, position and QR code, forwarding
 * the toolbar back arrow, the edit menu item and the policy link to the presenter. The presenter
 * attaches when the view appears and detaches when it disappears, and it pushes data back through
 * the view methods. A one-shot layout pass sizes the scrolling content to the scroll view and
 * resizes the QR code if it would cross a bottom guideline.
 */
package com.allenex.eventicious.ui.profile.card;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.allenex.eventicious.db.entities.Profile2;
import com.allenex.eventicious.services.analytics.ScreenNamed;
import com.allenex.eventicious.ui.attendees.AttendeeNamesKt;
import com.allenex.eventicious.ui.common.menu.CheckableMenuInflater;
import com.allenex.eventicious.ui.common.transition.Transition.AppearanceListener;
import com.allenex.eventicious.ui.common.widget.ImageView;
import com.allenex.eventicious.ui.common.widget.Toolbar;
import com.allenex.eventicious.ui.common.widget.ToolbarBadgePresenter;
import com.allenex.eventicious.ui.profile.card.ProfileCardContract.ProfileCardPresenter;
import com.allenex.eventicious.ui.profile.card.ProfileCardContract.ProfileCardView;
import com.squareup.picasso.Picasso;

import ru.ptfrussia.R;

final class ProfileCardLayout extends ConstraintLayout
        implements ScreenNamed, AppearanceListener, ProfileCardView {

    private final ImageView photoView;
    private final TextView nameView;
    private final TextView companyView;
    private final TextView positionView;
    private final View scrollView;
    private final ImageView qrCodeView;
    private ProfileCardPresenter presenter;

    public ProfileCardLayout(final Context context) {
        this(context, null);
    }

    public ProfileCardLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here; setPresenter must run before the view appears or any click
     * arrives, since the callbacks dereference the presenter without a null check.
     */
    public ProfileCardLayout(final Context context,
                             final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(getContext(), R.layout.v_profile_card, this);
        setFitsSystemWindows(true);

        final Toolbar toolbar = findViewById(R.id.profile_card_toolbar);
        toolbar.setNavigationPresenter(new ToolbarBadgePresenter(getContext()));
        toolbar.setOnMenuItemClickListener(this::onMenuItemClick);
        toolbar.setMenuInflater(new CheckableMenuInflater(getContext()));
        toolbar.inflateMenu(R.menu.m_profile_card);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);

        photoView = findViewById(R.id.profile_card_photo);
        nameView = findViewById(R.id.profile_card_name);
        companyView = findViewById(R.id.profile_card_company);
        positionView = findViewById(R.id.profile_card_position);
        scrollView = findViewById(R.id.profile_card_scroll_view);
        qrCodeView = findViewById(R.id.profile_card_code);
        findViewById(R.id.profile_card_policy).setOnClickListener(this::onPolicyClick);

        // Stretches the content to the scroll view height and keeps the QR code above the bottom guideline
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Removing the listener first makes this run only on the first layout; later
                // layouts keep the height set here.
                removeOnLayoutChangeListener(this);
                final View content = findViewById(R.id.profile_card_content);
                final ViewGroup.LayoutParams layoutParams = content.getLayoutParams();
                // The content is stretched to the scroll view's current height, so a short card
                // fills the visible area instead of wrapping its children.
                layoutParams.height = scrollView.getHeight();
                content.setLayoutParams(layoutParams);
                content.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // Runs once, after the content has been laid out at its new height, so the
                        // QR code position can be compared with the guideline.
                        content.removeOnLayoutChangeListener(this);
                        View guideline = findViewById(R.id.profile_card_guideline_bottom);
                        // Example: a QR bottom of 900 px against a guideline top of 850 px
                        // triggers the change; the ratio "W:1:1" makes the width derive from the
                        // height, keeping the code square.
                        if (qrCodeView.getBottom() > guideline.getTop()) {
                            ViewGroup.LayoutParams qrCodeLayoutParams = qrCodeView.getLayoutParams();
                            // Only ConstraintLayout parameters carry a dimension ratio; with any
                            // other type the size is left alone.
                            if (qrCodeLayoutParams instanceof ConstraintLayout.LayoutParams) {
                                ((ConstraintLayout.LayoutParams) qrCodeLayoutParams).dimensionRatio = "W:1:1";
                                qrCodeView.setLayoutParams(qrCodeLayoutParams);
                            }
                        }
                    }
                });
            }
        });
    }

    private void onNavigationClick(View view) {
        presenter.onBackClicked();
    }

    private void onPolicyClick(View view) {
        presenter.onPolicyClicked();
    }

    public void setPresenter(final ProfileCardPresenter presenter) {
        this.presenter = presenter;
    }

    public void showProfile(Profile2 profile) {
        // Cancelling first stops an earlier photo load still in flight from replacing the image
        // set for this profile.
        Picasso.get().cancelRequest(photoView);

        // A null or empty URL skips the network load and shows the default avatar, which also
        // serves as placeholder while loading and as the image on failure.
        if (!TextUtils.isEmpty(profile.getImageUrl())) {
            Picasso.get()
                    .load(profile.getImageUrl())
                    .placeholder(R.drawable.avatar)
                    .error(R.drawable.avatar)
                    .fit()
                    .centerCrop()
                    .into((android.widget.ImageView) photoView);
        } else {
            photoView.setImageResource(R.drawable.avatar);
        }
        nameView.setText(AttendeeNamesKt.formatName(profile));
        companyView.setText(profile.getCompany());
        // An empty company or position collapses its row with GONE, so no blank line remains.
        companyView.setVisibility(TextUtils.isEmpty(profile.getCompany()) ? View.GONE : View.VISIBLE);
        positionView.setText(profile.getPosition());
        positionView.setVisibility(TextUtils.isEmpty(profile.getPosition()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showQrCode(Bitmap bitmap) {
        qrCodeView.setImageBitmap(bitmap);
        // Cancelling a running fade before starting a new one lets each new bitmap fade to full
        // opacity over 200 ms.
        qrCodeView.animate().cancel();
        qrCodeView.animate().alpha(1.0F).setDuration(200L);
    }

    @Override
    public void showError(int messageId) {
        // The OK button reports dismissal to the presenter, which finishes the screen.
        new AlertDialog.Builder(getContext())
                .setMessage(messageId)
                .setPositiveButton(R.string.common_ok, this::onErrorDismissed)
                .show();
    }

    private void onErrorDismissed(final DialogInterface dialog, final int which) {
        presenter.onErrorDismissed();
    }

    private boolean onMenuItemClick(MenuItem menuItem) {
        // Only the edit item is consumed; any other item is reported as not handled.
        if (menuItem.getItemId() == R.id.edit) {
            presenter.onEditClicked();
            return true;
        }

        return false;
    }

    @Override
    public void onViewAppeared() {
        // Attaching on appearance and detaching on disappearance ties the presenter's
        // subscriptions to the time the screen is visible.
        presenter.attachView(this);
    }

    @Override
    public void onViewDisappeared() {
        presenter.detachView();
    }

    @Override
    public String getScreenName() {
        return "Profile: QR-code";
    }
}
