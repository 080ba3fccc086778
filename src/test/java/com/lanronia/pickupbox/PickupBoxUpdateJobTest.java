package com.lanronia.pickupbox;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.lanronia.base2light.LightJobs;
import com.lanronia.base2light.ac.update.OtaUpdateAcV3;
import com.lanronia.barelightv1.PactLightsModesJobTest;
import com.lanronia.h6181.BleModeJobs;
import com.lanronia.pickupbox.adjust.AdjustAc;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/**
 * The pick-up box's firmware update (UiV1.toUpdateAc opens OtaUpdateAcV3): the newer firmware the
 * server offers is confirmed in the control screen's hint, downloaded and sent to the box on its OTA
 * characteristic (start, packets, end); the screen closes with its success toast.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class PickupBoxUpdateJobTest {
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
    public void theOfferedFirmwareIsDownloadedAndSentToTheBox() throws Exception {
        LightJobs.signIn("pickupota@example.com");
        byte[] firmware = "firmware of the H1161, version 1.04.00".getBytes();
        fileHost.enqueue(new MockResponse().setBody(new Buffer().write(firmware)));
        JsonObject release = new JsonObject();
        release.addProperty("versionHard", "1.00.02");
        release.addProperty("versionSoft", "1.04.00");
        release.addProperty("downloadUrl", fileHost.url("/firmware/H1161.bin").toString());
        release.addProperty("md5", Md5Util.getMd5Str(firmware).substring(8, 24));
        release.addProperty("size", firmware.length);
        CloudServer.state().firmware.put("H1161", release);
        BleDevice box = PactLightsModesJobTest.open(new PickUpBoxApplication(), "H1161", 32, AdjustAc.class);
        Activity control = (Activity) BleModeJobs.screen.get();

        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_done) != null);
        BleModeJobs.pause();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_done).performClick();
        Intent ota = shadowOf(control).getNextStartedActivity();
        assertEquals(OtaUpdateAcV3.class.getName(), ota.getComponent().getClassName());
        Activity update = Robolectric.buildActivity(OtaUpdateAcV3.class, ota).setup().get();
        BleModeJobs.pause();
        update.findViewById(com.lanronia.base2light.R.id.btn_update).performClick();

        await(() -> box.writesTo(BleDevice.OTA_CHARACTERISTIC).stream().anyMatch(w -> w.length > 1 && w[0] == 0x02 && w[1] == (byte) 0xFF));
        assertEquals("start, 3 packets of 16 bytes, end", 5, box.writesTo(BleDevice.OTA_CHARACTERISTIC).size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // the box reboots
        await(update::isFinishing);
        assertTrue(ShadowToast.showedToast(update.getString(com.lanronia.base2light.R.string.b2light_update_lable_suc)));
    }
}
