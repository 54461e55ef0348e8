/*
 * Reads and writes one event's EventSettings as JSON with Gson, in the file DatabaseLocation gives
 * for the event id and code. Both operations are deferred until subscription and run on the same
 * LockingScheduler, which wraps the io scheduler.
 */
package com.allenex.eventicious.services.content;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.allenex.eventicious.api.content.entities.EventSettings;
import com.allenex.eventicious.services.DatabaseLocation;
import com.allenex.eventicious.services.content.CurrentEventApi.EventSettingsStore;
import com.allenex.rxutil.LockingScheduler;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

final class EventSettingsRepository implements EventSettingsStore {

    /**
     * One instance per repository, shared by loadSettings and saveSettings.
     */
    private final Scheduler scheduler = new LockingScheduler(Schedulers.io());

    private final DatabaseLocation fileStore;

    EventSettingsRepository(final DatabaseLocation fileStore) {
        this.fileStore = fileStore;
    }

    @Override
    public Single<EventSettings> loadSettings(
            final long eventId,
            final String code) {
        // The file is read only when the Single is subscribed, and an IOException from opening or
        // reading it becomes the Single's error.
        return Single
                .fromCallable(() -> readSettings(eventId, code))
                .subscribeOn(scheduler);
    }

    private EventSettings readSettings(final long eventId, final String code) throws IOException {
        final File file = fileStore.getSettingsFile(eventId, code);
        // try-with-resources closes the reader even when Gson throws while parsing.
        try (JsonReader reader = new JsonReader(new FileReader(file))) {
            return new Gson().fromJson(reader, EventSettings.class);
        }
    }

    @Override
    public Completable saveSettings(
            final long eventId,
            final String code,
            final EventSettings settings) {
        return Completable
                .fromAction(() -> writeSettings(eventId, code, settings))
                .subscribeOn(scheduler);
    }

    private void writeSettings(
            final long eventId,
            final String code,
            final EventSettings settings) throws IOException {
        final File file = fileStore.getSettingsFile(eventId, code);
        // FileWriter truncates an existing file, so the file holds only the settings from the
        // latest save.
        try (Writer writer = new FileWriter(file)) {
            new Gson().toJson(settings, writer);
        }
    }
}
