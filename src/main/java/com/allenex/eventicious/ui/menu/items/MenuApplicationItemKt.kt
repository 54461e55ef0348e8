package com.allenex.eventicious.ui.menu.items

import com.minyushov.adapter.g

/**
 * The type check happens before reading type, so any other g returns false.
 */
fun g.isProfile() = this is MenuApplicationItem && type == MenuApplicationItem.Type.PROFILE

fun g.isExit() = this is MenuApplicationItem && type == MenuApplicationItem.Type.EXIT
