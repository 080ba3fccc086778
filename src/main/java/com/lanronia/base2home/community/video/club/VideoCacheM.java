/*
 * Owns one local caching proxy for video URLs and a two-thread pool that pre-downloads videos
 * through it. Callers turn a source URL into a proxy URL with getProxyUrl. preCache queues full
 * reads of uncached URLs so the proxy stores them. stopThreads cancels those reads and tells the
 * proxy to stop caching each URL. The futures map, keyed by the original URL, is the state shared
 * between preCache and stopThreads.
 */
package com.lanronia.base2home.community.video.club;

import com.lanronia.video_cache.HttpProxyCacheServer;
import com.lanronia.video_cache.file.LruDiskUsage;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.StreamUtil;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class VideoCacheM {
    private HttpProxyCacheServer proxyServer;
    /**
     * With two threads, at most two pre-cache reads run at once and the rest wait in the pool's
     * queue.
     */
    ExecutorService executor = Executors.newFixedThreadPool(2);


    private VideoCacheM() {
        File cacheDir = VideoUtils.getCacheDir();
        if (cacheDir == null) {
            // Falls back to the app's internal cache directory when the external video-cache
            // directory cannot be used.
            cacheDir = BaseApplication.getContext().getCacheDir();
        }
        HttpProxyCacheServer.Builder builder = new HttpProxyCacheServer.Builder(BaseApplication.getContext());
        builder.cacheDirectory(cacheDir);
        // 512 * 1024 * 1024 = 536,870,912 bytes, the size limit handed to the proxy builder.
        builder.maxCacheSize(512 * 1024 * 1024);
        proxyServer = builder.build();
    }


    private static class Builder {
        /**
         * Created on the first getInstance call, when the JVM initialises this holder class; class
         * initialisation runs only once, even under concurrent calls.
         */
        private static VideoCacheM instance = new VideoCacheM();
    }

    public static VideoCacheM getInstance() {
        return Builder.instance;
    }

    public HttpProxyCacheServer getProxyServer() {
        return proxyServer;
    }

    public String getProxyUrl(String url) {
        try {
            String proxyUrl = getProxyServer().getProxyUrl(url);
            if (LogInfra.openLog()) {
                LogInfra.Log.i("VideoCacheM", "getProxyUrl() originUrl = " + url);
                LogInfra.Log.i("VideoCacheM", "getProxyUrl() proxyUrl = " + proxyUrl);
            }
            return proxyUrl;
        } catch (Exception e) {
            LogInfra.Log.e("getProxyUrl", "getProxyUrl() failed", e);
            // On failure the original URL comes back, so playback goes straight to the source
            // without caching.
            return url;
        }
    }

    public void release() {
        try {
            getProxyServer().shutdown();
            // stopThreads runs only if shutdown returns without throwing.
            stopThreads();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopThreads() {
        LogInfra.Log.e("VideoCacheM", "onStopThread");
        try {
            if (futures != null && !futures.isEmpty()) {
                for (String url : futures.keySet()) {
                    Future<?> future = futures.get(url);
                    if (future != null) {
                        // cancel(true) interrupts a running read; stopCaching is still called for
                        // the URL even when no future was stored.
                        future.cancel(true);
                    }
                    getProxyServer().stopCaching(url);
                }
                futures.clear();
            }
        } catch (Exception e) {
            LogInfra.Log.e("VideoCacheM", "停止缓存线程");
        }
    }

    private Map<String, Future<?>> futures = new ConcurrentHashMap<>();

    /**
     * 预缓存未缓存的视频
     */
    public void preCache(List<String> videoUrls) {
        // Already cached URLs are removed from the caller's list in place, so the list must be
        // modifiable and the caller sees it shortened.
        Iterator<String> iterator = videoUrls.iterator();
        while (iterator.hasNext()) {
            String url = iterator.next();
            if (getProxyServer().isCached(url)) {
                iterator.remove();
            }
        }
        if (videoUrls.isEmpty()) return;
        for (final String url : videoUrls) {
            LogInfra.Log.e("VideoCacheM", "preCache:" + url);
            String proxyUrl = getProxyUrl(url);
            Future future = executor.submit(new CaughtRunnable() {
                @Override
                protected void runSafe() {
                    InputStream is = null;
                    try {
                        URL murl = new URL(proxyUrl);
                        is = murl.openStream();
                        // Any exception ends the task quietly, and the finally block closes the
                        // stream whether or not the read finished.
                        byte[] buf = new byte[1024];

                        // 通过代理读完整个流，使其写入缓存
                        while (is.read(buf) != -1) {
                        }
                    } catch (Exception e) {

                    } finally {
                        StreamUtil.closeStream(is);
                    }
                }
            });
            // A repeated URL replaces the earlier future stored under the same key.
            futures.put(url, future);
        }

    }

    private static class VideoCacheUsage extends LruDiskUsage {
        private long maxSize;
        private int maxCount;

        @Override
        protected boolean accept(File file, long totalSize, int totalCount) {
            return totalCount <= maxCount || totalSize <= maxSize;
        }
    }
}
