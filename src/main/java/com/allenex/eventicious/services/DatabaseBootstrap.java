/*
 * Copies an event's bundled database and per-language settings files out of the app's embedded
 * assets into their target locations, and records the bundled event id in preferences. It does
 * this only when AppConfig.applicationType is BRANDED. A target file that already exists is left
 * untouched. A failed copy deletes its partial file and is logged rather than thrown to the
 * caller.
 */
package com.allenex.eventicious.services;

import com.allenex.eventicious.config.AppConfig;
import com.allenex.eventicious.config.ApplicationType;
import com.allenex.eventicious.config.SupportedLocales;
import com.allenex.eventicious.logging.Logger2;
import com.allenex.eventicious.services.assets.EmbeddedAssets;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public final class DatabaseBootstrap {

  private final DatabaseLocation location;
  private final EmbeddedAssets assets;
  private final Preferences preferences;

  public DatabaseBootstrap(DatabaseLocation location, EmbeddedAssets assets,
                           Preferences preferences) {
    this.location = location;
    this.assets = assets;
    this.preferences = preferences;
  }

  /**
   * The database is copied before the settings. Each step catches its own IOException, so a failed
   * database copy still lets the settings be copied.
   */
  public void copyBundledData() {
    if (AppConfig.applicationType == ApplicationType.BRANDED) {
      copyDatabase();
      copyEventSettings();
    }
  }

  private void copyDatabase() {
    try {
      File databaseFile = location.getDatabaseFile();

      // An existing file is never overwritten, so bundled data is only written while the target is
      // absent.
      if (databaseFile.exists()) {
        return;
      }

      try (Source source  = Okio.source(assets.openEventDatabase());
           BufferedSink sink = Okio.buffer(Okio.sink(databaseFile))) {

        sink.writeAll(source);
      }
      catch (IOException e) {
        // Deleting the partial file stops the exists check above from treating a truncated copy as
        // complete on the next call. The rethrow sends the error to the outer catch, which logs
        // it.
        databaseFile.delete();
        throw e;
      }
    }
    catch (IOException e) {
      Logger2.warn("Bootstrap", "Unable to copy database", e);
    }
  }

  private void copyEventSettings() {
    try {
      long eventId = Long.valueOf(assets.loadEventProperties().getProperty("eventId"));

      // The event id is stored before any settings file is copied, so it is kept even if a copy
      // below fails.
      preferences.putLong("current_event", eventId);

      for (String language : SupportedLocales.locales) {
        File settingsFile = location.getSettingsFile(eventId, language);

        if (settingsFile.exists()) {
          continue;
        }

        try (Source source  = Okio.source(assets.openSettings(language));
             BufferedSink sink = Okio.buffer(Okio.sink(settingsFile))) {

          sink.writeAll(source);
        }
        catch (IOException e) {
          settingsFile.delete();
          // Rethrowing aborts the remaining languages. Files already copied stay in place, and the
          // skipped ones are copied on a later call because their files are still absent.
          throw e;
        }
      }
    }
    catch (IOException e) {
      Logger2.warn("Bootstrap", "Unable to copy event settings", e);
    }
  }
}
