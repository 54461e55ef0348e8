/*
 * Shows one terms page in a scroll view. A null title or null text hides its view. Non-null text
 * is styled asynchronously by the app's TextStyler, using the text view's bounds at the time of
 * the call, and appears only when styling succeeds. Its links respond to taps. Styling
 * subscriptions are held in a composite that is cleared on detach, and the image is not shown.
 */
package com.allenex.eventicious.ui.terms;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.allenex.eventicious.App;
import com.allenex.eventicious.services.styling.TextStyler;
import com.allenex.eventicious.ui.common.util.TextMetrics;
import com.allenex.eventicious.ui.terms.TermsPageContract.PageView;

import io.reactivex.internal.functions.Functions;

import ru.ptfrussia.R;

final class SinglePageView extends ScrollView implements PageView {
    private final TextStyler linkifier;
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    private final TextView titleView;
    private final TextView textView;

    public SinglePageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        inflate(getContext(), R.layout.i_terms_page_single, this);
        titleView = findViewById(R.id.terms_page_title);
        textView = findViewById(R.id.terms_page_text);
        // Without this movement method, link spans produced by the styler would not respond to
        // taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        linkifier = App.fromContext(context).getAppComponent().getTextStyler();
    }

    public SinglePageView(Context context) {
        this(context, null);
    }

    public SinglePageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void setTitle(final String title) {
        if (title != null) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(GONE);
        }
    }

    @Override
    public void setText(final String text) {
        if (text != null) {
            // Styling errors are swallowed by the empty consumer, so a failed styling leaves the
            // text view as it was.
            disposables.add(linkifier.styleText(text, TextMetrics.getTextBounds(textView))
                    .subscribe(this::showText, Functions.emptyConsumer()));
        } else {
            textView.setVisibility(GONE);
        }
    }

    private void showText(final CharSequence text) {
        textView.setVisibility(VISIBLE);
        textView.setText(text);
    }

    @Override
    public void setImage(int resId) {

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposes pending styling so showText never runs on a detached view; the composite stays
        // usable if the view is attached again.
        disposables.clear();
    }
}
