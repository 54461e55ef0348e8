// Stand-in for Google Analytics v4 (com.google.android.gms.analytics): keeps hits in memory, sends nothing.
package com.google.android.gms.analytics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends hits for one tracking id: each hit gets the tracker's screen name and waits in memory for
 * the next dispatch.
 */
public class Tracker {

    private final String trackingId;
    @Nullable
    private String screenName;
    private final List<Map<String, String>> pendingHits = new ArrayList<>();

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    /** The screen name sent with every later hit. */
    public void setScreenName(@Nullable String screenName) {
        this.screenName = screenName;
    }

    public synchronized void send(@NonNull Map<String, String> params) {
        final Map<String, String> hit = new HashMap<>(params);
        hit.put("&tid", trackingId);
        if (screenName != null) {
            hit.put("&cd", screenName);
        }
        pendingHits.add(hit);
    }

    synchronized List<Map<String, String>> takePendingHits() {
        final List<Map<String, String>> hits = new ArrayList<>(pendingHits);
        pendingHits.clear();
        return hits;
    }
}
