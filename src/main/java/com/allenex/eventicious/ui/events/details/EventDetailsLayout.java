/*
 * A coordinator layout that shows one event's details and serves as the view side of a presenter
 * contract. The constructor inflates the layout under a fixed event theme and caches its child
 * views. Attaching to a window hands this view to the presenter and detaching releases it, so
 * setPresenter must run first. showEvent fills in colors, background, date and time-zone rows,
 * then passes the venue to the presenter for the description, which showDescription displays.
 * showActions builds one button per action; clicks, progress, errors and the subscribe dialog all
 * go through the presenter.
 */
package com.allenex.eventicious.ui.events.details;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.allenex.eventicious.TimeZoneUtilsKt;
import com.allenex.eventicious.db.entities.EventInfo;
import com.allenex.eventicious.text.TimeFormatsKt;
import com.allenex.eventicious.ui.common.behaviour.ToolbarOffsetListener;
import com.allenex.eventicious.ui.common.validation.Validator;
import com.allenex.eventicious.ui.common.util.TextMetrics;
import com.allenex.eventicious.ui.common.util.ViewAnimations;
import com.allenex.eventicious.ui.common.widget.ProgressButton;
import com.allenex.eventicious.ui.common.widget.compat.ToolbarCompat;
import com.allenex.eventicious.services.content2.BrandingLoader;
import com.allenex.eventicious.services.theme.ThemeColors;
import com.allenex.eventicious.util.NoOpListeners;
import com.allenex.eventicious.utils.DateFormatter;
import com.squareup.picasso.Picasso;

import java.util.List;

import ru.ptfrussia.R;

final class EventDetailsLayout extends CoordinatorLayout implements Validator, EventDetailsContract.View {

    private final ThemeColors themeHelper;

    private final Toolbar toolbar;
    private final EventHeaderView header;

    private final TextView titleView;
    private final View dateContainer;
    private final TextView dateView;
    private final View locationContainer;
    private final TextView locationView;
    private final TextView descriptionView;
    private final ImageView backgroundView;
    private final LinearLayout buttonsContainer;
    private final View buttonsPanel;
    private final DateFormatter.DateRangeFormats rangeFormatter;

    private EventDetailsContract.Presenter presenter;

    public EventDetailsLayout(final Context context) {
        this(context, null);
    }

    public EventDetailsLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EventDetailsLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        // The theme wrapper is passed to super before inflating, so getContext() and every
        // inflated child use the event theme instead of the caller's theme.
        super(new ContextThemeWrapper(context, R.style.Eventicious_Theme_Event), attrs, defStyleAttr);

        // Inflating with this as the root attaches the layout's children directly to this view,
        // which is why the findViewById calls below can find them.
        inflate(getContext(), R.layout.v_event, this);

        themeHelper = new ThemeColors(getContext());

        toolbar = findViewById(R.id.event_toolbar);
        header = findViewById(R.id.event_header);
        // The title is looked up inside the toolbar rather than across the whole layout.
        titleView = toolbar.findViewById(R.id.event_toolbar_title);
        dateContainer = findViewById(R.id.event_date);
        dateView = findViewById(R.id.event_date_value);
        locationContainer = findViewById(R.id.event_location);
        locationView = findViewById(R.id.event_location_value);
        descriptionView = findViewById(R.id.event_description);
        backgroundView = findViewById(R.id.event_background);
        buttonsContainer = findViewById(R.id.event_buttons);
        buttonsPanel = findViewById(R.id.event_buttons_panel);

        final AppBarLayout layout = findViewById(R.id.event_appbar_layout);
        // The listener gets the toolbar, its title and the header's own title, and is driven by
        // the app bar's scroll offset.
        final ToolbarOffsetListener listener = new ToolbarOffsetListener(toolbar, titleView, header.getTitleView());
        layout.addOnOffsetChangedListener(listener);

