/*
 * Resolves a Theme to a colour from the context's resources: DARK gives the dark colour and every
 * other value gives white, while the inverted form swaps the two.
 */
package com.allenex.eventicious.services.theme

import android.content.Context
import androidx.core.content.ContextCompat
import com.allenex.eventicious.api.common.entities.Theme
import ru.ptfrussia.R

fun Theme.getThemeColor(context: Context): Int {

  return ContextCompat.getColor(
    context, when (this) {
      Theme.DARK -> R.color.dark
      else -> R.color.white
    }
  )
}

fun Theme.getInvertedThemeColor(context: Context): Int {

  return ContextCompat.getColor(
    context, when (this) {
      Theme.DARK -> R.color.white
      else -> R.color.dark
    }
  )
}

/**
 * The colour that tints content drawn over a theme's background: the theme's own colour.
 */
object ThemeColors2 {

  @JvmStatic
  fun getTintColor(theme: Theme, context: Context): Int = theme.getThemeColor(context)
}
