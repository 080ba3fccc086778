package com.lanronia.h6181;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.lanronia.base2light.LightJobs;
import com.lanronia.base2light.ac.update.OtaUpdateAcV1;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.server.CloudServer;
import com.solritor.base2app.TestBaseApplication;
import com.solritor.base2app.util.Md5Util;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/**
 * A small BLE light's firmware update (the H6181): the newer firmware that the server offers for the
 * light's hardware is offered in a hint on its control screen; its confirm opens OtaUpdateAcV1, which
 * downloads the firmware and sends it to the light (start, packets, end on its OTA characteristic)
 * and closes once the light has restarted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class SmallLightOtaJobTest {
    private final MockWebServer fileHost = new MockWebServer();

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @After
    public void close() throws Exception {
        BleModeJobs.close();
        fileHost.shutdown();
    }

    @Test
    public void theOfferedFirmwareIsDownloadedAndSentToTheLight() throws Exception {
        LightJobs.signIn("ota6181@example.com");
        byte[] firmware = "firmware of the H6181, version 1.01.00".getBytes();
        fileHost.enqueue(new MockResponse().setBody(new Buffer().write(firmware)));
        JsonObject release = new JsonObject();
        release.addProperty("versionHard", "1.00.01");
        release.addProperty("versionSoft", "1.01.00");
        release.addProperty("downloadUrl", fileHost.url("/firmware/H6181.bin").toString());
        release.addProperty("md5", Md5Util.getMd5Str(firmware).substring(8, 24));
        release.addProperty("size", firmware.length);
        CloudServer.state().firmware.put("H6181", release);
        BleDevice light = BleModeJobs.open(new H6181ApplicationImp(), "H6181", com.lanronia.h6181.adjust.AdjustAc.class, 0x05, new byte[]{0x02, (byte) 0xFF, 0, 0});
        Activity control = (Activity) BleModeJobs.screen.get();

        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_done) != null);
        BleModeJobs.pause();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_done).performClick();
        Intent ota = shadowOf(control).getNextStartedActivity();
        assertEquals(OtaUpdateAcV1.class.getName(), ota.getComponent().getClassName());
        Activity update = Robolectric.buildActivity(OtaUpdateAcV1.class, ota).setup().get();
        BleModeJobs.pause();
        update.findViewById(R.id.btn_update).performClick();

        await(() -> light.writesTo(BleDevice.OTA_CHARACTERISTIC).stream().anyMatch(w -> w.length > 1 && w[0] == 0x02 && w[1] == (byte) 0xFF));
        List<byte[]> writes = light.writesTo(BleDevice.OTA_CHARACTERISTIC);
        assertArrayEquals(new byte[]{0x01, (byte) 0xFF}, writes.get(0));
        assertEquals("start, 3 packets of 16 bytes, end", 5, writes.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // the light restarts
        await(update::isFinishing);
    }
}
