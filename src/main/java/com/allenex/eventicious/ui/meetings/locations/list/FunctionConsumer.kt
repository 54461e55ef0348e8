/*
 * Adapts a Kotlin function to RxJava's Consumer so method references can be subscribed.
 */
package com.allenex.eventicious.ui.meetings.locations.list

import io.reactivex.functions.Consumer

internal class FunctionConsumer<T>(private val action: (T) -> Unit) : Consumer<T> {
    override fun accept(t: T) = action.invoke(t)
}
