package com.lanronia.base2light;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.lanronia.base2light.ac.update.OtaUpdateAcV2;
import com.lanronia.h6182.H61Jobs;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.tap.Tap;
import com.lanronia.tvlightv1.TvJobs;
import com.solritor.base2app.TestBaseApplication;
import com.solritor.base2app.util.Md5Util;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/**
 * A light's firmware update on the screen that puts the light into OTA mode first (OtaUpdateAcV2
 * with OtaManagerV2), opened from the version in the header of a string light's control screen:
 * the firmware offered by the server is downloaded, the light gets the OTA-mode command 33 EE, then
 * the start command, the packets and the end command on its OTA characteristic, and the update
 * screen closes on success.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class OtaUpdateV2JobTest {
    private ActivityController<?> screen;
    private final MockWebServer fileHost = new MockWebServer();

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @After
    public void close() throws Exception {
        TvJobs.close(screen);
        fileHost.shutdown();
    }

    @Test
    public void theStringLightIsPutInOtaModeAndUpdated() throws Exception {
        LightJobs.signIn("ota2@example.com");
        byte[] firmware = new byte[40];
        for (int i = 0; i < firmware.length; i++) firmware[i] = (byte) i;
        offer(fileHost, "H6170", "2.01.05", "1.03.00", firmware).addProperty("des", "fixes");
        TvJobs.join(new com.lanronia.stringlightv2.SlV2ApplicationImp(), "H6170", 2);
        BleDevice light = TvJobs.light("H6170", "A4:C1:38:70:44:57", 10, 1);
        light.protocol().readAnswer(0x07, 3, TvJobs.concat(new byte[]{3}, TvJobs.text("2.01.05")));
        screen = TvJobs.control(com.lanronia.stringlightv2.adjust.AdjustAcV1.class, light, 2, 10, 1);
        Activity control = (Activity) screen.get();

        await(() -> control.findViewById(R.id.version_new_flag).getVisibility() == View.VISIBLE);
        H61Jobs.pause();
        Tap.tap(control.findViewById(R.id.version_showing));
        Activity update = startUpdate(control, OtaUpdateAcV2.class);
        await(() -> light.writesTo(BleDevice.OTA_CHARACTERISTIC).stream().anyMatch(w -> w.length > 1 && w[0] == 0x02 && w[1] == (byte) 0xFF));
        assertEquals(1, light.writes().stream().filter(w -> w.value[0] == 0x33 && w.value[1] == (byte) 0xEE).count());
        awaitSent(light, firmware, update);
    }

    /** Offers the firmware for the sku on the server (file served by fileHost); returns the release, already offered. */
    public static JsonObject offer(MockWebServer fileHost, String sku, String hard, String soft, byte[] firmware) {
        fileHost.enqueue(new MockResponse().setBody(new Buffer().write(firmware)));
        JsonObject release = new JsonObject();
        release.addProperty("versionHard", hard);
        release.addProperty("versionSoft", soft);
        release.addProperty("downloadUrl", fileHost.url("/firmware/" + sku + ".bin").toString());
        release.addProperty("md5", Md5Util.getMd5Str(firmware).substring(8, 24));
        release.addProperty("size", firmware.length);
        CloudServer.state().firmware.put(sku, release);
        return release;
    }

    /** Confirms the control screen's update hint, then {@link #startUpdate}. */
    public static Activity confirmHint(Activity control, Class<? extends Activity> updateAc) throws InterruptedException {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_done) != null);
        H61Jobs.pause();
        Tap.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_done));
        return startUpdate(control, updateAc);
    }

    /** Opens the update screen (of class updateAc) that the control screen started and taps its update. */
    public static Activity startUpdate(Activity control, Class<? extends Activity> updateAc) throws InterruptedException {
        Intent ota = shadowOf(control).getNextStartedActivity();
        assertEquals(updateAc.getName(), ota.getComponent().getClassName());
        Activity update = Robolectric.buildActivity(updateAc, ota).setup().get();
        H61Jobs.pause();
        Tap.tap(update.findViewById(R.id.btn_update));
        return update;
    }

    /** The firmware reaches the light as start, packets of 16 bytes and end; the update screen closes with its success toast. */
    public static void awaitSent(BleDevice light, byte[] firmware, Activity update) throws InterruptedException {
        await(() -> light.writesTo(BleDevice.OTA_CHARACTERISTIC).stream().anyMatch(w -> w.length > 1 && w[0] == 0x02 && w[1] == (byte) 0xFF));
        List<byte[]> writes = light.writesTo(BleDevice.OTA_CHARACTERISTIC);
        assertArrayEquals(new byte[]{0x01, (byte) 0xFF}, writes.get(0));
        assertEquals("start, packets, end", firmware.length / 16 + 3, writes.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // the light reboots
        await(update::isFinishing);
        assertTrue(ShadowToast.showedToast(update.getString(R.string.b2light_update_lable_suc)));
    }
}
