package com.lanronia.video_cache;

import java.io.File;

/**
 * Told how much of a URL's video the proxy has cached, in percent of its length.
 */
public interface CacheListener {
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
