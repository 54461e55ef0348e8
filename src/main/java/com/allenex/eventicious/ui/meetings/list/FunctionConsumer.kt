/*
 * Lets a Kotlin function be passed where RxJava expects a Consumer.
 */
package com.allenex.eventicious.ui.meetings.list

import io.reactivex.functions.Consumer

internal class FunctionConsumer<T>(private val action: (T) -> Unit) : Consumer<T> {

    override fun accept(t: T) = action(t)
}
