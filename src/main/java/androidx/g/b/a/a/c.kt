/*
 * Returns drawables that already implement TintAwareDrawable unchanged and wraps every other
 * drawable with DrawableCompat.wrap.
 */
package androidx.g.b.a.a

import android.graphics.drawable.Drawable

import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.graphics.drawable.TintAwareDrawable

class c : a_2() {

    override fun a(drawable: Drawable): Drawable = when (drawable) {

        is TintAwareDrawable -> drawable
        else -> DrawableCompat.wrap(drawable)
    }
}
