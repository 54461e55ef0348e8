// Stand-in for Google Analytics v4 (com.google.android.gms.analytics): keeps hits in memory, sends nothing.
package com.google.android.gms.analytics;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * The app-wide analytics instance: creates trackers and holds the hits they send until
 * dispatchLocalHits, which drops them (nothing leaves the device).
 */
public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final List<Tracker> trackers = new ArrayList<>();
    private int localDispatchPeriod = 1800;
    /**
     * Stored but never read; in the library a dry run stops hits from being sent, which never
     * happens here anyway.
     */
    private boolean dryRun;

    private GoogleAnalytics() {
    }

    @NonNull
    public static synchronized GoogleAnalytics getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** Seconds between automatic dispatches; kept only, as this stand-in dispatches on request. */
    public void setLocalDispatchPeriod(int seconds) {
        localDispatchPeriod = seconds;
    }

    public void setDryRun(boolean dryRun) {
        this.dryRun = dryRun;
    }

    @NonNull
    public synchronized Tracker newTracker(@NonNull String trackingId) {
        final Tracker tracker = new Tracker(trackingId);
        trackers.add(tracker);
        return tracker;
    }

    /**
     * Empties the pending hits of every tracker; they are not sent anywhere.
     */
    public synchronized void dispatchLocalHits() {
        for (Tracker tracker : trackers) {
            tracker.takePendingHits();
        }
    }
}
