package com.allenex.eventicious.ui.common.transition;

import flow.y;

public interface TransitionProvider {

    ViewTransition createAnimation(final y traversal);
}
