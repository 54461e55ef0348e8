package com.allenex.eventicious.ui.common.util;

import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import ru.ptfrussia.R;

/**
 * Utility class for simple view animations.
 */
public final class ViewAnimations {

    public static final Runnable NO_OP = ViewAnimations::noOp;

    private static void noOp() {
        // Do nothing
    }

    /**
     * Animates view visibility changes just when view is laid out.
     */
    private static void animateWhenLaidOut(final View view) {
        // A view that is already laid out can animate at once. Otherwise the start waits for its
        // first layout so the animation does not run before the view has a size.
        if (view.isLaidOut()) {
            view.animate().start();
        } else {
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                           int oldRight, int oldBottom) {
                    // The listener is removed first so that the animation starts only once, even
                    // if more layout passes follow.
                    view.removeOnLayoutChangeListener(this);
                    view.animate().start();
                }
            });

            // If views is not in a layout phase, requesting layout by
            // parent will cause layout between view & parent.
            if (view.getParent() instanceof View) {
                View parent = (View) view.getParent();
                if (!parent.isInLayout()) {
                    parent.requestLayout();
                }
            }
        }
        // Visibility is set after the animation is scheduled, so that an invisible view becomes
        // visible and its alpha then animates.
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Fades in specified view and sets alpha to 1f, visibility to {@link View#VISIBLE}.
     *
     * @param view view to fade in
     */
    public static void fadeIn(final View view) {
        fadeIn(view, NO_OP);
    }

    /**
     * Fades in specified view and sets alpha to 1f, visibility to {@link View#VISIBLE}.
     *
     * @param view view to fade in
     */
    public static void fadeIn(View view, Runnable endAction) {
        // A null view still runs the end action, so callers waiting on completion are never left
        // hanging.
        if (view == null) {
            if (endAction != null) {
                endAction.run();
            }
            return;
        }

        fadeIn(view, 0, view.getContext().getResources().getInteger(R.integer.animation_duration), endAction);
    }

    /**
     * Fades in specified view and sets alpha to 1f, visibility to {@link View#VISIBLE}.
     *
     * @param view  view to fade in
     * @param delay delay before animation starts
     */
    public static void fadeIn(View view, int delay, final Runnable endAction) {
        if (view == null) {
            if (endAction != null) {
                endAction.run();
            }
            return;
        }

        fadeIn(view, delay, view.getContext().getResources().getInteger(R.integer.animation_duration), endAction);
    }

    /**
     * Fades in specified view and sets alpha to 1f, visibility to {@link View#VISIBLE}.
     *
     * @param view     view to fade in
     * @param delay    delay before animation starts
     * @param duration animation duration
     */
    public static void fadeIn(View view, int delay, int duration, final Runnable endAction) {
        if (view == null) {
            if (endAction != null) {
                endAction.run();
            }
            return;
        }

        // A view that is already fully shown completes immediately and starts no animation.
        if ((view.getVisibility() == View.VISIBLE) && (view.getAlpha() == 1f)) {
            if (endAction != null) {
                endAction.run();
            }
            return;
        }

        // Cancelling first stops a running fade-out from ending later and applying its visibility
        // over this fade-in.
        view.animate().cancel();
        // The animation is only configured here. animateWhenLaidOut starts it.
        view.animate().alpha(1f)
                .setStartDelay(delay).setDuration(duration)
                .withEndAction(() -> runIfNotNull(endAction));

        animateWhenLaidOut(view);
    }

    private static void runIfNotNull(Runnable runnable) {
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * Fades out specified view and sets alpha to 0f, visibility to {@link View#INVISIBLE}.
     *
     * @param view view to fade out
     */
    public static void fadeOut(final View view) {
        fadeOut(view, 0, NO_OP);
    }

    /**
     * Fades out specified view and sets alpha to 0f, visibility to {@link View#INVISIBLE}.
     *
     * @param view view to fade out
     */
    public static void fadeOut(final View view, final Runnable endAction) {
        fadeOut(view, 0, endAction);
    }

    /**
     * Fades out specified view and sets alpha to 0f, visibility to {@link View#INVISIBLE}.
     *
     * @param view  view to fade out
     * @param delay delay before animation starts
     */
    public static void fadeOut(final View view, int delay, final Runnable endAction) {
        if (view == null) {
            if (endAction != null) {
                endAction.run();
            }
            return;
        }
        fadeOut(view, delay, view.getContext().getResources().getInteger(R.integer.animation_duration), View.INVISIBLE,
                endAction);
    }
    /**
     * Fades out specified view and sets alpha to 0f, visibility to the specified value.
     *
     * @param view     view to fade out
     * @param delay    delay before animation starts
     * @param duration animation duration
     * @param visibility     value of {@code View#setVisibility} that will be set on animation finish
     */
    public static void fadeOut(final View view, int delay, int duration, final int visibility,
                               final Runnable endAction) {
        if (view == null) {
            if (endAction != null) {
                endAction.run();
            }
            return;
        }
        // Cancelling comes before the early-return check, so a running fade-in is stopped even
        // when no fade-out is started.
        view.animate().cancel();

        // A view that is already hidden or transparent completes at once and keeps its current
        // visibility.
        if ((view.getVisibility() != View.VISIBLE) || (view.getAlpha() == 0f)) {
            if (endAction != null) {
                endAction.run();
            }
            return;
        }

        view.animate().alpha(0f)
                .setStartDelay(delay).setDuration(duration)
                .withEndAction(() -> applyVisibility(view, visibility, endAction));

        animateWhenLaidOut(view);
    }

    private static void applyVisibility(View view, int visibility, Runnable endAction) {
        view.setVisibility(visibility);
        if (endAction != null) {
            endAction.run();
        }
    }

    public static void scaleIn(final View view, int delay, int duration, final Runnable endAction) {

        if (view == null) {
            if (endAction != null) {
                endAction.run();
            }
            return;
        }

        view.animate().cancel();
        view.setVisibility(View.VISIBLE);

        // A fully transparent view, such as one hidden by scaleOut, is made opaque and then scaled in.
        if (view.getAlpha() <= 0) {
            view.setAlpha(1f);
        }

        if (view.isLaidOut()) {
            startScaleIn(view, delay, duration, View.VISIBLE, endAction);
        } else {
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                           int oldRight, int oldBottom) {
                    view.removeOnLayoutChangeListener(this);
                    startScaleIn(view, delay, duration, View.VISIBLE, endAction);
                }
            });
        }
    }

    public static void scaleOut(final View view, int delay, int duration, final Runnable endAction) {
        if (view == null) {
            if (endAction != null) {
                endAction.run();
            }
            return;
        }
        view.animate().cancel();

        // A view that is already transparent is only hidden and completes without animating.
        if (view.getAlpha() <= 0) {
            view.setVisibility(View.INVISIBLE);
            if (endAction != null) {
                endAction.run();
            }
            return;
        }

        if (view.isLaidOut()) {
            startScaleOut(view, delay, duration, View.INVISIBLE, endAction);
        } else {
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                           int oldRight, int oldBottom) {
                    view.removeOnLayoutChangeListener(this);
                    startScaleOut(view, delay, duration, View.INVISIBLE, endAction);
                }
            });
        }
    }

    private static void startScaleIn(final View view, int delay, int duration, final int visibility,
                                     final Runnable endAction) {
        // Scale and alpha start from zero, so the view grows from nothing and fades in at the same
        // time.
        view.setScaleY(0f);
        view.setScaleX(0f);
        view.setAlpha(0f);
        view.animate().setStartDelay(delay).setDuration(duration)
                .scaleX(1f).scaleY(1f).alpha(1f)
                .withEndAction(() -> finishScaleIn(view, visibility, endAction));
    }

    private static void finishScaleIn(View view, int visibility, Runnable endAction) {
        view.setVisibility(visibility);
        // The scale is reset on end, so a cancelled or interrupted animation does not leave the
        // view scaled.
        view.setScaleX(1f);
        view.setScaleY(1f);
        if (endAction != null) {
            endAction.run();
        }
    }

    private static void startScaleOut(final View view, int delay, int duration, final int visibility,
                                      final Runnable endAction) {
        // The scale before the animation is kept so it can be restored after the view grows to 2x
        // and fades out.
        final float prevX = view.getScaleX();
        final float prevY = view.getScaleY();
        view.animate().setStartDelay(delay).setDuration(duration)
                .alpha(0f)
                .scaleX(2f).scaleY(2f)
                .withEndAction(() -> finishScaleOut(view, visibility, prevX, prevY, endAction));
    }

    private static void finishScaleOut(View view, int visibility, float prevX, float prevY, Runnable endAction) {
        view.setVisibility(visibility);
        // The view is already hidden at this point, so restoring the scale leaves no visible jump.
        view.setScaleX(prevX);
        view.setScaleY(prevY);
        if (endAction != null) {
            endAction.run();
        }
    }

    /**
     * Slides in specified view.
     *
     * @param view view to slide in
     */
    @Deprecated
    public static void slideIn(View view, Runnable endAction) {
        slideIn(view, 0, endAction);
    }

    /**
     * Slides in specified view.
     *
     * @param endAction is executed when animation is complete
     * @param view      view to slide in
     */
    @Deprecated
    public static void slideIn(final View view, final long delay, final Runnable endAction) {
        // Unlike the fade methods, a null view here throws instead of running the end action.
        view.animate().cancel();

        startSlideIn(view, delay, view.getResources().getInteger(R.integer.animation_duration), endAction);
    }

    /**
     * Slides in specified view.
     *
     * @param view     view to slide in
     * @param delay    delay time before animation starts
     * @param duration animation duration
     * @param endAction    is executed when animation is complete
     */
    @Deprecated
    private static void startSlideIn(View view, long delay, long duration, Runnable endAction) {
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        // The slide starts one full view height below the resting position. A view with height 0
        // only fades in.
        view.setTranslationY(view.getHeight());
        view.animate()
                .setStartDelay(delay)
                .alpha(1f)
                .translationY(0f)
                .setDuration(duration)
                .withEndAction(endAction)
                .start();
    }

    /**
     * Slides out specified view and animates its alpha to 0f.
     *
     * @param view view to slide out
     */
    public static void slideOut(View view, Runnable endAction) {
        slideOut(view, 0, endAction);
    }

    /**
     * Slides out specified view and animates its alpha to 0f.
     *
     * @param endAction is executed when animation is complete
     * @param view      view to slide out
     * @param delay     delay time before animation starts
     */
    public static void slideOut(final View view, final long delay, final Runnable endAction) {
        final int duration = view.getResources().getInteger(R.integer.animation_duration);

        view.animate().cancel();

        view.setAlpha(1f);
        view.setVisibility(View.VISIBLE);
        view.setTranslationY(0f);
        view.animate()
                .setStartDelay(delay)
                .alpha(0f)
                .translationY(-view.getHeight())
                .setDuration(duration)
                .withEndAction(endAction)
                .start();
    }

    /**
     * Plays list appearing animation.
     */
    public static void playLayoutAnimation(RecyclerView listView) {
        // An alpha of 1 means the list has already appeared, so the animation plays only once per
        // view until the alpha is lowered again.
        if (listView.getAlpha() == 1) {
            return;
        }

        listView.setAlpha(1f);
        listView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(listView.getContext(), R.anim
                .layout_animation_spring_from_right));
        listView.scheduleLayoutAnimation();
    }

    /**
     * Nudges a horizontal list to the left and back, hinting that more of it lies beyond the edge.
     */
    public static void animateScrollHint(RecyclerView listView) {
        final float shift = -listView.getResources().getDisplayMetrics().density * 48;
        listView.animate()
                .translationX(shift)
                .setDuration(300)
                .withEndAction(() -> listView.animate().translationX(0f).setDuration(300).start())
                .start();
    }
}
