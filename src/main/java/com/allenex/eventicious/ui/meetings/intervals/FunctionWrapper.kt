/*
 * Adapts a Kotlin lambda to RxJava's Function interface by plain delegation.
 */
package com.allenex.eventicious.ui.meetings.intervals

import io.reactivex.functions.Function

private class FunctionWrapper<T : Any, R : Any>(private val function: (T) -> R) : Function<T, R> {

    override fun apply(t: T) = function.invoke(t)
}
