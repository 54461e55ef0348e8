/*
 * Animation for leaving the menu. The menu view shrinks to nothing, moves by an offset set from
 * the theme size and fades out. Meanwhile the top destination view slides up from below the screen
 * and fades in. Every animator runs for R.integer.animation_duration. revealTop first makes the
 * destination top fully transparent and one screen height down. animate waits for that view to be
 * sized, then plays all seven animators together through AnimatorCompletable.
 */
package com.allenex.eventicious.ui.common.transition;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.View;

import com.allenex.eventicious.animation.AnimatorCompletable;
import com.allenex.eventicious.ui.common.util.ThemeAttributes;
import com.allenex.eventicious.ui.common.util.ViewSizedCompletable;
import com.allenex.eventicious.utils.DeviceUtils;

import io.reactivex.Single;

import java.util.Stack;

import ru.ptfrussia.R;

final class ZoomTransition implements ViewTransition {

    private final Point screenSize;

    private final PointF zoomOffset;

    private final int duration;

    ZoomTransition(final Context context) {
        final int themeSize = ThemeAttributes.getThemeSize(context);

        this.screenSize = DeviceUtils.getScreenSize(context);
        // zoomOffset is half the difference between the theme size and the screen size on each
        // axis. With a theme size of 200 and a 1080 by 1920 screen, it is (-440, -860).
        this.zoomOffset = new PointF((themeSize - this.screenSize.x) / 2f,
                (themeSize - this.screenSize.y) / 2f);

        this.duration = context.getResources().getInteger(R.integer.animation_duration);
    }

    @Override
    public void revealTop(final Stack<View> origin, final Stack<View> destination) {
        if (origin.size() > 0) {
            origin.peek().setAlpha(1);
        }

        if (destination.size() > 0) {
            destination.peek().setAlpha(0);
            // Shifting by the full screen height puts the view just below the visible area before
            // it animates back to translation 0.
            destination.peek().setTranslationY(screenSize.y);
        }
    }

    @Override
    public io.reactivex.Completable animate(final Stack<View> origin,
                                    final Stack<View> destination) {
        // destination.peek is evaluated when animate is called, so the destination must not be
        // empty. The AnimatorSet is created in fromCallable, deferring it to subscription, and
        // startWith runs the size wait before the set is built.
        return Single.fromCallable(AnimatorSet::new)
                .doOnSuccess((final AnimatorSet set) -> addAnimators(origin, destination, set))
                .flatMapCompletable(AnimatorCompletable::new)
                .startWith(ViewSizedCompletable.whenSized(destination.peek()));
    }

    private void addAnimators(final Stack<View> origin,
                              final Stack<View> destination,
                              final AnimatorSet set) {
        // Translation and alpha use single-value ofFloat, so they start from the view's current
        // values; scale runs explicitly from 1 to 0.
        set.playTogether(
                ObjectAnimator
                        .ofFloat(origin.peek(), View.SCALE_X, 1f, 0f)
                        .setDuration(duration),
                ObjectAnimator
                        .ofFloat(origin.peek(), View.SCALE_Y, 1f, 0f)
                        .setDuration(duration),
                ObjectAnimator
                        .ofFloat(origin.peek(), View.TRANSLATION_X, zoomOffset.x)
                        .setDuration(duration),
                ObjectAnimator
                        .ofFloat(origin.peek(), View.TRANSLATION_Y, zoomOffset.y)
                        .setDuration(duration),
                ObjectAnimator
                        .ofFloat(origin.peek(), View.ALPHA, 0f)
                        .setDuration(duration),

                ObjectAnimator
                        .ofFloat(destination.peek(), View.ALPHA, 1f)
                        .setDuration(duration),
                ObjectAnimator
                        .ofFloat(destination.peek(), View.TRANSLATION_Y, 0f)
                        .setDuration(duration)
        );
    }
}
