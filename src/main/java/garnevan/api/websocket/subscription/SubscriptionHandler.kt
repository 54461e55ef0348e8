/*
 * Each subclass supplies parse. handle runs parse on incoming args and pushes any non-null result
 * into one subject, which observe exposes to every observer.
 */
package garnevan.api.websocket.subscription

import com.google.gson.JsonArray
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Turns the args of the "changed" messages of one subscription into values for its observers.
 * The stream never ends, so observers stay across reconnections.
 */
abstract class SubscriptionHandler<T : Any> {

    /**
     * Serialized, so handle may be called from several threads. A PublishSubject replays nothing,
     * so an observer sees only updates pushed after it subscribes.
     */
    private val updates = PublishSubject.create<T>().toSerialized()

    fun observe(): Observable<T> = updates

    fun handle(args: JsonArray) {
        // An exception thrown by parse is treated like unreadable args and yields null, so it
        // never reaches the subject.
        val update = try {
            parse(args)
        } catch (exception: Exception) {
            null
        }
        update?.let { updates.onNext(it) }
    }

    /**
     * Returns null for args it cannot read; those are dropped.
     */
    protected abstract fun parse(args: JsonArray): T?
}
