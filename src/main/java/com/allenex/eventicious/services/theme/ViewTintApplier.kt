/*
 * Walks a view tree depth-first, setting the title colour and navigation icon tint on Toolbars and
 * the tint on MenuItemViews, and installs the given hierarchy listener on every ViewGroup it
 * visits.
 */
package com.allenex.eventicious.services.theme

import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import com.allenex.eventicious.ui.common.menu.MenuItemView
import com.allenex.eventicious.ui.common.widget.compat.ToolbarCompat

private fun applyTintRecursive(
  view: View,
  color: Int,
  listener: ViewGroup.OnHierarchyChangeListener
) {
  if (view is Toolbar) {
    view.setTitleTextColor(color)
    ToolbarCompat.tintNavigationIcon(view, color)
  } else if (view is MenuItemView) {
    view.setTint(ColorStateList.valueOf(color))
  }
  // A Toolbar is a ViewGroup, so its children are walked after its own title and icon are tinted.
  if (view is ViewGroup) {
    val childCount = view.childCount
    for (i in 0 until childCount) {
      val child = view.getChildAt(i)
      applyTintRecursive(child, color, listener)
    }
    // This replaces any listener already on the group, and children present now are covered by the
    // loop above rather than by the listener.
    view.setOnHierarchyChangeListener(listener)
  }
}

/**
 * Public entry point; the listener passed in should re-run this call on added children, as
 * ToolbarHierarchyListener does.
 */
fun applyTint(view: View, color: Int, listener: ViewGroup.OnHierarchyChangeListener) {
  applyTintRecursive(view, color, listener)
}