        // LinkMovementMethod makes links in the description text clickable.
        descriptionView.setMovementMethod(LinkMovementMethod.getInstance());

        // Four range patterns (same day, same month, same year, other year) plus day, month and
        // year date formats, all built in the time zone from gmtTimeZone.
        rangeFormatter = new DateFormatter.DateRangeFormats(
                getContext().getString(R.string.rangeformat_same_day),
                getContext().getString(R.string.rangeformat_same_month),
                getContext().getString(R.string.rangeformat_same_year),
                getContext().getString(R.string.rangeformat_other_year),
                TimeFormatsKt.createDateFormat(context, R.string.rangeformat_day, TimeZoneUtilsKt.gmtTimeZone()),
                TimeFormatsKt.createDateFormat(context, R.string.rangeformat_month, TimeZoneUtilsKt.gmtTimeZone()),
                TimeFormatsKt.createDateFormat(context, R.string.rangeformat_year, TimeZoneUtilsKt.gmtTimeZone()));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // presenter is dereferenced here, so setPresenter must be called before the view is
        // attached to a window.
        presenter.attachView(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with attachView in onAttachedToWindow.
        presenter.detachView();
    }


    public void setPresenter(final EventDetailsContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showEvent(final EventInfo info) {
        applyColors(info);

        // Cancels any pending image load into backgroundView, so a request from an earlier event
        // cannot finish later and overwrite this one.
        Picasso.get().cancelRequest(backgroundView);
        // With a code, the branding image is loaded over a transparent background. Without a code
        // but with a theme color, the image is cleared and the color fills the view. With neither,
        // the background keeps whatever an earlier call set.
        if (!TextUtils.isEmpty(info.getCode())) {
            BrandingLoader.fullWidthRequest(getContext(), info.getCode())
                    .centerCrop()
                    .into(backgroundView);
            backgroundView.setBackgroundColor(Color.TRANSPARENT);
        } else if (info.getThemeColor() != null) {
            backgroundView.setImageDrawable(null);
            backgroundView.setBackgroundColor(info.getThemeColor().getValue());
        }

        header.setEvent(info);

        titleView.setText(info.getWebsite());

        // The range comes from the start and end dates; if it formats to null or empty, the whole
        // date row is hidden rather than shown blank.
        final CharSequence dateRange = DateFormatter.formatDateRange(rangeFormatter, info.getStartDate(), info.getEndDate());
        if (!TextUtils.isEmpty(dateRange)) {
            dateView.setText(dateRange);
            dateContainer.setVisibility(VISIBLE);
        } else {
            dateContainer.setVisibility(GONE);
        }

        // This row displays getTimeZone text and is hidden when that text is null or empty.
        if (!TextUtils.isEmpty(info.getTimeZone())) {
            locationView.setText(info.getTimeZone());
            locationContainer.setVisibility(VISIBLE);
        } else {
            locationContainer.setVisibility(GONE);
        }

        // The presenter receives the venue and the description view's text bounds; showDescription
        // is the view method that displays description text.
        presenter.loadDescription(info.getVenue(), TextMetrics.getTextBounds(descriptionView));
    }

    @Override
    public void showDescription(final CharSequence description) {
        descriptionView.setText(description);
        // NO_OP means nothing runs when the slide-in ends.
        ViewAnimations.slideIn(descriptionView, ViewAnimations.NO_OP);
    }

    /**
     * One text color from the event's theme is applied to both titles and the navigation icon, so
     * the collapsed and expanded titles match.
     */
    private void applyColors(final EventInfo info) {
        final int textColor = themeHelper.getThemeTextColor(info.getTheme());
        final ColorStateList colorList = ColorStateList.valueOf(textColor);

        titleView.setTextColor(colorList);
        header.getTitleView().setTextColor(colorList);
        ToolbarCompat.tintNavigationIcon(toolbar, colorList);
    }


    @Override
    public void showErrorMessage(final int messageId) {
        new AlertDialog.Builder(getContext())
                .setMessage(messageId)
                .setPositiveButton(R.string.common_ok, NoOpListeners.getNoOpClickListener())
                .show();
    }

    @Override
    public void showActions(final List<EventAction> actions) {
        // Old buttons are removed first so repeated calls don't stack buttons. An empty list hides
        // the whole panel.
        buttonsContainer.removeAllViews();
        buttonsPanel.setVisibility(actions.isEmpty() ? GONE : VISIBLE);

        final int count = actions.size();
        for (int i = 0; i < count; i++) {
            final EventAction action = actions.get(i);
            final ProgressButton button = new ProgressButton(getContext());

            button.setBackgroundResource(action.getBackgroundRes());
            // Only actions that dismiss on click get a progress state.
            button.setHasProgress(action.isDismissOnClick());
            // Each button holds two texts: the action's title and a shared loading text.
            button.setTexts(action.getTitle(getContext()), getContext().getString(R.string.event_loading));
            button.setOnClickListener((final View view) -> onButtonClick(action, view));

            // Every button except the last gets a bottom margin of space_6. For example, with
            // three actions, indices 0 and 1 get the margin and index 2 keeps the default layout
            // params.
            if (count > 1 && i < count - 1) {
                final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.space_6);
                button.setLayoutParams(lp);
            }

            buttonsContainer.addView(button);
        }

        // Keeps the description's bottom padding in step with the panel's height whenever the
        // panel is laid out.
        buttonsPanel.addOnLayoutChangeListener(
                (final View v, final int left, final int top, final int right, final int bottom, final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) ->
                        onPanelLayoutChange(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));
    }

