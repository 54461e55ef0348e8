/*
 * Copies a property map into an Android Bundle, picking the typed put call from each value's
 * runtime type; a null map gives null, not an empty bundle.
 */
package com.allenex.eventicious.bundle

import android.os.Bundle

object PropertyBundles {
    @JvmStatic
    fun toBundle(properties: Map<String, Any?>?): Bundle? {
        if (properties == null) {
            return null
        }

        val bundle = Bundle()
        for ((key, value) in properties) {
            // String is tested before CharSequence so strings use putString; null values and
            // unlisted types match no branch, so their keys are left out.
            when (value) {
                is Byte -> bundle.putByte(key, value)
                is Boolean -> bundle.putBoolean(key, value)
                is Char -> bundle.putChar(key, value)
                is String -> bundle.putString(key, value)
                is CharSequence -> bundle.putCharSequence(key, value)
                is Double -> bundle.putDouble(key, value)
                is Float -> bundle.putFloat(key, value)
                is Int -> bundle.putInt(key, value)
                is Long -> bundle.putLong(key, value)
                is Short -> bundle.putShort(key, value)
            }
        }

        return bundle
    }
}
