/*
 * Holds a title and a text set once through the constructor; neither is checked, so either may be
 * null.
 */
package com.allenex.eventicious.ui.profile.summary;

/**
 * The contacts the notifications reach: the profile's phone as the title and its e-mail as the
 * text of the notification settings.
 */
public final class ProfileSummary {

    private final String title;
    private final String text;

    public ProfileSummary(final String title, final String text) {
        this.title = title;
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
