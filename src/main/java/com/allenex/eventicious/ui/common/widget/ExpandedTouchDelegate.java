/*
 * Forwards touches that land inside a given rectangle of the parent to a delegate view, so a small
 * view responds to a larger hit area. A gesture is claimed only when its down event falls inside
 * the bounds. Later moves and the up are forwarded while that press lasts, checked against bounds
 * grown by the system touch slop. Forwarded events are moved to the delegate's center when on
 * target, or well outside it otherwise, so the delegate keeps or loses its pressed state.
 */
package com.allenex.eventicious.ui.common.widget;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewConfiguration;

public class ExpandedTouchDelegate extends TouchDelegate {
    private final int touchSlop;
    private final Rect touchBounds;
    private final Rect slopBounds;
    private final View targetView;
    /**
     * True from a down inside the bounds until the up or cancel of that gesture; it decides
     * whether later events are forwarded.
     */
    private boolean pressed;

    public ExpandedTouchDelegate(final Rect bounds, final View delegateView) {
        super(bounds, delegateView);

        this.touchBounds = bounds;
        this.touchSlop = ViewConfiguration.get(delegateView.getContext()).getScaledTouchSlop();
        this.slopBounds = new Rect(bounds);
        // A negative inset grows the rectangle by the slop on every side, e.g. a 100x40 area with
        // a slop of 8 becomes 116x56.
        this.slopBounds.inset(-touchSlop, -touchSlop);

        this.targetView = delegateView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean dispatchToView;
        boolean target;
        boolean pointerInBounds;
        final int x = (int) event.getX();
        final int y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                target = touchBounds.contains(x, y);
                dispatchToView = target;
                if (target) {
                    pressed = true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                dispatchToView = pressed;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    pressed = false;
                }

                // Uses the slop-expanded bounds, so a finger that drifts a few pixels past the
                // edge still counts as on target.
                pointerInBounds = slopBounds.contains(x, y);
                target = pointerInBounds;
                break;

            case MotionEvent.ACTION_CANCEL:
                dispatchToView = pressed;
                pointerInBounds = false;
                // A cancel is always delivered on target so the delegate receives it, wherever the
                // pointer was.
                target = true;
                pressed = false;
                break;

            default:
                target = false;
                dispatchToView = false;
                pointerInBounds = false;
                break;
        }

        if (dispatchToView) {
            if (target) {
                // Hit the target
                final float dx = (float) targetView.getWidth() / 2.f;
                final float dy = (float) targetView.getHeight() / 2.f;
                // The event arrives in the parent's coordinates, so it is rewritten to the
                // delegate's center; a 48x48 delegate receives (24, 24).
                event.setLocation(dx, dy);

            } else {
                // Move the event outside of the target view
                final float delta = -((float) touchSlop * 2);
                // Places the event twice the slop above and left of the delegate's origin, so the
                // delegate sees the pointer as outside itself.
                event.setLocation(delta, delta);
            }

            return targetView.dispatchTouchEvent(event);
        }

        return false;
    }
}
