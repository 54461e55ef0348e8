package kotlinx.coroutines.a

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.resumeCancellable

object a_2 {
    /**
     * Starts given block inside an interceptable context. If starting fails,
     * [completion] is resumed with the exception.
     */
    @JvmStatic
    fun <R, T> (suspend R.() -> T).a(receiver: R, completion: Continuation<T>): Unit =
        try {
            // Resumption is intercepted, so the block first runs on the context's dispatcher
            // rather than in the caller's frame, and it can be cancelled before it starts.
            createCoroutineUnintercepted(receiver, completion).intercepted().resumeCancellable(Unit)
        } catch (e: Throwable) {
            // Any failure while creating or dispatching goes to completion, so the caller sees it
            // as the coroutine's result instead of a thrown exception.
            completion.resumeWithException(e)
        }
}