    /**
     * The clicked view is not needed; the presenter only receives the action.
     */
    private void onButtonClick(final EventAction action, final View ignore) {
        presenter.attachRouter(action);
    }

    // Pads the description by the panel's height so the buttons don't cover its end.
    private void onPanelLayoutChange(final View v, final int left, final int top, final int right, final int bottom, final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
        // bottom - top is the panel's new height. For example, top 1800 and bottom 2000 give 200
        // px of bottom padding, and the other three paddings are kept.
        descriptionView.setPaddingRelative(
                descriptionView.getPaddingStart(),
                descriptionView.getPaddingTop(),
                descriptionView.getPaddingEnd(),
                bottom - top);
    }

    @Override
    public void showRegistrationPrompt() {
        // Every child is cast to ProgressButton, which holds because showActions only adds
        // ProgressButtons. Progress is shown on all buttons, not just the clicked one.
        for (int i = 0, l = buttonsContainer.getChildCount(); i < l; i++) {
            ProgressButton.class
                    .cast(buttonsContainer.getChildAt(i))
                    .showProgress();
        }
    }

    @Override
    public void showError() {
        // Undoes showRegistrationPrompt by hiding progress on every button.
        for (int i = 0, l = buttonsContainer.getChildCount(); i < l; i++) {
            ProgressButton.class
                    .cast(buttonsContainer.getChildAt(i))
                    .hideProgress();
        }
    }

    @Override
    public void showRegisteredState() {
        // The positive and negative buttons report the user's choice about notifications to the
        // presenter.
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.event_subscribe_title)
                .setMessage(R.string.event_subscribe_body)
                .setPositiveButton(R.string.event_subscribe_yes, this::onSubscribeYes)
                .setNegativeButton(R.string.event_subscribe_no, this::onSubscribeNo)
                .show();
    }

    private void onSubscribeYes(final DialogInterface ignore, final int __) {
        presenter.onNotificationsOn();
    }

    private void onSubscribeNo(final DialogInterface ignore, final int __) {
        presenter.onNotificationsOff();
    }

    @Override
    public boolean isValid() {
        // Implements Validator: false when no presenter is set, otherwise the presenter's
        // back-press result decides.
        return presenter != null && presenter.onBackPressed();
    }
}
