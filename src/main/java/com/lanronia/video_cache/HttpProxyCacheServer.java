/*
 * Streams videos through a loopback HTTP proxy and caches them on the way. getProxyUrl either
 * returns a file URI for a finished cache entry or encodes the original URL as the path of a
 * request to this server. acceptLoop hands each connection to serve, which answers from the cache
 * file or calls fetch. fetch copies the origin's bytes to the player and to a temp file, then
 * renames the temp file into the cache. The stopped set ends downloads between chunks, and
 * listeners receive progress percentages along the way.
 */
package com.lanronia.video_cache;

import android.content.Context;
import android.net.Uri;

import com.lanronia.video_cache.file.LruDiskUsage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A local HTTP proxy that caches videos while they play: getProxyUrl turns a video's URL into one
 * on this proxy (or into the cached file once it is complete); the proxy fetches the original,
 * streams it to the player and keeps a copy in the cache folder, whose size LruDiskUsage bounds.
 */
public class HttpProxyCacheServer {
    /**
     * Subfolder for partial downloads; trim in LruDiskUsage lists only plain files, so these temp
     * files are never counted or evicted.
     */
    private static final String DOWNLOADING = "downloading";

    private final File cacheDir;
    private final LruDiskUsage diskUsage;
    private final ServerSocket serverSocket;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Original URLs whose caching download should end; copy checks it before each chunk, and
     * getProxyUrl clears an entry so a new request caches again.
     */
    private final Set<String> stopped = ConcurrentHashMap.newKeySet();
    /**
     * Progress listeners keyed by the original, undecoded video URL.
     */
    private final Map<String, List<CacheListener>> listeners = new ConcurrentHashMap<>();

    private HttpProxyCacheServer(File cacheDir, LruDiskUsage diskUsage) throws IOException {
        this.cacheDir = cacheDir;
        this.diskUsage = diskUsage;
        new File(cacheDir, DOWNLOADING).mkdirs();
        serverSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
        executor.submit(this::acceptLoop);
    }

    public static class Builder {
        private File cacheDirectory;
        /**
         * 512 MiB, that is 536,870,912 bytes.
         */
        private long maxCacheSize = 512 * 1024 * 1024L;

        public Builder(Context context) {
            cacheDirectory = new File(context.getCacheDir(), "video-cache");
        }

        public Builder cacheDirectory(File cacheDirectory) {
            this.cacheDirectory = cacheDirectory;
            return this;
        }

        public Builder maxCacheSize(long maxCacheSize) {
            this.maxCacheSize = maxCacheSize;
            return this;
        }

        public HttpProxyCacheServer build() {
            final long maxSize = maxCacheSize;
            try {
                return new HttpProxyCacheServer(cacheDirectory, new LruDiskUsage() {
                    @Override
                    protected boolean accept(File file, long totalSize, int totalCount) {
                        // Oldest files are deleted until the folder's total size is at most
                        // maxSize; the file count is ignored.
                        return totalSize <= maxSize;
                    }
                });
            } catch (IOException e) {
                throw new IllegalStateException("proxy server cannot start", e);
            }
        }
    }

