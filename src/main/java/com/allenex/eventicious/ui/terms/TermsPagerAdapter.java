/*
 * Pager adapter that recycles page views. Destroyed pages are pushed onto a stack and popped again
 * when a new position is instantiated, then rebound to that position's Page. Each page's key
 * object is the view itself, so isViewFromObject compares by identity.
 */
package com.allenex.eventicious.ui.terms;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.allenex.eventicious.ui.terms.TermsPageContract.Page;

import java.util.Collections;
import java.util.List;
import java.util.Stack;

final class TermsPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
    private final Stack<TermsPageItemView> pagePool = new Stack<>();
    private final List<Page> pages;

    TermsPagerAdapter(final List<Page> pages) {
        // Wraps the caller's list without copying it, so later changes to that list show through
        // but cannot be made here.
        this.pages = Collections.unmodifiableList(pages);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPage(container, position);
    }

    public TermsPageItemView createPage(final ViewGroup container, final int position) {
        final TermsPageItemView pageView = obtainPage(container.getContext());
        new PageBinder(pages.get(position), pageView).bind();
        container.addView(pageView);

        return pageView;
    }

    private TermsPageItemView obtainPage(final Context context) {
        final TermsPageItemView pageView;
        // Pooled views were removed from the container in destroyItem, so they can be added again,
        // and they keep the params set at creation.
        if (pagePool.size() > 0) {
            pageView = pagePool.pop();
        } else {
            pageView = new TermsPageItemView(context);
            // ViewPager expects its children to carry its own LayoutParams; they are set once and
            // kept across reuse.
            pageView.setLayoutParams(new androidx.viewpager.widget.ViewPager.LayoutParams());
        }

        return pageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        final TermsPageItemView pageView = (TermsPageItemView) object;
        container.removeView(pageView);
        // Removed before pooling, so a view is never in the pool while still attached to the
        // pager.
        pagePool.push(pageView);
    }
}
