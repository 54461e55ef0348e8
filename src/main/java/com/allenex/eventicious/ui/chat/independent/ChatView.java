/*
 * Displays the standalone chat screen: a toolbar, event name, event logo and background image
 * around an embedded messages view. The screen appearing attaches the presenter, which pushes the
 * chat title and the event branding back through setChatInfo and setBranding. Branding sets the
 * theme text colour on the toolbar title and navigation icon, fades in the title and name, and
 * loads both images with Picasso. The screen disappearing releases the view's alpha subscription,
 * detaches the presenter and forwards the event to the messages view. The presenters must be
 * injected through the package-private setters before the screen first appears.
 */
package com.allenex.eventicious.ui.chat.independent;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.allenex.eventicious.services.theme.ThemeColors;
import com.allenex.eventicious.ui.chat.messages.ChatMessagesContract;
import com.allenex.eventicious.ui.chat.messages.ChatMessagesView;
import com.allenex.eventicious.ui.chat.messages.invitation.InvitationContract;
import com.allenex.eventicious.ui.common.validation.Validator;
import com.allenex.eventicious.ui.common.transition.Transition;
import com.allenex.eventicious.ui.common.util.ImageLoadCallback;
import com.allenex.eventicious.ui.common.util.ViewAnimations;
import com.allenex.eventicious.ui.common.util.ViewUtils;
import com.allenex.eventicious.ui.common.widget.ImageView;
import com.allenex.eventicious.ui.common.widget.Toolbar;
import com.squareup.picasso.Picasso;

import ru.ptfrussia.R;

public class ChatView extends FrameLayout implements ChatContract.View, Transition.AppearanceListener, Validator {
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    private final View contentView;
    private final Toolbar toolbar;
    private final ImageView eventImage;
    private final TextView eventName;
    private final ChatMessagesView messagesView;
    private final android.widget.ImageView eventBackground;
    private final ThemeColors themeHelper;
    private ChatContract.Presenter presenter;

    public ChatView(Context context) {
        this(context, null);
    }

    /**
     * The shorter constructors chain down to the three-argument one, passing a null attribute set
     * and a zero default style.
     */
    public ChatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this frame first, because every findViewById below looks up
        // child views from that layout.
        inflate(getContext(), R.layout.v_chat_independent, this);
        themeHelper = new ThemeColors(context);
        contentView = findViewById(R.id.chat_content);
        toolbar = (Toolbar) findViewById(R.id.chat_toolbar);
        eventImage = (ImageView) findViewById(R.id.event_image);
        eventName = (TextView) findViewById(R.id.event_name);
        messagesView = (ChatMessagesView) findViewById(R.id.chat_messages);
        eventBackground = (android.widget.ImageView) findViewById(R.id.event_background);
    }

    @Override
    public void onViewAppeared() {
        // The alpha subscription is collected here and cleared in onViewDisappeared, so it lasts only
        // while the screen is shown.
        disposables.add(ViewUtils.observeAlpha(contentView).subscribe());
        // Throws if setPresenter has not been called before the screen appears, since presenter
        // starts out null.
        presenter.attachView(this);
        messagesView.onViewAppeared();
        // The messages view is told the app bar is collapsed each time the screen appears.
        messagesView.onAppBarCollapsed();
    }

    @Override
    public void onViewDisappeared() {
        disposables.clear();
        // Detaching here stops the presenter's pending chat info and branding results from
        // reaching this view after it is hidden.
        presenter.detachView();
        messagesView.onViewDisappeared();
    }

    @Override
    public void setChatInfo(ChatInfo chatInfo) {
        toolbar.setTitle(chatInfo.getTitle());
    }

    @Override
    public void setBranding(Branding branding) {
        eventName.setText(branding.getName());
        // The same theme colour is computed for the title and for the navigation icon, so both
        // match the branding's light or dark theme.
        toolbar.setTitleTextColor(themeHelper.getThemeTextColor(branding.getTheme()));
        // The toolbar may have no navigation icon, so the tint is applied only when one is set.
        // SRC_ATOP tints the icon's drawn pixels and keeps its transparent areas.
        if (toolbar.getNavigationIcon() != null) {
            toolbar.getNavigationIcon().setColorFilter(themeHelper.getThemeTextColor(branding.getTheme()), PorterDuff.Mode.SRC_ATOP);
        }

        ViewAnimations.fadeIn(toolbar);
        ViewAnimations.fadeIn(eventName);

        Picasso picasso = Picasso.get();
        // Cancelling first drops any earlier load still aimed at this image view, so an image from
        // previous branding cannot land after the new one.
        picasso.cancelRequest(eventImage);

        // fit sizes the decoded image to the view's measured bounds, and the shared placeholder is
        // shown both while loading and when the load fails.
        picasso
            .load(branding.getImageUrl())
            .centerCrop()
            .fit()
            .placeholder(R.drawable.event_item_icon_placeholder)
            .error(R.drawable.event_item_icon_placeholder)
            .noFade()
            .into(eventImage, new ImageLoadCallback(eventImage));

        picasso.cancelRequest(eventBackground);

        // The background request sets no placeholder or error image, unlike the logo request
        // above.
        picasso
            .load(branding.getBackgroundUrl())
            .centerCrop()
            .fit()
            .noFade()
            .into(eventBackground, new ImageLoadCallback(eventBackground));
    }

    void setPresenter(ChatContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The messages and invitation presenters are passed straight to the embedded messages view,
     * which manages their attach and detach itself.
     */
    void setChatMessagesPresenter(ChatMessagesContract.Presenter presenter) {
        messagesView.setPresenter(presenter);
    }

    void setChatInvitationPresenter(InvitationContract.InvitationPresenter presenter) {
        messagesView.setInvitationPresenter(presenter);
    }

    @Override
    public boolean isValid() {
        return false;
    }
}
