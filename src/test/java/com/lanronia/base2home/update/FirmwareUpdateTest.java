package com.lanronia.base2home.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.lanronia.base2home.update.download.CheckVersion;
import com.lanronia.base2home.update.download.DownloadEvent;
import com.lanronia.base2home.update.download.DownloadManager;
import com.lanronia.base2home.update.event.EventShowUpdateHintDialog;
import com.lanronia.base2home.update.event.VersionCheckEvent;
import com.lanronia.base2home.update.event.VersionUIEvent;
import com.lanronia.stub.server.CloudServer;
import com.solritor.base2app.TestBaseApplication;
import com.solritor.base2app.config.Config;
import com.solritor.base2app.util.Md5Util;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/**
 * A device's firmware update as the device screens run it: the versions read from the device are
 * checked at the server, which offers its newer firmware (the update hint and the screen's update
 * state get it), and the firmware is downloaded and kept only when it matches the offered md5.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = TestBaseApplication.class)
public class FirmwareUpdateTest {
    private static final String MAC = "AA:BB:CC:DD:61:60";
    private static final byte[] FIRMWARE = "firmware of the H6160, version 1.02.00".getBytes();

    /** What the device screens subscribe to. */
    public static class Screen {
        volatile CheckVersion offered;
        volatile EventShowUpdateHintDialog hint;
        volatile Boolean downloaded;

        @Subscribe
        public void onVersionUIEvent(VersionUIEvent event) {
            offered = event.version;
        }

        @Subscribe
        public void onHint(EventShowUpdateHintDialog event) {
            hint = event;
        }

        @Subscribe
        public void onDownload(DownloadEvent event) {
            downloaded = event.getSuccess();
        }
    }

    private final Screen screen = new Screen();
    private MockWebServer fileHost;
    private VersionCheckManager manager;

    @BeforeClass
    public static void startServer() {
        System.setProperty(Config.DOMAIN_OVERRIDE_PROPERTY, CloudServer.start());
    }

    @Before
    public void setUp() throws Exception {
        CloudServer.reset();
        EventBus.getDefault().register(screen);
        fileHost = new MockWebServer();
        fileHost.enqueue(new MockResponse().setBody(new Buffer().write(FIRMWARE)));
        fileHost.start();
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(screen);
        manager.onDestroy();
        fileHost.shutdown();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /**
     * The server offers firmware 1.02.00 for the H6160's hardware 1.00.01, with the md5 given;
     * earlier are other devices' checks that reach the screen's manager first.
     */
    private CheckVersion offer(String md5, VersionCheckEvent... earlier) throws InterruptedException {
        JsonObject release = new JsonObject();
        release.addProperty("versionHard", "1.00.01");
        release.addProperty("versionSoft", "1.02.00");
        release.addProperty("downloadUrl", fileHost.url("/firmware/H6160.bin").toString());
        release.addProperty("md5", md5);
        release.addProperty("size", FIRMWARE.length);
        CloudServer.state().firmware.put("H6160", release);

        // As a device screen: its manager, then the versions just read from the device.
        manager = new VersionCheckManager("H6160", MAC);
        for (VersionCheckEvent check : earlier) {
            EventBus.getDefault().post(check);
        }
        EventBus.getDefault().post(new VersionCheckEvent("H6160", MAC, "1.00.00", "1.00.01", ""));
        await(() -> screen.offered != null && screen.hint != null);
        return screen.offered;
    }

    private File download(CheckVersion offered) throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        new DownloadManager().startDownload(offered.getDownloadUrl(), offered.getMd5(),
                offered.getSaveHardFileDir(app), offered.getHardFileName());
        await(() -> screen.downloaded != null);
        return offered.getHardFile(app);
    }

    @Test
    public void newerFirmwareIsOfferedAndDownloaded() throws Exception {
        // The server's md5 is the middle 16 characters of the file's.
        CheckVersion offered = offer(Md5Util.getMd5Str(FIRMWARE).substring(8, 24));

        assertTrue(offered.isNeedUpdate());
        // The server leaves the current version out; the one sent in the check stands.
        assertEquals("1.00.00", offered.getCurVersionSoft());
        assertEquals("H6160", screen.hint.title);
        assertEquals(MAC, screen.hint.des);
        assertEquals("1.02.00", screen.hint.confirmText);
        assertEquals("1.00.01", screen.hint.cancelText);

        File kept = download(offered);
        assertTrue(screen.downloaded);
        assertTrue(offered.checkDownloadFile(RuntimeEnvironment.getApplication()));
        assertEquals(FIRMWARE.length, kept.length());
    }

    @Test
    public void firmwareThatDoesNotMatchItsMd5IsNotKept() throws Exception {
        CheckVersion offered = offer("0123456789abcdef");
        File kept = download(offered);
        assertFalse(screen.downloaded);
        assertFalse(kept.exists());
    }

    @Test
    public void anotherLightsCheckDoesNotHoldUpThisOne() throws Exception {
        // A second H6160 checks its versions first; every device screen's manager hears it.
        CheckVersion offered = offer("0123456789abcdef",
                new VersionCheckEvent("H6160", "AA:BB:CC:DD:61:61", "1.00.00", "1.00.01", ""));
        assertEquals("1.02.00", offered.getVersionSoft());
    }
}
