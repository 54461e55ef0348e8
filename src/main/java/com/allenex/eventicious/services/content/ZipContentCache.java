/*
 * Manages per-event cached copies of zip content, keyed by the MD5 hex of the content path and
 * numbered by version. Each entry is a file named hash-version in an event-specific directory
 * under the app's files dir, with an optional hash-version-unpacked directory beside it.
 * downloadProgress picks the newest cached version, checks it (or the embedded asset) against the
 * server's Content-MD5, and downloads when needed, emitting progress floats. A mismatched cache is
 * downloaded as the next version, which cleanupOldEntries later lets replace the older ones.
 * openContent reads the entry's file, first copying it from the embedded zip if it is absent.
 */
package com.allenex.eventicious.services.content;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.allenex.eventicious.App;
import com.allenex.eventicious.HashUtilsKt;
import com.allenex.eventicious.api.MediaApi;
import com.allenex.eventicious.services.assets.EmbeddedAssets;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okio.ByteString;

public class ZipContentCache {

    public static ZipContentEntry createEntry(Context context, long eventId, String contentPath) {
        // MD5 hex has no dashes, so a name split on dashes ends with its version, while
        // hash-version-unpacked ends with "unpacked".
        String contentHash = ByteString.encodeUtf8(contentPath).md5().hex();
        int lastVersion = findLatestVersion(context, eventId, contentHash);
        return new ZipContentEntry(eventId, contentHash, lastVersion);
    }

    public static void cleanupOldEntries(Context context, ZipContentEntry entry) {
        File contentDir = ZipContentEntry.getContentDir(context, entry.eventId);
        ZipContentEntry.ensureDir(contentDir);
        // Every name that starts with the hash matches, including the unpacked directories.
        File[] files = contentDir.listFiles((file, name) -> matchesEntryName(entry, file, name));

        if (files.length > 0) {
            for (File file : files) {
                String[] parts = file.getName().split("-");
                if (parts.length > 0) {
                    int version = -1;
                    try {
                        // A directory name ending in "unpacked" fails to parse and is skipped; it
                        // is removed instead through the getUnpackedDir call for its version.
                        version = Integer.valueOf(parts[parts.length - 1]);
                    } catch (NumberFormatException ignore) {
                    }
                    // Only versions strictly below the entry's are removed. With entry version 3,
                    // for example, files hash-0 to hash-2 and their unpacked directories go, and
                    // hash-3 stays.
                    if (version >= 0 && version < entry.version) {
                        ZipContentEntry oldEntry = entry.withVersion(version);

                        org.apache.commons.io.FileUtils.deleteQuietly(oldEntry.getContentFile(context));
                        org.apache.commons.io.FileUtils.deleteQuietly(oldEntry.getUnpackedDir(context));
                    }
                }
            }
        }
    }

    private static boolean matchesEntryName(ZipContentEntry entry, File dir, String fileName) {
        return fileName.startsWith(entry.getHash());
    }

    private static int findLatestVersion(Context context, long eventId, String contentHash) {
        File contentDir = ZipContentEntry.getContentDir(context, eventId);
        ZipContentEntry.ensureDir(contentDir);
        File[] files = contentDir.listFiles((file, name) -> matchesHashPrefix(contentHash, file, name));

        // Starts at 0, so an event with no cached files yields version 0, and names that fail to
        // parse never lower it.
        int maxVersion = 0;
        if (files.length > 0) {
            for (File file : files) {
                String[] parts = file.getName().split("-");
                if (parts.length > 0) {
                    int version = -1;
                    try {
                        version = Integer.valueOf(parts[parts.length - 1]);
                    } catch (NumberFormatException ignore) {
                    }
                    if (version > maxVersion) {
                        maxVersion = version;
                    }
                }
            }
        }
        return maxVersion;
    }

    private static boolean matchesHashPrefix(String contentHash, File dir, String fileName) {
        return fileName.startsWith(contentHash);
    }

    public static InputStream openContent(Context context, ZipContentEntry entry) throws IOException {
        EmbeddedAssets assetManager = App.fromContext(context).getAppComponent().getEmbeddedAssets();

        // If the file is missing, the embedded zip named by the hash is copied into it once, and
        // later calls read the cached copy.
        File cachedFile = entry.getContentFile(context);
        if (!cachedFile.exists()) {
            try (okio.Source source = okio.Okio.source(assetManager.openZip(entry.hash))) {
                try (okio.BufferedSink sink = okio.Okio.buffer(okio.Okio.sink(cachedFile))) {
                    sink.writeAll(source);
                }
            }
        }

        return new FileInputStream(cachedFile);
    }

    /**
     * Emits download progress as floats and ends with 1.0 once the content is usable.
     */
    public static Observable<Float> downloadProgress(Context context, MediaApi mediaApi, long eventId, String contentPath) {
        ZipContentEntry entry = createEntry(context, eventId, contentPath);
        // The entry and its latest version are resolved when this method is called, not when the
        // observable is subscribed.
        return Observable.just(entry).flatMap(e -> downloadIfNeeded(context, mediaApi, contentPath, e));
    }

