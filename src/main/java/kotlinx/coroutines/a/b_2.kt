/*
 * Starts a suspending block with a receiver directly on the caller's thread, with no dispatch
 * through an interceptor. The completion's thread context is in place while the block first runs.
 * A thrown exception or an immediate result goes to the completion. The suppression allows calls
 * into coroutine-library internals.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package kotlinx.coroutines.a

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext

object b_2 {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <R, T> (suspend R.() -> T).a(
        receiver: R,
        completion: Continuation<T>
    ) {
        // Wraps the completion for the debug probes, and every later resume goes through this
        // wrapper.
        val probedCompletion = probeCoroutineCreated(completion)
        // Runs the block directly in the caller's thread with the completion's thread context applied
        val result = try {
            val context = completion.context
            val oldValue = updateThreadContext(context, null)
            try {
                startCoroutineUninterceptedOrReturn(receiver, probedCompletion)
            } finally {
                // Runs in finally, so the caller's thread context comes back even when the block
                // throws.
                restoreThreadContext(context, oldValue)
            }
        } catch (e: Throwable) {
            probedCompletion.resumeWithException(e)
            return
        }
        // A suspended block resumes the completion itself later, so it is resumed here only on a
        // direct return.
        if (result !== COROUTINE_SUSPENDED) {
            probedCompletion.resume(result as T)
        }
    }
}
