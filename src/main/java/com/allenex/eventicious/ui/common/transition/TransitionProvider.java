/*
 * Lets a screen key supply its own animation for a traversal; the controller uses it ahead of its
 * defaults.
 */
package com.allenex.eventicious.ui.common.transition;

import flow.Traversal;

public interface TransitionProvider {

    ViewTransition createAnimation(final Traversal traversal);
}
