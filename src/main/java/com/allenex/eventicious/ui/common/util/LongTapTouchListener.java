package com.allenex.eventicious.ui.common.util;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener for performing long tap actions. A long tap action will be executed if
 * the followings are conditions satisfied:
 * <ul>
 * <li>{@link MotionEvent#ACTION_DOWN} has been received by the listener</li>
 * <li>{@link MotionEvent#ACTION_UP} has been received by the listener</li>
 * <li>duration between these two events exceeds 4 seconds</li>
 * </ul>
 */
public abstract class LongTapTouchListener implements View.OnTouchListener {

    private long downTime;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each down resets the start time. ACTION_MOVE and ACTION_CANCEL do not clear it.
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                // The press has to last longer than 4000 ms. Only then is the up event consumed.
                if (System.currentTimeMillis() - downTime > 4000) {
                    onLongTap(v);
                    return true;
                }
                break;
        }

        return false;
    }

    /**
     * A long tap event is received by the listener.
     *
     * @param view The view which triggers long tap event.
     */
    protected abstract void onLongTap(View view);
}
