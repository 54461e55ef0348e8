/*
 * One full-size white page inside the pager, showing an image, title and text. Setters pass values
 * straight to the widgets with no null handling, unlike SinglePageView. TermsPagerAdapter creates
 * these views, recycles them and rebinds every field on each reuse, so no stale content survives.
 */
package com.allenex.eventicious.ui.terms;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.allenex.eventicious.ui.terms.TermsPageContract.PageView;

import ru.ptfrussia.R;

final class TermsPageItemView extends ConstraintLayout implements PageView {
    private final ImageView imageView;
    private final TextView titleView;
    private final TextView textView;

    public TermsPageItemView(Context context) {
        this(context, null);
    }

    public TermsPageItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TermsPageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Matches the parent in both directions; TermsPagerAdapter replaces these with ViewPager
        // params when it creates the view.
        setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        setBackgroundColor(Color.WHITE);
        inflate(getContext(), R.layout.i_terms_page, this);

        imageView = findViewById(R.id.terms_page_image);
        titleView = findViewById(R.id.terms_page_title);
        textView = findViewById(R.id.terms_page_text);
    }

    @Override
    public void setTitle(final String title) {
        titleView.setText(title);
    }

    @Override
    public void setText(final String text) {
        textView.setText(text);
    }

    @Override
    public void setImage(final int resId) {
        imageView.setImageResource(resId);
    }
}
