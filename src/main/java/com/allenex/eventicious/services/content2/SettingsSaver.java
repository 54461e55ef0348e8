/*
 * Saves the settings of a loaded bundle as a Completable. The save is set up once in the
 * constructor, and each subscription is handed to it.
 */
package com.allenex.eventicious.services.content2;

import com.allenex.eventicious.services.content.CurrentEventApi.EventSettingsStore;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;

/**
 * Stores the settings of a bundle under its event and content locale.
 */
final class SettingsSaver extends Completable {

    private final Completable source;

    private SettingsSaver(final EventSettingsStore store, final ContentBundle bundle) {
        // Keyed by the event id and the content language from LoadedSettings, not by the request's
        // token locale.
        source = store.saveSettings(bundle.eventData.key.event.id, bundle.eventData.key.language,
                bundle.eventData.settings);
    }

    static SettingsSaver create(final EventSettingsStore store, final ContentBundle bundle) {
        return new SettingsSaver(store, bundle);
    }

    @Override
    protected void subscribeActual(final CompletableObserver observer) {
        source.subscribe(observer);
    }
}
