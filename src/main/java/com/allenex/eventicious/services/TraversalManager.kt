/*
 * Records the last traversal to finish; start events are ignored, so traversal stays null until
 * the first one ends.
 */
package com.allenex.eventicious.services

import com.allenex.eventicious.ui.common.transition.TraversalListener
import flow.Traversal

class TraversalManager : TraversalListener {
    var traversal : Traversal? = null
        private set

    override fun onTraversalStart(traversal: Traversal) {}

    override fun onTraversalEnd(traversal: Traversal) {
        this.traversal = traversal
    }
}
