/*
 * Type tests on any ModularItem: true only for a MenuApplicationItem with the matching type.
 */
package com.allenex.eventicious.ui.menu.items

import com.minyushov.adapter.ModularItem

fun ModularItem.isProfile() = this is MenuApplicationItem && type == MenuApplicationItem.Type.PROFILE

fun ModularItem.isExit() = this is MenuApplicationItem && type == MenuApplicationItem.Type.EXIT
