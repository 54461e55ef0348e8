package com.allenex.eventicious.ui.common.util;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import com.allenex.eventicious.ui.common.widget.ExpandedTouchDelegate;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public final class TouchDelegateUtils {

    /**
     * Expands touch area for the view by increasing touch area of the parent `host`
     * view and redirecting all events to the `target` view that is located inside of the `host` view.
     *
     * @param host        Host view which touch area will be increased by `dimenRes` size.
     * @param target      target view on which all host's touch events are redirected.
     * @param dimenRes    Resource with value for increasing touch area.
     */
    public static void expandTouchArea(View host, final View target, int dimenRes) {
        Resources resources = host.getContext().getResources();
        // The offset is in pixels and extends each side of the hit rect. For example, 8px turns a
        // 40x40 target into 56x56.
        final int slop = resources.getDimensionPixelOffset(dimenRes);

        host.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                // No more layout changes
                host.removeOnLayoutChangeListener(this);

                // Already set
                if (host.getTouchDelegate() != null) {
                    return;
                }

                Rect touchRect = new Rect();
                target.getHitRect(touchRect);
                touchRect.inset(-slop, -slop);

                host.setTouchDelegate(new ExpandedTouchDelegate(touchRect, target));
            }
        });

    }

    /**
     * Expands touch area for the view by increasing touch area of the parent `host`
     * view and redirecting all events to the `targets` views that are located inside of the `host` view.
     *
     * @param host         Host view which touch area will be increased by `dimenRes` size.
     * @param dimenRes     Resource with value for increasing touch area.
     * @param targets      Target views on which all host's touch events are redirected.
     */
    public static void expandTouchAreas(View host, int dimenRes, final View... targets) {
        Resources resources = host.getContext().getResources();
        final int slop = resources.getDimensionPixelOffset(dimenRes);

        host.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                // No more layout changes
                host.removeOnLayoutChangeListener(this);

                // Already set
                if (host.getTouchDelegate() != null) {
                    return;
                }

                CompositeTouchDelegate compositeDelegate = null;
                for (View target : targets) {
                    Rect touchRect = new Rect();
                    target.getHitRect(touchRect);
                    touchRect.inset(-slop, -slop);

                    if (compositeDelegate != null) {
                        compositeDelegate.addDelegate(new ExpandedTouchDelegate(touchRect, target));
                    } else {
                        // The first target becomes the base delegate, and later targets are added
                        // as extra delegates. With no targets, a null delegate is set.
                        compositeDelegate = new CompositeTouchDelegate(touchRect, target);
                    }
                }

                host.setTouchDelegate(compositeDelegate);
            }
        });
    }

    private static final class CompositeTouchDelegate extends TouchDelegate {

        private final List<TouchDelegate> delegates = new ArrayList<>();

        CompositeTouchDelegate(Rect bounds, View delegateView) {
            super(bounds, delegateView);
        }

        void addDelegate(TouchDelegate delegate) {
            if (delegate != null) {
                delegates.add(delegate);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();

            boolean touched = super.onTouchEvent(event);

            for (TouchDelegate delegate : delegates) {
                // Delegates may move the event location into their own view's coordinates, so it
                // is reset before each one.
                event.setLocation(x, y);
                // Every delegate receives the event, even after one has handled it.
                touched |= delegate.onTouchEvent(event);
            }

            return touched;
        }
    }
}
