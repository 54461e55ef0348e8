/*
 * Opens files bundled in the app's assets through the AssetManager taken from the given Context.
 * Each public method builds a fixed path under the asset root and passes it to openAsset. The
 * caller owns and must close every returned stream. Only loadEventProperties reads and closes its
 * own stream.
 */
package com.allenex.eventicious.services.assets;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

import okio.ByteString;

/**
 * An access to content items.
 */
public class EmbeddedAssets {

    private final AssetManager assetManager;

    public EmbeddedAssets(Context context) {
        this.assetManager = context.getAssets();
    }

    public InputStream openEventDatabase() throws IOException {
        return openAsset("embedded_event/content.sqlite");
    }

    public Properties loadEventProperties() throws IOException {
        // try-with-resources closes the asset stream even when load throws, so the IOException
        // still reaches the caller.
        try (final InputStream properties = openAsset("embedded_event/event.properties")) {
            final Properties result = new Properties();
            result.load(properties);
            return result;
        }
    }

    public InputStream openStrings(String lang) throws IOException {
        return openAsset(String.format("strings/ApplicationStrings-%s.json", lang));
    }

    public InputStream openSettings(String eventId) throws IOException {
        return openAsset(String.format(Locale.US, "embedded_event/settings/EventSettings-%s.json", eventId));
    }

    public InputStream openImage(String imageId) throws IOException {
        // The file name is the lowercase hex MD5 of the id's UTF-8 bytes, so any id maps to a
        // 32-character name.
        return openAsset(String.format(Locale.US, "embedded_event/images/%s", ByteString.encodeUtf8(imageId).md5().hex()));
    }

    public InputStream openZip(String path) throws IOException {
        return openAsset(String.format(Locale.US, "embedded_event/zip/%s", path));
    }

    private InputStream openAsset(String fileName) throws IOException {
        return assetManager.open(fileName);
    }
}
