/*
 * Chooses one wrapper once, by SDK level, and sends every wrap call through it.
 */
package androidx.g.b.a.a

import android.graphics.drawable.Drawable
import android.os.Build

object b_2 {

    private val a: a_2 =
        when {

            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> a_2()

            // Only API 21 and 22 reach this branch, so they get c.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> c()

            else -> a_2()
        }

    @JvmStatic
    fun a(drawable: Drawable): Drawable = a.a(drawable)
}
