/*
 * Looks up an image that Glide already stored in its on-disk cache and decodes it into a Bitmap.
 * loadCachedBitmap asks getDiskCacheFile for the file. getDiskCacheFile hashes the URL's
 * DataCacheKey through toDiskCacheKey, which memoises results in an LRU map, and opens the cache
 * directory only for the duration of the lookup. Callers reach one shared instance through
 * getInstance.
 */
package com.lanronia.widget.util.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.bumptech.glide.disklrucache.DiskLruCache;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.signature.EmptySignature;
import com.bumptech.glide.util.LruCache;
import com.bumptech.glide.util.Util;
import com.solritor.base2app.BaseApplication;

import java.io.File;
import java.security.MessageDigest;
import java.util.Objects;

public class GlideCacheUtil {

    /**
     * Memo of key to SHA-256 hex string, capped at 1000 entries and guarded by synchronizing on
     * the map itself.
     */
    private final LruCache<Key, String> lruCache = new LruCache<>(1000L);

    private File getDiskCacheFile(String url) {
        // Uses EmptySignature, so only entries stored under a plain URL with no custom signature
        // can match.
        String diskCacheKey = toDiskCacheKey(new DataCacheKey(new GlideUrl(url), EmptySignature.obtain()));
        DiskLruCache diskLruCache = null;
        try {
            // The directory name, app version 1 and one value per entry must agree with how the
            // entries were written, or the lookup finds nothing.
            diskLruCache = DiskLruCache.open(new File(BaseApplication.getContext().getCacheDir(), "image_manager_disk_cache"), 1, 1, DiskCache.Factory.DEFAULT_DISK_CACHE_SIZE);
            DiskLruCache.Value value = diskLruCache.get(diskCacheKey);
            if (value != null) {
                return value.getFile(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (diskLruCache != null) {
                try {
                    diskLruCache.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    private static class DefaultBuilder {
        /**
         * Holder class: the instance is built on the first getInstance call, and JVM class
         * initialisation makes that happen once.
         */
        private final static GlideCacheUtil instance = new GlideCacheUtil();
    }

    public static GlideCacheUtil getInstance() {
        return DefaultBuilder.instance;
    }

    private String toDiskCacheKey(Key diskKey) {
        String cacheKey;
        synchronized (lruCache) {
            cacheKey = lruCache.get(diskKey);
        }
        // On a miss the digest is computed outside the lock, so two threads may both hash the same
        // key; they store equal strings.
        if (cacheKey == null) {
            try {
                final MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                diskKey.updateDiskCacheKey(messageDigest);
                cacheKey = Util.sha256BytesToHex(messageDigest.digest());
            } catch (Exception e) {
                e.printStackTrace();
            }
            synchronized (lruCache) {
                lruCache.put(diskKey, cacheKey);
            }
        }
        return cacheKey;
    }

    /**
     * Returns null for an empty URL, a cache miss, or a file that BitmapFactory cannot decode.
     */
    public Bitmap loadCachedBitmap(String url) {
        Bitmap bitmap = null;
        try {
            if (!TextUtils.isEmpty(url) && getDiskCacheFile(url) != null) {
                File diskCacheFile = getDiskCacheFile(url);
                Objects.requireNonNull(diskCacheFile);
                bitmap = BitmapFactory.decodeFile(diskCacheFile.getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private GlideCacheUtil() {
        // For SingleTon
    }
}
