/*
 * Persists EventStrings as JSON, one file per event id and tag. Writes are exposed as a
 * Completable and reads as a Single, and both do the file work only when subscribed. A static lock
 * serializes reads and writes across all instances, so a load cannot interleave with a save made
 * through any store.
 */
package com.allenex.eventicious.services.content;

import com.google.gson.Gson;
import com.allenex.eventicious.api.content.entities.EventStrings;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Locale;

public final class EventStringsStore {

    private static final Object lock = new Object();
    private static final Gson gson = new Gson();

    private final File directory;

    public EventStringsStore(File directory) {
        this.directory = directory;
    }

    public Completable saveAsync(final long eventId, final String tag, final EventStrings eventStrings) {
        return Completable.fromAction(() -> save(eventId, tag, eventStrings));
    }

    private void save(long eventId, String tag, EventStrings eventStrings) throws IOException {
        synchronized (lock) {
            // FileWriter truncates any earlier file for the same event and tag.
            try (Writer writer = new FileWriter(fileFor(eventId, tag))) {
                writer.write(gson.toJson(eventStrings));
            }
        }
    }

    public Single<EventStrings> loadAsync(final long eventId, final String tag) {
        return Single.fromCallable(() -> load(eventId, tag));
    }

    private EventStrings load(long eventId, String tag) throws IOException {
        synchronized (lock) {
            // With no saved file this throws FileNotFoundException, which the Single delivers as
            // an error.
            try (Reader reader = new FileReader(fileFor(eventId, tag))) {
                return gson.fromJson(reader, EventStrings.class);
            }
        }
    }

    private File fileFor(long eventId, String tag) {
        // Example: event 42 with tag "ru" maps to EventStrings-42-ru.
        return new File(directory, String.format(Locale.US, "EventStrings-%d-%s", eventId, tag));
    }
}
