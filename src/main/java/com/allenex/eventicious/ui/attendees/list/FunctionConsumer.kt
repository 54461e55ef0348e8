package com.allenex.eventicious.ui.attendees.list

import io.reactivex.functions.Consumer

/**
 * A consumer with a function call.
 */
internal class FunctionConsumer<T>(private val function: (T) -> Unit): Consumer<T> {

    /**
     * This wraps a Kotlin function reference so that it can be passed where RxJava expects a
     * Consumer.
     */
    override fun accept(t: T) {
        function.invoke(t)
    }
}
