/*
 * Terms screen view, built with the registration theme. It forwards checkbox, link and continue
 * events to the presenter. It renders content either as one scrolling page with a button shadow,
 * or as a swipeable pager with a page indicator. The presenter must be set before the view is
 * attached, because attach, detach and every listener call it without a null check.
 */
package com.allenex.eventicious.ui.terms;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.allenex.eventicious.Color;
import com.allenex.eventicious.services.analytics.ScreenNamed;
import com.allenex.eventicious.ui.common.widget.ViewPager;
import com.allenex.eventicious.ui.terms.TermsContract.TermsPresenter;
import com.allenex.eventicious.ui.terms.TermsContract.TermsView;
import com.allenex.eventicious.ui.terms.TermsPageContract.Page;
import com.rd.PageIndicatorView;

import java.util.List;

import ru.ptfrussia.R;

final class TermsLayout extends ConstraintLayout implements ScreenNamed, TermsView {
    private final FrameLayout pageContainer;
    private final PageIndicatorView pageIndicator;
    private final CheckBox acceptCheckBox;
    private final Button continueButton;
    private final View buttonShadow;

    /**
     * Set through setPresenter before attach; a null value throws on attach or on the first click.
     */
    private TermsPresenter presenter;

    public TermsLayout(Context context) {
        this(context, null);
    }

    public TermsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.contentStyle);
    }

    public TermsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // Wrapping the context makes the inflated children pick up the registration theme.
        super(new ContextThemeWrapper(context, R.style.Eventicious_Theme_Registration), attrs, defStyleAttr);
        inflate(getContext(), R.layout.v_terms, this);
        continueButton = findViewById(R.id.terms_continue);
        continueButton.setOnClickListener(this::onContinueClick);
        pageContainer = findViewById(R.id.terms_content_container);
        pageIndicator = findViewById(R.id.terms_pager_indicator);
        acceptCheckBox = findViewById(R.id.terms_accept_checkbox);
        acceptCheckBox.setOnCheckedChangeListener(this::onAcceptChecked);
        buttonShadow = findViewById(R.id.terms_button_shadow);
        findViewById(R.id.terms_accept_link).setOnClickListener(this::onLinkClick);
    }

    void setPresenter(final TermsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        presenter.attachView(this);
        // The checkbox listener fires only on changes, so the current state is pushed on each
        // attach to keep the continue button in step with the checkbox.
        presenter.setAccepted(acceptCheckBox.isChecked());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The presenter drops its view reference and cancels pending work, so no callbacks reach
        // this detached view.
        presenter.detachView();
    }

    @Override
    public void showPages(final List<Page> pages) {
        // Both show methods first clear the container and unhook the indicator, so repeated calls
        // swap the content instead of stacking pager and single views.
        pageContainer.removeAllViews();
        pageIndicator.releaseViewPager();
        buttonShadow.setVisibility(GONE);
        pageIndicator.setVisibility(VISIBLE);

        // A fresh pager is created on each call; its adapter pools page views only for that pager.
        final ViewPager pager = new ViewPager(getContext());
        pager.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        pager.setAdapter(new TermsPagerAdapter(pages));

        pageIndicator.setViewPager(pager);
        pageContainer.addView(pager);
    }

    @Override
    public void showSinglePage(Page page) {
        pageContainer.removeAllViews();
        pageIndicator.releaseViewPager();
        pageIndicator.setVisibility(GONE);
        buttonShadow.setVisibility(VISIBLE);

        final SinglePageView singlePageView = new SinglePageView(getContext());
        // Binding happens before the view is added, so its text styling starts while the view is
        // still detached.
        new PageBinder(page, singlePageView).bind();
        pageContainer.addView(singlePageView);
    }

    @Override
    public void setContinueEnabled(boolean enabled) {
        continueButton.setEnabled(enabled);
    }

    @Override
    public void setBackground(Color color) {
        setBackgroundColor(color.getValue());
    }

    private void onAcceptChecked(final CompoundButton buttonView, final boolean isChecked) {
        presenter.setAccepted(isChecked);
    }

    private void onLinkClick(final View view) {
        presenter.onLinkClick();
    }

    private void onContinueClick(final View view) {
        presenter.onContinueClick();
    }

    @Override
    public String getScreenName() {
        // Name reported for analytics through ScreenNamed.
        return "Auth: Terms";
    }
}
