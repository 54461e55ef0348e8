/*
 * Shows an incoming stack's top view and animates the switch from one view stack to another.
 */
package com.allenex.eventicious.ui.common.transition;

import android.view.View;

import io.reactivex.Completable;

import java.util.Stack;

public interface ViewTransition {

  void revealTop(final Stack<View> from, final Stack<View> to);

  Completable animate(final Stack<View> from, final Stack<View> to);

}