    /**
     * The cached file's URL when the video is cached completely, else the URL on this proxy.
     */
    public String getProxyUrl(String url) {
        File cached = cacheFile(url);
        if (cached.exists()) {
            diskUsage.touch(cached);
            return Uri.fromFile(cached).toString();
        }
        // Clears an earlier stopCaching so the next download of this URL is not cut off at its
        // first chunk.
        stopped.remove(url);
        try {
            return "http://127.0.0.1:" + serverSocket.getLocalPort() + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (IOException e) {
            return url;
        }
    }

    public boolean isCached(String url) {
        return cacheFile(url).exists();
    }

    /**
     * Ends a running download of url; a later getProxyUrl starts caching it again.
     */
    public void stopCaching(String url) {
        stopped.add(url);
    }

    public void unregisterCacheListener(CacheListener listener, String url) {
        List<CacheListener> list = listeners.get(url);
        if (list != null) {
            list.remove(listener);
        }
    }

    public void shutdown() {
        try {
            serverSocket.close();
        } catch (IOException ignore) {
        }
        executor.shutdownNow();
    }

    private File cacheFile(String url) {
        try {
            // The file name is the 32 hex digits of the URL's MD5, so equal URLs share one cache
            // file.
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b));
            }
            return new File(cacheDir, name.toString());
        } catch (Exception e) {
            // Reached only if MD5 or formatting throws; the name then comes from String.hashCode.
            return new File(cacheDir, Integer.toHexString(url.hashCode()));
        }
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket client = serverSocket.accept();
                executor.submit(() -> serve(client));
            } catch (IOException | RuntimeException e) {
                // accept throws once shutdown closes the socket, which ends the loop.
                return;
            }
        }
    }

    /**
     * Answers one GET: from the cache file when complete, else from the original, keeping a copy.
     */
    private void serve(Socket client) {
        try (Socket socket = client) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String requestLine = reader.readLine();
            if (requestLine == null) {
                return;
            }
            String line;
            // Headers, Range included, are read past and ignored; every answer is a full 200
            // response.
            while ((line = reader.readLine()) != null && !line.isEmpty()) {
                // headers are not needed: the whole video is sent
            }
            String[] parts = requestLine.split(" ");
            // A path of only "/" (length 1) names no URL.
            if (parts.length < 2 || parts[1].length() < 2) {
                return;
            }
            String url = URLDecoder.decode(parts[1].substring(1), "UTF-8");
            OutputStream out = socket.getOutputStream();
            File cached = cacheFile(url);
            if (cached.exists()) {
                diskUsage.touch(cached);
                writeHeader(out, cached.length());
                try (InputStream in = new FileInputStream(cached)) {
                    // Passing null for the file turns off the stop check and progress reports: a
                    // finished cache file is always sent whole.
                    copy(in, out, null, null, url, cached.length());
                }
            } else {
                fetch(url, cached, out);
            }
        } catch (IOException ignore) {
            // the player went away
        }
    }

    private void fetch(String url, File cached, OutputStream out) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // -1 when the origin sends no length; writeHeader then omits Content-Length.
            long length = connection.getContentLengthLong();
            writeHeader(out, length);
            File temp = File.createTempFile(cached.getName() + ".download", null, new File(cacheDir, DOWNLOADING));
            boolean complete = false;
            try (InputStream in = connection.getInputStream(); OutputStream file = new FileOutputStream(temp)) {
                complete = copy(in, out, file, cached, url, length);
            } finally {
                if (!complete) {
                    temp.delete();
                }
            }
            // The file appears under its cache name only after a complete copy, so cached.exists()
            // never sees a partial video; 100 percent is reported only here.
            if (complete && temp.renameTo(cached)) {
                diskUsage.touch(cached);
                notifyListeners(cached, url, 100);
            } else {
                // Also covers a failed rename, so no temp file stays behind.
                temp.delete();
            }
        } finally {
            connection.disconnect();
        }
    }

    private static void writeHeader(OutputStream out, long length) throws IOException {
        StringBuilder header = new StringBuilder("HTTP/1.1 200 OK\r\nContent-Type: video/mp4\r\n");
        if (length >= 0) {
            header.append("Content-Length: ").append(length).append("\r\n");
        }
        // Connection: close tells the player the body ends when the socket closes, which matters
        // when the length is unknown.
        header.append("Connection: close\r\n\r\n");
        out.write(header.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Copies in to the player (and to file when caching); false when stopped or cut short.
     */
    private boolean copy(InputStream in, OutputStream player, OutputStream file, File cached, String url,
                         long length) throws IOException {
        byte[] buffer = new byte[8192];
        long done = 0;
        int lastPercent = -1;
        int read;
        while ((read = in.read(buffer)) != -1) {
            // Checked before writing, so a stopped download ends for the player too, and fetch
            // deletes the temp file.
            if (file != null && stopped.contains(url)) {
                return false;
            }
            if (file != null) {
                file.write(buffer, 0, read);
            }
            player.write(buffer, 0, read);
            done += read;
            if (file != null && length > 0) {
                // Example: length 100000, after the first 8192-byte chunk done is 8192 and percent
                // is 8; it is reported only when it changes.
                int percent = (int) (done * 100 / length);
                // 100 is held back for fetch, after the rename succeeds.
                if (percent != lastPercent && percent < 100) {
                    lastPercent = percent;
                    notifyListeners(cached, url, percent);
                }
            }
        }
        player.flush();
        // With an unknown length, reaching end of stream counts as complete; otherwise the byte
        // count must match exactly.
        return length < 0 || done == length;
    }

    private void notifyListeners(File cached, String url, int percent) {
        List<CacheListener> list = listeners.get(url);
        if (list == null) {
            return;
        }
        // Iterates over a copy, so listeners may unregister during the callback.
        for (CacheListener listener : new CopyOnWriteArrayList<>(list)) {
            listener.onCacheAvailable(cached, url, percent);
        }
    }
}
