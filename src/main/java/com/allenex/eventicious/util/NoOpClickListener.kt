package com.allenex.eventicious.util

import android.content.DialogInterface

/**
 * The shared dialog click listener that does nothing, for Kotlin callers.
 */
val noOpClickListener: DialogInterface.OnClickListener
    get() = NoOpListeners.getNoOpClickListener()
