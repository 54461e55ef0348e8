/*
 * Helpers for coloring drawables. The two arrays pair a selected or checked state with an empty
 * state that matches any state. setDrawableColor sets one color on whichever supported drawable
 * type it receives.
 */
@file:JvmName("DrawableColors")

package com.allenex.eventicious.ui.common.drawable

import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.os.Build

val selectedStates = arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf())

val checkedStates = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf())

fun Drawable?.setDrawableColor(color: Int) {
    when {
        this is ShapeDrawable -> paint.color = color
        this is GradientDrawable -> setColor(color)
        this is ColorDrawable -> setColor(color)
        // RippleDrawable is a LayerDrawable, so it has to be checked first
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && this is RippleDrawable ->
            setColor(ColorStateList.valueOf(color))
        // Each layer is colored through this same function, so nested layer lists are covered too;
        // null or unsupported drawables match no branch and stay unchanged.
        this is LayerDrawable -> repeat(numberOfLayers) {
            getDrawable(it).setDrawableColor(color)
        }
    }
}
