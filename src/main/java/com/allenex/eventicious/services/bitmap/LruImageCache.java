/*
 * Wraps a Picasso memory cache and adds a small side LRU for bitmaps whose cache key carries the
 * "required" marker. set writes to both caches. get falls back to the side LRU when the delegate
 * misses, so marked bitmaps can outlive eviction from the delegate. Size queries and clearKeyUri
 * go only to the delegate, while clear empties only the side LRU.
 */
package com.allenex.eventicious.services.bitmap;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

import com.squareup.picasso.Cache;
import com.squareup.picasso.Transformation;

public class LruImageCache implements ClearableImageCache, Cache {

    private final Cache delegate;
    private final BitmapLruCache lruCache;

    public LruImageCache(Cache delegate) {
        // LruCache without an overridden sizeOf counts entries, so this holds at most six bitmaps
        // regardless of their byte size.
        lruCache = new BitmapLruCache(6);
        this.delegate = delegate;
    }

    @Override
    public Bitmap get(String key) {
        Bitmap result = delegate.get(key);

        if (result == null) {
            result = loadFromLru(key);
        }

        return result;
    }

    @Override
    public void set(String key, Bitmap bitmap) {
        storeInLru(key, bitmap);
        delegate.set(key, bitmap);
    }

    @Override
    public int size() {
        return delegate.size();
    }

    @Override
    public int maxSize() {
        return delegate.maxSize();
    }

    @Override
    public void clearKeyUri(String key) {
        delegate.clearKeyUri(key);
    }

    /**
     * Returns the key unchanged when any line after the first equals the marker, otherwise null; a
     * key without a newline never qualifies. Example: "img\nrequired" matches, while "required"
     * alone does not.
     */
    private String findRequiredKey(String key) {
        if (key.contains("\n")) {
            String[] data = key.split("\\n");
            for (int i = 1; i < data.length; i++) {
                if (RequiredKeyTransformation.KEY.equals(data[i])) {
                    // Required bitmap detected, keep it in the LRU
                    return key;
                }
            }
        }

        return null;
    }

    private Bitmap loadFromLru(String key) {
        String requiredKey = findRequiredKey(key);
        if (requiredKey == null) return null;

        return lruCache.get(requiredKey);
    }

    private void storeInLru(String key, Bitmap bitmap) {
        String requiredKey = findRequiredKey(key);
        if (requiredKey == null) return;

        lruCache.put(requiredKey, bitmap);
    }

    @Override
    public void clear() {
        lruCache.evictAll();
    }

    private static class BitmapLruCache extends LruCache<String, Bitmap> {

        BitmapLruCache(int count) {
            super(count);
        }
    }

    /**
     * Identity transformation whose key() is the marker that findRequiredKey looks for.
     */
    public static class RequiredKeyTransformation implements Transformation {
        private static final String KEY = "required";

        @Override
        public Bitmap transform(Bitmap source) {
            return source;
        }

        @Override
        public String key() {
            return KEY;
        }
    }
}
