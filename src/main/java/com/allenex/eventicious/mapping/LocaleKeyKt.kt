@file:JvmName("LocaleKeyKt")

package com.allenex.eventicious.mapping

// Key unique per event, content locale and server id
fun makeLocaleKey(serviceId: Long, eventId: Long, locale: String) = "$eventId$locale$serviceId"
