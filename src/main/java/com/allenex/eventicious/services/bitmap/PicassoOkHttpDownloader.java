/*
 * Picasso downloader backed by an OkHttpClient with a disk cache in the app cache directory. Every
 * request sent through load or newCall first gets a cache policy that accepts stored responses up
 * to 30 days old, or up to 365 days stale, and is then logged. load goes through Picasso's
 * OkHttp3Downloader, while newCall returns a raw OkHttp Call on the same client and cache.
 */
package com.allenex.eventicious.services.bitmap;

import android.content.Context;
import android.os.StatFs;

import com.allenex.eventicious.logging.Logger2;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.OkHttp3Downloader;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class PicassoOkHttpDownloader implements Downloader {

    private final OkHttpClient client;

    private final OkHttp3Downloader downloader;

    public PicassoOkHttpDownloader(Context context) {
        File cache = createCacheDir(context);

        client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .cache(new Cache(cache, calculateCacheSize(cache)))
                .build();

        downloader = new OkHttp3Downloader(client);
    }

    @Override
    public Response load(Request request) throws IOException {
        Request finalRequest = withCacheControl(request);
        Logger2.debug("Picasso", "Fetching image %s", finalRequest.url());
        return downloader.load(finalRequest);
    }

    @Override
    public void shutdown() {
        downloader.shutdown();
    }

    public Call newCall(Request request) {
        Request finalRequest = withCacheControl(request);
        Logger2.debug("Picasso", "Fetching image %s", finalRequest.url());
        return client.newCall(finalRequest);
    }

    /**
     * Replaces any Cache-Control the request already had. max-stale lets OkHttp serve a stored
     * response up to a year past its expiry instead of going to the network.
     */
    private Request withCacheControl(Request request) {
        return request.newBuilder()
                .cacheControl(new CacheControl.Builder()
                        .maxAge(30, TimeUnit.DAYS)
                        .maxStale(365, TimeUnit.DAYS)
                        .build())
                .build();
    }

    private static File createCacheDir(Context context) {
        File cache = new File(context.getApplicationContext().getCacheDir(), "picasso-cache");
        if (!cache.exists()) {
            //noinspection ResultOfMethodCallIgnored
            cache.mkdirs();
        }
        return cache;
    }

    /**
     * Sizes the disk cache at 2% of the total space on the cache directory's volume, clamped to
     * 10–200 MiB. Example: a 64 GiB volume gives about 1.28 GiB, which is capped to 200 MiB; a 256
     * MiB volume gives about 5 MiB, which is raised to 10 MiB.
     */
    private static long calculateCacheSize(File directory) {
        long size = 10 * 1024 * 1024; // 10 MiB
        try {
            StatFs statFs = new StatFs(directory.getAbsolutePath());
            // Block count times block size is the volume's total capacity, not its free space.
            long available = ((long) statFs.getBlockCountLong() * statFs.getBlockSizeLong());
            // Target 2% of the total space.
            size = available / 50;
        } catch (IllegalArgumentException ignored) {
            // Bail out and use the minimum size of 10 MiB.
        }
        // Bound inside min/max size for disk cache.
        return Math.max(Math.min(size, 200 * 1024 * 1024), 10 * 1024 * 1024);
    }
}
