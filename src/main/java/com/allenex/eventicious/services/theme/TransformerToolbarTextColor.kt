/*
 * Colours a Toolbar and its whole subtree through applyTint, and installs a listener that re-runs
 * the same tint on children added later.
 */
package com.allenex.eventicious.services.theme

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import com.allenex.eventicious.services.theme.DynamicThemeManager.ViewTransformer
import com.allenex.eventicious.services.theme.DynamicThemeManager.ValueProvider

class TransformerToolbarTextColor : ViewTransformer<Int> {

  override fun transform(view: View, provider: ValueProvider<Int>) {
    // Non-Toolbar views are ignored, and the listener holds the value read here, so a new colour
    // only reaches later children after transform runs again.
    if (view is Toolbar) applyTint(view, provider.value, ToolbarHierarchyListener(provider.value))
  }

  /**
   * Passing this listener back into applyTint installs it on every ViewGroup child that gets
   * added, so views added inside those groups are tinted too.
   */
  private class ToolbarHierarchyListener(private val tintColor: Int) :
    ViewGroup.OnHierarchyChangeListener {

    override fun onChildViewAdded(parent: View, child: View) {
      applyTint(child, tintColor, this)
    }

    override fun onChildViewRemoved(parent: View, child: View) = Unit
  }
}
