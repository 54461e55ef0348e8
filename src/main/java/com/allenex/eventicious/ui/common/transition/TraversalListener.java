/*
 * Lets listeners bracket each Flow traversal with a start callback and an end callback, each
 * receiving the traversal.
 */
package com.allenex.eventicious.ui.common.transition;

import flow.Traversal;

/**
 * Start is called before any checks are made, and end is called after the flow callback, for
 * every traversal including skipped ones.
 */
public interface TraversalListener {

    void onTraversalStart(final Traversal traversal);

    void onTraversalEnd(final Traversal traversal);
}
