/*
 * Adapts a Kotlin function to an RxJava Consumer, letting the presenter pass a method reference as
 * its success callback.
 */
package com.allenex.eventicious.ui.meetings.locations.local

import io.reactivex.functions.Consumer

class FunctionConsumer(private val function: (EditLocation.Location) -> Unit) : Consumer<EditLocation.Location> {
    override fun accept(t: EditLocation.Location) {
        function(t)
    }
}
