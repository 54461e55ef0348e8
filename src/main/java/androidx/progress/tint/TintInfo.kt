/*
 * Holds one tint list and one tint mode, with flags that record whether each was set explicitly.
 */
package androidx.progress.tint

import android.content.res.ColorStateList
import android.graphics.PorterDuff

data class TintInfo(
    var tintList: ColorStateList? = null,
    var tintMode: PorterDuff.Mode? = null,
    var hasTintMode: Boolean = false,
    var hasTintList: Boolean = false
)
