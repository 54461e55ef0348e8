/*
 * Turns activity lifecycle callbacks into a foreground or background state. Each started activity
 * raises a counter and marks the app foreground. The app turns background only when the last
 * started activity stops outside a configuration change. The synchronized setter updates the
 * volatile flag that isActive and isInBackground read, and it pushes each real change to the relay
 * behind getState.
 */
package com.allenex.eventicious.services.app.state;

import android.app.Activity;
import android.app.Application;

import com.jakewharton.rxrelay2.BehaviorRelay;
import com.jakewharton.rxrelay2.Relay;
import com.allenex.eventicious.lifecycle.ActivityLifecycleAdapter;
import com.allenex.eventicious.logging.Logger2;
import com.allenex.eventicious.services.app.BadgeService;

import io.reactivex.Observable;

/**
 * Tracks the app state using {@code Application.ActivityLifecycleCallbacks}.
 */
public final class AppStateTracker implements BadgeService.AppStatus {
    /**
     * Empty until the first change; after that each new subscriber gets the latest state at once.
     */
    private final Relay<AppState> stateRelay = BehaviorRelay.create();

    private int activeActivityCount;
    /**
     * Starts false, so isInBackground reports true until the first activity starts.
     */
    private volatile boolean foreground;

    public AppStateTracker(Application application) {
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            @Override
            public void onActivityStarted(Activity activity) {
                activeActivityCount++;
                setForeground(true);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                activeActivityCount--;
                // During rotation the count briefly reaches zero, but isChangingConfigurations
                // keeps the app foreground; the recreated activity's start then finds no change to
                // emit.
                if (activeActivityCount == 0 && !activity.isChangingConfigurations()) {
                    setForeground(false);
                }
            }
        });
    }

    @Override
    public Observable<AppState> getState() {
        return stateRelay;
    }

    @Override
    public boolean isActive() {
        return foreground;
    }

    @Override
    public boolean isInBackground() {
        return !foreground;
    }

    private synchronized void setForeground(boolean value) {
        if (foreground != value) {
            foreground = value;
            Logger2.debug("AppState", "Application state changed to " + (value ? AppState.FOREGROUND : AppState.BACKGROUND));
            stateRelay.accept(value ? AppState.FOREGROUND : AppState.BACKGROUND);
        }
    }
}
