package com.allenex.eventicious.config;

/**
 * Entries are event IDs compared as exact strings.
 */
public final class TestGroups {
    /**
     * List of event IDs that belong to the test group.
     */
    public static final String[] devIds = {"android-dev-ru.sampleevent"};
}
