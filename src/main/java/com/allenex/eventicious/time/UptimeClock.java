package com.allenex.eventicious.time;

import android.os.SystemClock;

/**
 * Uses SystemClock uptime to calculate time.
 */
public final class UptimeClock implements Clock {
    @Override
    public long now() {
        // Uptime stops while the device sleeps and resets on reboot, so values only suit measuring
        // intervals within one boot.
        return SystemClock.uptimeMillis();
    }
}
