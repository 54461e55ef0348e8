package com.allenex.eventicious.db

import io.reactivex.functions.Function

// Wraps a Kotlin function so it can be passed where RxJava expects a Function
internal class KotlinFunctionAdapter(private val function: (t: Any) -> Any?): Function<Any, Any?> {
    /**
     * Untyped on both sides, so callers must cast the result. A null from the function is passed
     * through unchanged.
     */
    override fun apply(t: Any): Any? = function(t)
}