    private static ObservableSource<Float> downloadIfNeeded(Context context, MediaApi mediaApi, String contentPath, ZipContentEntry entry) throws IOException {
        File unzippedFile = entry.getContentFile(context);
        if (unzippedFile.exists()) {
            // If the cached file already exists, check its Content-MD5
            return mediaApi.getAssetUrls(contentPath).onErrorReturnItem(Collections.emptyMap())
                    .flatMapObservable(headers -> checkCachedFile(unzippedFile, entry, context, mediaApi, contentPath, headers));
        } else {
            // Otherwise, check the embedded zip asset
            InputStream zipInputStream;
            try {
                EmbeddedAssets assets = new EmbeddedAssets(context);
                // If this throws FileNotFoundException, the content is downloaded directly to the
                // entry's own file and download errors are passed on.
                zipInputStream = assets.openZip(entry.getHash());
            } catch (FileNotFoundException e) {
                // The zip doesn't exist, download from server
                return mediaApi.download(contentPath, unzippedFile.getAbsolutePath());
            }

            return mediaApi.getAssetUrls(contentPath).onErrorReturnItem(Collections.emptyMap())
                    .flatMapObservable(headers -> checkStream(zipInputStream, mediaApi, contentPath, unzippedFile, headers));
        }
    }

    private static ObservableSource<Float> checkCachedFile(File unzippedFile,
                                     ZipContentEntry entry, Context context,
                                     MediaApi mediaApi,
                                     String contentPath,
                                     Map<String, List<String>> headers) throws NoSuchAlgorithmException {
        // Empty headers, which is also what a failed getAssetUrls call becomes, skip verification
        // and report completion with 1.0.
        if (headers.isEmpty() || isFileValid(headers, unzippedFile)) {
            // Nothing to verify or the cached file matches the hash
        } else {
            // Cached file doesn't match the hash, download the next version
            return mediaApi.download(contentPath, entry.nextVersion().getContentFile(context).getAbsolutePath())
                    .onErrorReturnItem(1.0f);
        }
        return Observable.just(1.0f);
    }

    private static ObservableSource<Float> checkStream(InputStream zipInputStream,
                                 MediaApi mediaApi,
                                 String contentPath,
                                 File unzippedFile,
                                 Map<String, List<String>> headers) throws NoSuchAlgorithmException {
        // The hash check reads the embedded stream. When it matches, nothing is written here, and
        // openContent copies the asset later.
        if (headers.isEmpty() || isStreamValid(headers, zipInputStream)) {
            // Nothing to verify or the stream matches the hash
        } else {
            // Stream doesn't match the hash, download the content to the file
            return mediaApi.download(contentPath, unzippedFile.getAbsolutePath()).onErrorReturnItem(1.0f);
        }
        return Observable.just(1.0f);
    }

    private static boolean isStreamValid(Map<String, List<String>> headers, InputStream stream) throws NoSuchAlgorithmException {
        String assetMd5 = getContentMd5(headers);
        // Content-MD5 carries the Base64 of the raw 16-byte digest, so it is decoded before
        // comparing. An absent or empty header counts as invalid.
        return !TextUtils.isEmpty(assetMd5) && HashUtilsKt.matchesStream(stream, HashUtilsKt.md5Digest(), Base64.decode(assetMd5, Base64.DEFAULT));
    }

    private static boolean isFileValid(Map<String, List<String>> headers, File file) throws NoSuchAlgorithmException {
        String assetMd5 = getContentMd5(headers);
        return !TextUtils.isEmpty(assetMd5) && HashUtilsKt.matchesFile(file, HashUtilsKt.md5Digest(), Base64.decode(assetMd5, Base64.DEFAULT));
    }

    private static String getContentMd5(Map<String, List<String>> headers) {
        // Header names are matched case-insensitively, and only the first value of the first
        // matching header is used.
        for (Map.Entry<String, List<String>> header : headers.entrySet()) {
            if ("Content-MD5".equalsIgnoreCase(header.getKey())) {
                List<String> values = header.getValue();
                return !values.isEmpty() ? values.get(0) : null;
            }
        }
        return null;
    }

    /**
     * An immutable pointer to one cached version; withVersion and nextVersion return new entries
     * and never touch files.
     */
    public static class ZipContentEntry {
        final long eventId;
        final String hash;
        final int version;

        ZipContentEntry(long eventId, String hash, int version) {
            this.eventId = eventId;
            this.hash = hash;
            this.version = version;
        }

        public String getHash() {
            return hash;
        }

        public ZipContentEntry withVersion(int version) {
            return new ZipContentEntry(eventId, hash, version);
        }

        public ZipContentEntry nextVersion() {
            return withVersion(version + 1);
        }

        public File getContentFile(Context context) {
            File contentDir = getContentDir(context, eventId);
            ensureDir(contentDir);
            return new File(contentDir, hash + "-" + version);
        }

        public File getUnpackedDir(Context context) {
            File contentDir = getContentDir(context, eventId);
            ensureDir(contentDir);
            // Example: hash-2 gives an unpacked directory named hash-2-unpacked beside it.
            return new File(contentDir, String.format(Locale.US, "%s-unpacked", getContentFile(context).getName()));
        }

        static File getContentDir(Context context, long eventId) {
            // Example: event 42 uses event-zip-content-42 under the app's files directory.
            return new File(context.getFilesDir(),
                    String.format(Locale.US, "event-zip-content-%s", eventId));
        }

        static void ensureDir(File dir) {
            // Ensure there's no file with the same name
            if (dir.exists() && dir.isFile()) dir.delete();
            if (!dir.exists()) dir.mkdirs();
        }
    }
}
