/*
 * Base wrapper that passes any drawable through DrawableCompat.wrap; subclasses may override it.
 */
package androidx.g.b.a.a

import android.graphics.drawable.Drawable

import androidx.core.graphics.drawable.DrawableCompat

open class a_2 {

    open fun a(drawable: Drawable): Drawable = DrawableCompat.wrap(drawable)
}
