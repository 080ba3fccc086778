package com.lanronia.barelightv1;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.lanronia.base2light.LightJobs;
import com.lanronia.base2light.ac.update.OtaUpdateAcV1;
import com.lanronia.base2light.ac.update.OtaUpdateAcV3;
import com.lanronia.h6181.BleModeJobs;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.server.CloudServer;
import com.solritor.base2app.IApplication;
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
 * The firmware update of the bare, chassis and car lights (their UiV1.toUpdateAc opens base2light's
 * OtaUpdateAcV1) and of the pick-up box (OtaUpdateAcV3): the newer firmware the server offers is
 * confirmed in the control screen's hint, downloaded and sent to the device on its OTA
 * characteristic (start, packets, end); the screen closes with its success toast.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class PactLightsUpdateJobTest {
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
    public void bareLight() throws Exception {
        update(new BLightApplicationImp(), "H6145", 13, com.lanronia.barelightv1.adjust.AdjustAc.class, OtaUpdateAcV1.class);
    }

    @Test
    public void chassisLight() throws Exception {
        update(new com.lanronia.chassislightv1.ChLV1ApplicationImp(), "H6184", 11, com.lanronia.chassislightv1.adjust.AdjustAc.class, OtaUpdateAcV1.class);
    }

    @Test
    public void carLight() throws Exception {
        update(new com.lanronia.carlightv1.CarV1ApplicationImp(), "H6194", 6, com.lanronia.carlightv1.adjust.AdjustAc.class, OtaUpdateAcV1.class);
    }

    @Test
    public void pickUpBox() throws Exception {
        update(new com.lanronia.pickupbox.PickUpBoxApplication(), "H1161", 32, com.lanronia.pickupbox.adjust.AdjustAc.class, OtaUpdateAcV3.class);
    }

    private void update(IApplication module, String sku, int goodsType, Class<? extends Activity> adjustAc,
                        Class<? extends Activity> updateAc) throws Exception {
        LightJobs.signIn(sku + "ota@example.com");
        byte[] firmware = ("firmware of the " + sku + ", version 1.04.00").getBytes();
        fileHost.enqueue(new MockResponse().setBody(new Buffer().write(firmware)));
        JsonObject release = new JsonObject();
        release.addProperty("versionHard", "1.00.02");
        release.addProperty("versionSoft", "1.04.00");
        release.addProperty("downloadUrl", fileHost.url("/firmware/" + sku + ".bin").toString());
        release.addProperty("md5", Md5Util.getMd5Str(firmware).substring(8, 24));
        release.addProperty("size", firmware.length);
        CloudServer.state().firmware.put(sku, release);
        BleDevice light = PactLightsModesJobTest.open(module, sku, goodsType, adjustAc);
        Activity control = (Activity) BleModeJobs.screen.get();

        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(com.lanronia.base2home.R.id.btn_done) != null);
        BleModeJobs.pause();
        ShadowDialog.getLatestDialog().findViewById(com.lanronia.base2home.R.id.btn_done).performClick();
        Intent ota = shadowOf(control).getNextStartedActivity();
        assertEquals(updateAc.getName(), ota.getComponent().getClassName());
        Activity update = Robolectric.buildActivity(updateAc, ota).setup().get();
        BleModeJobs.pause();
        update.findViewById(com.lanronia.base2light.R.id.btn_update).performClick();

        await(() -> light.writesTo(BleDevice.OTA_CHARACTERISTIC).stream().anyMatch(w -> w.length > 1 && w[0] == 0x02 && w[1] == (byte) 0xFF));
        assertEquals("start, packets, end", firmware.length / 16 + 3, light.writesTo(BleDevice.OTA_CHARACTERISTIC).size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // the device reboots
        await(update::isFinishing);
        assertTrue(ShadowToast.showedToast(update.getString(com.lanronia.base2light.R.string.b2light_update_lable_suc)));
    }
}
