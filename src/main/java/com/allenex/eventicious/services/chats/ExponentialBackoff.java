/*
 * Tracks consecutive failures and turns them into a wait that grows geometrically from baseDelay
 * up to maxDelay, in the units of the injected clock. Callers record a failure with increase, ask
 * remainingDelay how long to wait before retrying, and call reset after a success. The counters
 * are guarded by the object's monitor, while the clock is read before the lock is taken.
 */
package com.allenex.eventicious.services.chats;

import com.allenex.eventicious.time.Clock;
import com.allenex.eventicious.time.UptimeClock;

/**
 * Implements logic of exponential back off to limit number of certain operations.
 */
final class ExponentialBackoff {

    private final Clock clock;

    private final double baseDelay;
    private final double maxDelay;
    private final double multiplier;

    private int failureCount;
    private long lastAttemptTime;

    ExponentialBackoff(double baseDelay, double maxDelay, double multiplier) {
        this(new UptimeClock(), baseDelay, maxDelay, multiplier);
    }

    private ExponentialBackoff(Clock clock, double baseDelay, double maxDelay, double multiplier) {
        this.clock = clock;
        this.baseDelay = baseDelay;
        this.maxDelay = maxDelay;
        this.multiplier = multiplier;
    }

    void increase() {
        
        long attemptTime = clock.now();

        synchronized (this) {

            final long elapsed = attemptTime - lastAttemptTime;

            // a long pause since the last attempt starts the sequence over
            if (
                failureCount == 0 ||
                elapsed >= 2 * maxDelay
            ) {
                failureCount = 1;
            }
            else if (elapsed >= currentDelay()) {
                ++failureCount;
            }

            lastAttemptTime = attemptTime;
        }
    }

    long remainingDelay() {
        long attemptTime = clock.now();

        synchronized (this) {
            // Clamped at zero, so once the delay has passed this returns 0 rather than a negative
            // value.
            return Math.max(0, lastAttemptTime + (long) currentDelay() - attemptTime);
        }
    }

    void reset() {
        synchronized (this) {
            failureCount = 0;
        }
    }

    private double currentDelay() {
        // Example with base 1000, multiplier 2, max 8000: counts 1 to 4 give 1000, 2000, 4000 and
        // 8000, and higher counts stay at 8000.
        return failureCount == 0 ? 0 : Math.min(maxDelay, baseDelay * Math.pow(multiplier, failureCount - 1));
    }
}
