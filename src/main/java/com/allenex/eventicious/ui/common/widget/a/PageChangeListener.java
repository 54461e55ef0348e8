/*
 * Turns ViewPager callbacks into onPageLeft and onPageEntered pairs, fired only when scrolling
 * settles on a page other than the last one reported.
 */
package com.allenex.eventicious.ui.common.widget.a;

import androidx.viewpager.widget.ViewPager;

public abstract class PageChangeListener implements ViewPager.OnPageChangeListener
{
    private int currentPage = -1;
    private int previousPage = -1;
    /**
     * The first onPageScrolled overwrites previousPage with the position then shown, replacing any
     * value from setPreviousPage, so the first settle is compared against the starting page.
     */
    private boolean awaitingInitialScroll = true;

    public void setPreviousPage(final int previousPage)
    {
        this.previousPage = previousPage;
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels)
    {
        if (awaitingInitialScroll)
        {
            previousPage = position;
            awaitingInitialScroll = false;
        }
    }

    @Override
    public void onPageSelected(final int position)
    {
        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(final int state)
    {
        // No page has been selected yet, so there is nothing to enter.
        if (currentPage == -1)
        {
            return;
        }

        if (state == ViewPager.SCROLL_STATE_IDLE)
        {
            // Example: previous 0, swipe to 2 and settle gives onPageLeft(0) then
            // onPageEntered(2), and previous becomes 2; settling on 2 again fires nothing.
            if (currentPage != previousPage)
            {
                onPageLeft(previousPage);
                onPageEntered(currentPage);

                previousPage = currentPage;
            }
        }
    }

    protected void onPageLeft(final int position)
    {
        // To override
    }

    protected void onPageEntered(final int position)
    {
        // To override
    }
}
