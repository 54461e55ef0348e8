/*
 * The two visibility states that AppStatus.state emits.
 */
package com.allenex.eventicious.services.app.state;

/**
 * Whether any of the app's activities is visible.
 */
public enum AppState {
    FOREGROUND,
    BACKGROUND
}
