package com.allenex.eventicious.ui.meetings.details

import io.reactivex.functions.Consumer

/**
 * Adapts a Kotlin function to an Rx consumer, ignoring the function's result.
 */
internal class FunctionConsumer<T, R>(private val function: (T) -> R) : Consumer<T> {

    /**
     * Any value the function returns is discarded.
     */
    override fun accept(value: T) {

        function(value)
    }
}
