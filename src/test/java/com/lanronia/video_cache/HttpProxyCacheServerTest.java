/*
 * Plays a generated 300000-byte clip from a local JDK HttpServer through the video cache proxy. It
 * checks that the player gets every byte and that the proxy then hands out a file: URL for the
 * same source. The second test holds the origin's first response at the halfway point while a
 * second client connects. It then checks that the bytes of the cached file are whole. Caching ends
 * after the client already has its bytes, so each test polls isCached for up to 15 s. Each test
 * uses its own cache directory and stops both servers in finally.
 */
package com.lanronia.video_cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A video played through the proxy reaches the player whole and is kept: the next time its URL
 * is the cached file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpProxyCacheServerTest {

    @Test
    public void videoReadThroughTheProxyIsCachedForTheNextPlay() throws Exception {
        byte[] video = new byte[300000];
        for (int i = 0; i < video.length; i++) {
            // The byte is i*31 truncated, so its value changes with position: i = 9 gives 279,
            // which is stored as 23. A chunk placed at the wrong position therefore fails the
            // comparison.
            video[i] = (byte) (i * 31);
        }
        // Port 0 lets the system pick a free port, which is read back from getAddress.
        HttpServer origin = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        origin.createContext("/clip.mp4", exchange -> {
            // A fixed length sends a Content-Length with the response.
            exchange.sendResponseHeaders(200, video.length);
            exchange.getResponseBody().write(video);
            exchange.close();
        });
        origin.start();
        String url = "http://127.0.0.1:" + origin.getAddress().getPort() + "/clip.mp4";
        Application app = RuntimeEnvironment.getApplication();
        HttpProxyCacheServer server = new HttpProxyCacheServer.Builder(app)
                .cacheDirectory(new File(app.getCacheDir(), "video"))
                .maxCacheSize(1000000)
                .build();
        try {
            String proxyUrl = server.getProxyUrl(url);
            // Before anything is cached, the proxy returns a loopback URL instead of a file.
            assertTrue(proxyUrl, proxyUrl.startsWith("http://127.0.0.1:"));
            ByteArrayOutputStream played = new ByteArrayOutputStream();
            try (InputStream in = new URL(proxyUrl).openStream()) {
                in.transferTo(played);
            }
            assertArrayEquals(video, played.toByteArray());

            long end = System.currentTimeMillis() + 15000;
            while (!server.isCached(url) && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            assertTrue(server.isCached(url));
            String next = server.getProxyUrl(url);
            assertTrue(next, next.startsWith("file:"));
        } finally {
            server.shutdown();
            origin.stop(0);
        }
    }

    @Test
    public void aSecondPlayerStartingMidDownloadLeavesTheCachedVideoWhole() throws Exception {
        byte[] video = new byte[300000];
        for (int i = 0; i < video.length; i++) {
            // The +1 gives this clip different content from the first test's clip.
            video[i] = (byte) (i * 31 + 1);
        }
        int half = video.length / 2;
        CountDownLatch rest = new CountDownLatch(1);
        CountDownLatch secondAsked = new CountDownLatch(1);
        CountDownLatch secondGone = new CountDownLatch(1);
        AtomicInteger requests = new AtomicInteger();
        HttpServer origin = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A thread pool lets the second request be served while the first handler waits on its
        // latch. The JDK server's default executor would run both requests on one thread.
        origin.setExecutor(Executors.newCachedThreadPool());
        origin.createContext("/clip.mp4", exchange -> {
            try {
                exchange.sendResponseHeaders(200, video.length);
                // The first request sends half of the clip and waits for the rest latch (up to 15
                // s) before it sends the other 150000 bytes.
                if (requests.incrementAndGet() == 1) {
                    exchange.getResponseBody().write(video, 0, half);
                    exchange.getResponseBody().flush();
                    rest.await(15, TimeUnit.SECONDS);
                    exchange.getResponseBody().write(video, half, video.length - half);
                } else {
                    // the second player leaves before any of the video arrives
                    secondAsked.countDown();
                    secondGone.await(15, TimeUnit.SECONDS);
                }
            } catch (InterruptedException ignore) {
            } finally {
                // Ends every response, including the second one that has no body.
                exchange.close();
            }
        });
        origin.start();
        String url = "http://127.0.0.1:" + origin.getAddress().getPort() + "/clip.mp4";
        Application app = RuntimeEnvironment.getApplication();
        HttpProxyCacheServer server = new HttpProxyCacheServer.Builder(app)
                .cacheDirectory(new File(app.getCacheDir(), "video2"))
                .maxCacheSize(1000000)
                .build();
        try {
            String proxyUrl = server.getProxyUrl(url);
            InputStream first = new URL(proxyUrl).openStream();
            // Reads exactly 150000 bytes so that the first download is held in the middle.
            first.readNBytes(half);
            Thread second = new Thread(() -> {
                try (InputStream in = new URL(proxyUrl).openStream()) {
                    in.readAllBytes();
                } catch (Exception ignore) {
                }
            });
            second.start();
            // Goes on only after the origin has seen the second request.
            assertTrue(secondAsked.await(15, TimeUnit.SECONDS));
            Thread.sleep(500);
            // Lets the first response finish, while the second is still open and empty.
            rest.countDown();
            first.readAllBytes();
            first.close();
            long end = System.currentTimeMillis() + 15000;
            while (!server.isCached(url) && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            // The second origin response is held until caching finishes or the 15 s poll runs out.
            secondGone.countDown();
            second.join(15000);

            String next = server.getProxyUrl(url);
            assertTrue(next, next.startsWith("file:"));
            // Turns the file: URI into a path and compares all 300000 bytes with the source.
            assertArrayEquals(video, Files.readAllBytes(new File(URI.create(next)).toPath()));
        } finally {
            server.shutdown();
            origin.stop(0);
        }
    }
}
