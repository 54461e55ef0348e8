/*
 * Kotlin extension functions that set each of a ProgressBar's tint lists and tint modes by
 * assigning the bar's matching property, which calls the bar's own setter. Each call stands alone
 * and nothing is stored here. A null argument is passed to the bar as it is.
 */
package androidx.progress.tint

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.widget.ProgressBar

/*
 * The bar's own tint setters, so that a bar which overrides them decides what happens.
 */
fun ProgressBar.setIndeterminateTintListCompat(tint: ColorStateList?) { indeterminateTintList = tint }

fun ProgressBar.setIndeterminateTintModeCompat(mode: PorterDuff.Mode?) { indeterminateTintMode = mode }

fun ProgressBar.setProgressTintListCompat(tint: ColorStateList?) { progressTintList = tint }

fun ProgressBar.setProgressTintModeCompat(mode: PorterDuff.Mode?) { progressTintMode = mode }

fun ProgressBar.setProgressBackgroundTintListCompat(tint: ColorStateList?) { progressBackgroundTintList = tint }

fun ProgressBar.setProgressBackgroundTintModeCompat(mode: PorterDuff.Mode?) { progressBackgroundTintMode = mode }

fun ProgressBar.setSecondaryProgressTintListCompat(tint: ColorStateList?) { secondaryProgressTintList = tint }

fun ProgressBar.setSecondaryProgressTintModeCompat(mode: PorterDuff.Mode?) { secondaryProgressTintMode = mode }
