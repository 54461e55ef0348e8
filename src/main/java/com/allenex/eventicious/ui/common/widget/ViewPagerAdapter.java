/*
 * Base pager adapter whose page objects are the page views themselves. Subclasses only build
 * views; this class adds and removes them in the ViewPager and tags each with its position.
 */
package com.allenex.eventicious.ui.common.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ru.ptfrussia.R;

public abstract class ViewPagerAdapter extends PagerAdapter
{
    @Override
    public final boolean isViewFromObject(@NonNull final View view, @NonNull final Object object)
    {
        return view.equals(object);
    }

    @NonNull
    @Override
    public final Object instantiateItem(@NonNull final ViewGroup container, final int position)
    {
        final ViewPager viewPager = (ViewPager) container;
        final View page = createPageView(position, container);
        page.setTag(R.id.viewpager_position_tag, position);
        // Pages at or before the current item go to child index 0 and later ones go to the end, so
        // child order follows page order around the current page.
        viewPager.addView(page, position <= viewPager.getCurrentItem() ? 0 : viewPager.getChildCount());
        return page;
    }

    @Override
    public final void destroyItem(@NonNull final ViewGroup container, final int position, @NonNull final Object object)
    {
        if (object instanceof View)
        {
            container.removeView((View) object);
        }

    }

    public abstract View createPageView(int pagePosition, @NonNull ViewGroup container);

    @Override
    public int getItemPosition(@NonNull final Object object)
    {
        // Returns the position tagged at creation, so after a data change the pager keeps each
        // existing page where it was.
        return (int) ((View) object).getTag(R.id.viewpager_position_tag);
    }
}
