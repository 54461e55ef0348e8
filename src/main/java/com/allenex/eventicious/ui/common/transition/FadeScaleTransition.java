/*
 * Cross-fades between the top views of two view stacks. revealTop makes the incoming top visible.
 * animate first waits on ViewSizedCompletable for that view, then runs one AnimatorSet that fades
 * the outgoing top out and returns the incoming top's alpha, scale and translation to identity
 * values over a shared duration taken from resources.
 */
package com.allenex.eventicious.ui.common.transition;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import com.allenex.eventicious.animation.AnimatorCompletable;
import com.allenex.eventicious.ui.common.util.ViewSizedCompletable;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.Stack;

import ru.ptfrussia.R;

final class FadeScaleTransition implements ViewTransition {

  private final int animationDuration;

  FadeScaleTransition(final Context context) {
    // Read once per instance; setDuration treats the value as milliseconds.
    animationDuration = context.getResources().getInteger(R.integer.animation_duration);
  }

  @Override
  public void revealTop(final Stack<View> from, final Stack<View> to) {
    // peek throws EmptyStackException if to is empty, so callers must pass a non-empty stack.
    to.peek().setVisibility(View.VISIBLE);
  }

  @Override
  public Completable animate(final Stack<View> from, final Stack<View> to) {
    // startWith subscribes the sizing completable first, so the AnimatorSet is only created and
    // filled once that completes.
    return Single.fromCallable(AnimatorSet::new)
        .doOnSuccess((animatorSet) -> buildAnimators(from, to, animatorSet))
        .flatMapCompletable(AnimatorCompletable::new)
        .startWith(ViewSizedCompletable.whenSized(to.peek()));
  }

  // Fades the outgoing view out and restores the incoming view to its default state.
  private void buildAnimators(
      final Stack<View> from,
      final Stack<View> to,
      final AnimatorSet target
  ) {
    target.playTogether(
        ObjectAnimator.ofFloat(from.peek(), View.ALPHA, 0).setDuration(animationDuration),
        ObjectAnimator.ofFloat(to.peek(), View.ALPHA, 1).setDuration(animationDuration),
        ObjectAnimator.ofFloat(to.peek(), View.SCALE_X, 1).setDuration(animationDuration),
        ObjectAnimator.ofFloat(to.peek(), View.SCALE_Y, 1).setDuration(animationDuration),
        ObjectAnimator.ofFloat(to.peek(), View.TRANSLATION_X, 0).setDuration(animationDuration),
        ObjectAnimator.ofFloat(to.peek(), View.TRANSLATION_Y, 0).setDuration(animationDuration)
    );
  }
}
